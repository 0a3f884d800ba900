package com.belnonia.Bauzoid.math;

/**
 * Four component vector, also used for RGBA colours.
 */
public class Vector4 {
	public float x = 0;
	public float y = 0;
	public float z = 0;
	public float w = 0;

	public Vector4(float x, float y, float z, float w) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.w = w;
	}

	/**
	 * Returns a new vector with the same components.
	 * @return The copy.
	 */
	public Vector4 copy() {
		return new Vector4(x, y, z, w);
	}
}
