package com.belnonia.Bauzoid.math;

/**
 * Two component vector. Angles are in degrees and follow the ball's heading: angle 0 points
 * along +y, angle 90 along +x (x = sin, y = cos).
 */
public class Vector2 {
	public float x = 0;
	public float y = 0;

	public Vector2() {
	}

	public Vector2(float x, float y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * Returns the length of the vector.
	 * @return Euclidean length.
	 */
	private float getLength() {
		return (float)Math.sqrt(x * x + y * y);
	}

	/**
	 * Scales the vector to unit length. A zero vector stays zero.
	 */
	public void normalize() {
		setLength(1.0f);
	}

	/**
	 * Scales the vector to the given length, keeping its direction. A zero vector stays zero.
	 * @param length The new length.
	 */
	public void setLength(float length) {
		float current = getLength();
		if (current == 0) {
			return;
		}
		x *= length / current;
		y *= length / current;
	}

	/**
	 * Returns the heading of this vector, the inverse of fromRotation.
	 * @return Angle in degrees, 0..360.
	 */
	public float getAngle() {
		return MathUtil.stayInDegrees0to360((float)Math.toDegrees(Math.atan2(x, y)));
	}

	/**
	 * Creates a unit vector pointing along a heading.
	 * @param degrees Heading in degrees.
	 * @return (sin, cos) of the heading.
	 */
	public static Vector2 fromRotation(float degrees) {
		double rad = Math.toRadians(degrees);
		return new Vector2((float)Math.sin(rad), (float)Math.cos(rad));
	}

	public static float distance(Vector2 a, Vector2 b) {
		float dx = a.x - b.x;
		float dy = a.y - b.y;
		return (float)Math.sqrt(dx * dx + dy * dy);
	}

	public static float dotProduct(Vector2 a, Vector2 b) {
		return a.x * b.x + a.y * b.y;
	}
}
