/*
 * Wraps one OpenGL texture unit, chosen by its index, and remembers the texture last bound there
 * so that repeated binds of the same texture are skipped. initialize must run before binding: it
 * reads the unit limit once for all stages, then resets this unit to no texture.
 */
package com.belnonia.Bauzoid.graphics.renderstates;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.BufferUtils;
import com.belnonia.Bauzoid.app.BauzoidException;

import java.nio.IntBuffer;

public class TextureStage {
	private RenderStates mRenderStates = null;

	private Texture mBoundTexture = null;

	private int mIndex = 0;
	/**
	 * Shared by all stages; -1 means the limit has not been queried yet, and while it stays -1
	 * bindTexture returns at once for every index.
	 */
	static int mMaxTextureUnits = -1;

	public TextureStage(RenderStates renderStates, int index) {
		mIndex = index;
		mRenderStates = renderStates;
	}

	void initialize() throws BauzoidException {
		if (mMaxTextureUnits == -1) {
			IntBuffer numBuf = BufferUtils.newIntBuffer(1 * 16);
			Gdx.gl20.glGetIntegerv(GL20.GL_MAX_TEXTURE_IMAGE_UNITS, numBuf);
			mMaxTextureUnits = numBuf.get(0);
		}

		if (mIndex >= mMaxTextureUnits) {
			throw new BauzoidException("Not enough texture stages to run this game!");
		}

		// Index 3, for example, selects GL_TEXTURE0 + 3.
		Gdx.gl20.glActiveTexture(GL20.GL_TEXTURE0 + mIndex);
		Gdx.gl20.glEnable(GL20.GL_TEXTURE_2D);
		Gdx.gl20.glBindTexture(GL20.GL_TEXTURE_2D, 0);
		mBoundTexture = null;
	}

	public void bindTexture(Texture texture) {
		bindTexture(texture, false);
	}

	public void bindTexture(Texture texture, boolean force) {
		if (mIndex >= mMaxTextureUnits) {
			return;
		}

		Gdx.gl20.glActiveTexture(GL20.GL_TEXTURE0 + mIndex);
		// The unit is made active before this check, so it is active even when no rebind follows;
		// force rebinds a texture the cache already lists as bound.
		if (mBoundTexture == texture && force == false) {
			return;
		}

		mBoundTexture = texture;

		Gdx.gl20.glEnable(GL20.GL_TEXTURE_2D);
		if (mBoundTexture != null) {
			mBoundTexture.bind();
		} else {
			Gdx.gl20.glBindTexture(GL20.GL_TEXTURE_2D, 0);
		}
	}

	public final RenderStates getRenderStates() {
		return mRenderStates;
	}
}
