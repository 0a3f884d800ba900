package com.belnonia.Bauzoid.math;

/**
 * Interpolation curves over 0..1.
 */
public class Interpolation {

	/**
	 * Smooth ease in and out: starts and ends with zero slope.
	 * @param t Position 0..1.
	 * @return 0 at 0, 1 at 1.
	 */
	public static float simpleEaseInOut(float t) {
		return t * t * (3.0f - 2.0f * t);
	}
}
