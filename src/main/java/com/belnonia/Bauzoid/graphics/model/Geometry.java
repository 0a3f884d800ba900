package com.belnonia.Bauzoid.graphics.model;

/**
 * Common definitions of geometry.
 */
public class Geometry {
	/**
	 * How the vertices of a geometry form primitives.
	 */
	public enum PrimitiveType {
		TRIANGLES,
		TRIANGLE_STRIP
	}
}
