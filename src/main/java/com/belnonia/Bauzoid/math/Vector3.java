/*
 * Plain mutable holder of three float components, set only by the constructor.
 */
package com.belnonia.Bauzoid.math;

/**
 * Three component vector.
 */
public class Vector3 {
	public float x = 0;
	public float y = 0;
	public float z = 0;

	public Vector3(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
}
