/*
 * Tracks the OpenGL blending setup a caller wants (on or off, plus a blend-factor pair), the setup
 * last sent to GL, and a default to fall back to. Setters change only the wanted values, and only
 * while neither this object nor its owning RenderStates is locked. activate then issues GL calls
 * for whatever differs from the cached state, or for everything when forced. reset copies the
 * defaults back into the wanted values without touching GL.
 */
package com.belnonia.Bauzoid.graphics.renderstates;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;

public class BlendingStates extends RenderStatesObject {

    /**
     * activate maps each mode to one glBlendFunc factor pair; with ALPHABLEND and a source alpha
     * of 0.25, the written colour is 0.25 × source + 0.75 × destination.
     */
    public enum BlendingMode {
        ADD,
        ALPHABLEND,
        SUBTRACT,
        MULTIPLY,
    }

    private boolean mEnabled = false;
    private BlendingMode mBlendingMode = BlendingMode.ALPHABLEND;

    /**
     * Mirror of what was last sent to GL, compared with the wanted values so that unchanged state
     * costs no GL call; it matches GL only after a forced activate has run once, as initialize
     * does.
     */
    private boolean mCurrentlyEnabled = false;
    private BlendingMode mCurrentBlendingMode = BlendingMode.ALPHABLEND;

    private boolean mDefaultEnabled = false;
    private BlendingMode mDefaultBlendingMode = BlendingMode.ALPHABLEND;

    public BlendingStates(RenderStates renderStates) {
        super(renderStates);
    }

    @Override
    public void activate(boolean force) {
        // force bypasses the cache, which is needed when GL state may have been changed without
        // going through this class.
        if (force || mBlendingMode != mCurrentBlendingMode) {
            mCurrentBlendingMode = mBlendingMode;
            switch (mBlendingMode) {
                case ADD:
                    Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
                    break;
                case ALPHABLEND:
                    Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
                    break;
                case SUBTRACT:
                    Gdx.gl.glBlendFunc(GL20.GL_ZERO, GL20.GL_SRC_ALPHA);
                    break;
                case MULTIPLY:
                    Gdx.gl.glBlendFunc(GL20.GL_ZERO, GL20.GL_SRC_COLOR);
                    break;
            }
        }

        if (force || mEnabled != mCurrentlyEnabled) {
            mCurrentlyEnabled = mEnabled;
            if (mEnabled) {
                Gdx.gl.glEnable(GL20.GL_BLEND);
            } else {
                Gdx.gl.glDisable(GL20.GL_BLEND);
            }
        }
    }

    @Override
    public void reset() {
        mEnabled = mDefaultEnabled;
        mBlendingMode = mDefaultBlendingMode;

    }

    public final boolean isEnabled() {
        return mEnabled;
    }

    public final boolean isDefaultEnabled() {
        return mDefaultEnabled;
    }

    public final BlendingMode getBlendingMode() {
        return mBlendingMode;
    }

    public final BlendingMode getDefaultBlendingMode() {
        return mDefaultBlendingMode;
    }

    public final void setEnabled(boolean value) {
        // Silently drops the value while this object or the shared RenderStates is locked, so a
        // locked state survives callers that try to change it; the other setters follow the same
        // rule.
        if (mLocked || mRenderStates.isLocked()) {
            return;
        }
        mEnabled = value;
    }

    public final void setDefaultEnabled(boolean value) {
        if (mLocked || mRenderStates.isLocked()) {
            return;
        }
        mDefaultEnabled = value;
    }

    public final void setBlendingMode(BlendingMode value) {
        if (mLocked || mRenderStates.isLocked()) {
            return;
        }
        mBlendingMode = value;
    }

    public final void setDefaultBlendingMode(BlendingMode value) {
        if (mLocked || mRenderStates.isLocked()) {
            return;
        }
        mDefaultBlendingMode = value;
    }

}
