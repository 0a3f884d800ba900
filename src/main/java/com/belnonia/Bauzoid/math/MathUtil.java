package com.belnonia.Bauzoid.math;

/**
 * Common math helpers. Angles are in degrees.
 */
public class MathUtil {

	public static float clamp(float value, float min, float max) {
		if (value < min) {
			return min;
		}
		if (value > max) {
			return max;
		}
		return value;
	}

	public static float degToRad(float degrees) {
		return degrees * (float)Math.PI / 180.0f;
	}

	/**
	 * Sine of an angle given in degrees.
	 * @param degrees Angle in degrees.
	 * @return The sine.
	 */
	public static float sin(float degrees) {
		return (float)Math.sin(degToRad(degrees));
	}

	/**
	 * Wraps an angle into 0 (inclusive) to 360 (exclusive).
	 * @param degrees Any angle.
	 * @return The same heading in 0..360.
	 */
	public static float stayInDegrees0to360(float degrees) {
		float result = degrees % 360.0f;
		if (result < 0) {
			result += 360.0f;
		}
		if (result >= 360.0f) {
			result -= 360.0f;
		}
		return result;
	}

	/**
	 * Returns the smallest turn between two headings, without its sign.
	 * @param from First heading in degrees.
	 * @param to Second heading in degrees.
	 * @return The turn in degrees, 0..180.
	 */
	public static float turnDegrees(float from, float to) {
		float diff = stayInDegrees0to360(to - from);
		return diff > 180.0f ? 360.0f - diff : diff;
	}
}
