package com.belnonia.Bauzoid.graphics.model;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.BufferUtils;

import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * A GL index buffer of 16-bit indices. The data is kept, and live streams are kept in a static
 * list so reloadManagedStreams can rebuild them all; dispose() removes them.
 */
public class IndexStream {
	private static List<IndexStream> mManagedStreams = new ArrayList<IndexStream>();

	private short[] mData;
	/** 0 means no GL buffer exists yet */
	private int mBufferID = 0;

	/**
	 * Creates a new stream and uploads its data. Needs a current GL context.
	 * @param data The indices.
	 */
	public IndexStream(short[] data) {
		mManagedStreams.add(this);
		setData(data);
	}

	/**
	 * Replaces the data and uploads it.
	 * @param data The indices.
	 */
	public void setData(short[] data) {
		mData = data;
		if (mBufferID == 0) {
			mBufferID = VertexStream.genBuffer();
		}
		ShortBuffer buffer = BufferUtils.newShortBuffer(Math.max(mData.length, 1));
		BufferUtils.copy(mData, 0, buffer, mData.length);
		Gdx.gl20.glBindBuffer(GL20.GL_ELEMENT_ARRAY_BUFFER, mBufferID);
		Gdx.gl20.glBufferData(GL20.GL_ELEMENT_ARRAY_BUFFER, mData.length * 2, buffer, GL20.GL_DYNAMIC_DRAW);
		Gdx.gl20.glBindBuffer(GL20.GL_ELEMENT_ARRAY_BUFFER, 0);
	}

	public final int getIndexCount() {
		return mData.length;
	}

	/**
	 * Draws primitives from a range of the indices.
	 * @param mode GL primitive mode.
	 * @param firstIndex The first index used.
	 * @param indexCount Number of indices used.
	 */
	public void draw(int mode, int firstIndex, int indexCount) {
		Gdx.gl20.glBindBuffer(GL20.GL_ELEMENT_ARRAY_BUFFER, mBufferID);
		Gdx.gl20.glDrawElements(mode, indexCount, GL20.GL_UNSIGNED_SHORT, firstIndex * 2);
		Gdx.gl20.glBindBuffer(GL20.GL_ELEMENT_ARRAY_BUFFER, 0);
	}

	public void dispose() {
		mManagedStreams.remove(this);
		VertexStream.deleteBuffer(mBufferID);
		mBufferID = 0;
	}

	/**
	 * Rebuilds the GL buffer of every live stream from its kept data, after the context was lost.
	 */
	public static void reloadManagedStreams() {
		for (IndexStream stream : mManagedStreams) {
			stream.mBufferID = 0;
			stream.setData(stream.mData);
		}
	}
}
