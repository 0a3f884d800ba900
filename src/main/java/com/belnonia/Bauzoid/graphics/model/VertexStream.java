package com.belnonia.Bauzoid.graphics.model;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.BufferUtils;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * A GL vertex buffer of one attribute. The data is kept, and live streams are kept in a static
 * list so reloadManagedStreams can rebuild them all; dispose() removes them.
 */
public class VertexStream {
	private static List<VertexStream> mManagedStreams = new ArrayList<VertexStream>();

	private float[] mData;
	private int mNumComponents;
	/** 0 means no GL buffer exists yet */
	private int mBufferID = 0;

	/**
	 * Creates a new stream and uploads its data. Needs a current GL context.
	 * @param numComponents Floats per vertex.
	 * @param data The attribute data.
	 */
	public VertexStream(int numComponents, float[] data) {
		mNumComponents = numComponents;
		mManagedStreams.add(this);
		setData(data);
	}

	/**
	 * Replaces the data and uploads it.
	 * @param data The attribute data.
	 */
	public void setData(float[] data) {
		mData = data;
		if (mBufferID == 0) {
			mBufferID = genBuffer();
		}
		FloatBuffer buffer = BufferUtils.newFloatBuffer(Math.max(mData.length, 1));
		BufferUtils.copy(mData, buffer, mData.length, 0);
		Gdx.gl20.glBindBuffer(GL20.GL_ARRAY_BUFFER, mBufferID);
		Gdx.gl20.glBufferData(GL20.GL_ARRAY_BUFFER, mData.length * 4, buffer, GL20.GL_DYNAMIC_DRAW);
		Gdx.gl20.glBindBuffer(GL20.GL_ARRAY_BUFFER, 0);
	}

	public final int getVertexCount() {
		return mData.length / mNumComponents;
	}

	/**
	 * Feeds this stream to a vertex attribute.
	 * @param location The attribute location.
	 */
	public void bind(int location) {
		Gdx.gl20.glBindBuffer(GL20.GL_ARRAY_BUFFER, mBufferID);
		Gdx.gl20.glEnableVertexAttribArray(location);
		Gdx.gl20.glVertexAttribPointer(location, mNumComponents, GL20.GL_FLOAT, false, 0, 0);
		Gdx.gl20.glBindBuffer(GL20.GL_ARRAY_BUFFER, 0);
	}

	public void unbind(int location) {
		Gdx.gl20.glDisableVertexAttribArray(location);
	}

	public void dispose() {
		mManagedStreams.remove(this);
		deleteBuffer(mBufferID);
		mBufferID = 0;
	}

	/**
	 * Rebuilds the GL buffer of every live stream from its kept data, after the context was lost.
	 */
	public static void reloadManagedStreams() {
		for (VertexStream stream : mManagedStreams) {
			stream.mBufferID = 0;
			stream.setData(stream.mData);
		}
	}

	/**
	 * Creates a GL buffer object.
	 * @return Its ID.
	 */
	static int genBuffer() {
		IntBuffer id = BufferUtils.newIntBuffer(1);
		Gdx.gl20.glGenBuffers(1, id);
		return id.get(0);
	}

	/**
	 * Deletes a GL buffer object.
	 * @param bufferID Its ID.
	 */
	static void deleteBuffer(int bufferID) {
		IntBuffer id = BufferUtils.newIntBuffer(1);
		id.put(0, bufferID);
		Gdx.gl20.glDeleteBuffers(1, id);
	}
}
