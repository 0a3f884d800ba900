package com.belnonia.Bauzoid.graphics.model;

import com.belnonia.Bauzoid.graphics.Graphics;

/**
 * Builders of common geometry.
 */
public class GeometryUtil {

	private GeometryUtil() {
	}

	/**
	 * Creates a quad from (x1, y1) to (x2, y2) at z 0, with white colours and texture coordinates
	 * from (0, 0) at (x1, y1) to (1, 1) at (x2, y2).
	 */
	public static SimpleGeometry createQuad(Graphics graphics, float x1, float y1, float x2, float y2) {
		return createSubdividedQuad(graphics, x1, y1, x2, y2, 1, 1);
	}

	/**
	 * Creates a quad as createQuad does, split into columns x rows cells.
	 */
	public static SimpleGeometry createSubdividedQuad(Graphics graphics, float x1, float y1, float x2, float y2, int columns, int rows) {
		int numVertices = (columns + 1) * (rows + 1);
		float[] positions = new float[numVertices * 3];
		float[] texCoords = new float[numVertices * 2];
		float[] colors = new float[numVertices * 4];
		short[] indices = new short[columns * rows * 6];

		int v = 0;
		for (int row = 0; row <= rows; row++) {
			for (int column = 0; column <= columns; column++) {
				float u = (float)column / columns;
				float t = (float)row / rows;
				positions[v * 3] = x1 + (x2 - x1) * u;
				positions[v * 3 + 1] = y1 + (y2 - y1) * t;
				texCoords[v * 2] = u;
				texCoords[v * 2 + 1] = t;
				for (int i = 0; i < 4; i++) {
					colors[v * 4 + i] = 1.0f;
				}
				v++;
			}
		}

		int n = 0;
		for (int row = 0; row < rows; row++) {
			for (int column = 0; column < columns; column++) {
				short base = (short)(row * (columns + 1) + column);
				short below = (short)(base + columns + 1);
				indices[n++] = base;
				indices[n++] = (short)(base + 1);
				indices[n++] = (short)(below + 1);
				indices[n++] = base;
				indices[n++] = (short)(below + 1);
				indices[n++] = below;
			}
		}

		SimpleGeometry geometry = new SimpleGeometry(graphics, Geometry.PrimitiveType.TRIANGLES);
		geometry.setPositions(positions);
		geometry.setTexCoords(texCoords);
		geometry.setColors(colors);
		geometry.setIndices(indices);
		return geometry;
	}
}
