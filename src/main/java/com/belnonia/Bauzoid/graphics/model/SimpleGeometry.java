package com.belnonia.Bauzoid.graphics.model;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.belnonia.Bauzoid.graphics.Graphics;
import com.belnonia.Bauzoid.graphics.GraphicsObject;

/**
 * Geometry of positions, texture coordinates, colours and optional indices, each in its own
 * stream. Attributes go to the locations ShaderProgram binds: 0 position, 1 colour, 3 texcoord0.
 */
public class SimpleGeometry extends GraphicsObject {
	private static final int LOCATION_POSITION = 0;
	private static final int LOCATION_COLOR = 1;
	private static final int LOCATION_TEXCOORD0 = 3;

	private Geometry.PrimitiveType mPrimitiveType;
	private VertexStream mPositions = null;
	private VertexStream mTexCoords = null;
	private VertexStream mColors = null;
	private IndexStream mIndices = null;

	/**
	 * Creates a new, empty geometry.
	 * @param graphics The graphics subsystem.
	 * @param primitiveType How the vertices form primitives.
	 */
	public SimpleGeometry(Graphics graphics, Geometry.PrimitiveType primitiveType) {
		super(graphics);
		mPrimitiveType = primitiveType;
	}

	/**
	 * Sets the positions.
	 * @param positions x, y, z of each vertex.
	 */
	public void setPositions(float[] positions) {
		mPositions = setStream(mPositions, 3, positions);
	}

	/**
	 * Sets the texture coordinates as given.
	 * @param texCoords u, v of each vertex.
	 */
	public void setTexCoords(float[] texCoords) {
		setTexCoords(texCoords, false);
	}

	/**
	 * Sets the texture coordinates.
	 * @param texCoords u, v of each vertex.
	 * @param flipV True to store each v as 1 - v.
	 */
	public void setTexCoords(float[] texCoords, boolean flipV) {
		float[] data = texCoords;
		if (flipV) {
			data = texCoords.clone();
			for (int i = 1; i < data.length; i += 2) {
				data[i] = 1.0f - data[i];
			}
		}
		mTexCoords = setStream(mTexCoords, 2, data);
	}

	/**
	 * Sets the colours.
	 * @param colors r, g, b, a of each vertex.
	 */
	public void setColors(float[] colors) {
		mColors = setStream(mColors, 4, colors);
	}

	/**
	 * Sets the indices; without them the vertices are drawn in order.
	 * @param indices Vertex indices.
	 */
	public void setIndices(short[] indices) {
		if (mIndices == null) {
			mIndices = new IndexStream(indices);
		} else {
			mIndices.setData(indices);
		}
	}

	private static VertexStream setStream(VertexStream stream, int numComponents, float[] data) {
		if (stream == null) {
			return new VertexStream(numComponents, data);
		}
		stream.setData(data);
		return stream;
	}

	/**
	 * Draws all indices, or all vertices when there are no indices. Draws nothing without
	 * positions.
	 */
	public void render() {
		if (mIndices != null) {
			render(0, mIndices.getIndexCount());
		} else if (mPositions != null) {
			bindStreams();
			Gdx.gl20.glDrawArrays(getMode(), 0, mPositions.getVertexCount());
			unbindStreams();
		}
	}

	/**
	 * Draws a range of the indices. Draws nothing without positions.
	 * @param firstIndex The first index used.
	 * @param indexCount Number of indices used.
	 */
	public void render(int firstIndex, int indexCount) {
		if (mPositions == null) {
			return;
		}
		bindStreams();
		mIndices.draw(getMode(), firstIndex, indexCount);
		unbindStreams();
	}

	private int getMode() {
		return mPrimitiveType == Geometry.PrimitiveType.TRIANGLES ? GL20.GL_TRIANGLES : GL20.GL_TRIANGLE_STRIP;
	}

	private void bindStreams() {
		mPositions.bind(LOCATION_POSITION);
		if (mColors != null) {
			mColors.bind(LOCATION_COLOR);
		}
		if (mTexCoords != null) {
			mTexCoords.bind(LOCATION_TEXCOORD0);
		}
	}

	private void unbindStreams() {
		mPositions.unbind(LOCATION_POSITION);
		if (mColors != null) {
			mColors.unbind(LOCATION_COLOR);
		}
		if (mTexCoords != null) {
			mTexCoords.unbind(LOCATION_TEXCOORD0);
		}
	}

	public void dispose() {
		if (mPositions != null) {
			mPositions.dispose();
			mPositions = null;
		}
		if (mTexCoords != null) {
			mTexCoords.dispose();
			mTexCoords = null;
		}
		if (mColors != null) {
			mColors.dispose();
			mColors = null;
		}
		if (mIndices != null) {
			mIndices.dispose();
			mIndices = null;
		}
	}
}
