/*
 * Manages depth testing as three independent settings: whether the test runs, whether passing
 * fragments write to the depth buffer, and the comparison used. Each setting has a wanted value, a
 * cached copy of what GL last received, and a default. activate issues glEnable or glDisable,
 * glDepthMask and glDepthFunc only for settings whose wanted value differs from the cache, or for
 * all three when forced. Setters are lock-guarded, and reset copies the defaults into the wanted
 * values.
 */
package com.belnonia.Bauzoid.graphics.renderstates;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;

public class DepthTestStates extends RenderStatesObject {

    /**
     * Each constant maps to one glDepthFunc value in activate. The incoming fragment depth is
     * compared with the stored depth, so LESSEQUAL passes a fragment at 0.4 over a stored 0.4 but
     * rejects one at 0.5.
     */
    public enum ComparisonMode {
        NEVER,
        ALWAYS,
        LESS,
        LESSEQUAL,
        EQUAL,
        GREATER,
        GREATEREQUAL,
        NONEQUAL,
    }

    private boolean mEnabled = true;
    /**
     * Drives glDepthMask separately from the test. With the test on and writes off, fragments are
     * still rejected by depth but leave the buffer unchanged. In GL, a disabled depth test also
     * stops depth writes whatever this flag says.
     */
    private boolean mWriteEnabled = true;
    private ComparisonMode mDepthTestFunction = ComparisonMode.LESSEQUAL;

    /**
     * Cache of the last values given to GL; it only reflects GL after a forced activate such as
     * the one initialize performs.
     */
    private boolean mCurrentlyEnabled = true;
    private boolean mCurrentlyWriteEnabled = true;
    private ComparisonMode mCurrentDepthTestFunction = ComparisonMode.LESSEQUAL;

    private boolean mDefaultEnabled = true;
    private boolean mDefaultWriteEnabled = true;
    private ComparisonMode mDefaultDepthTestFunction = ComparisonMode.LESSEQUAL;

    public DepthTestStates(RenderStates renderStates) {
        super(renderStates);
    }

    @Override
    public void activate(boolean force) {
        // The three checks are independent, so changing only the comparison costs a single
        // glDepthFunc call.
        if (force || mEnabled != mCurrentlyEnabled) {
            mCurrentlyEnabled = mEnabled;
            if (mEnabled) {
                Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);
            } else {
                Gdx.gl.glDisable(GL20.GL_DEPTH_TEST);
            }
        }
        if (force || mWriteEnabled != mCurrentlyWriteEnabled) {
            mCurrentlyWriteEnabled = mWriteEnabled;
            // glDepthMask takes the boolean directly, so no mapping is needed.
            Gdx.gl.glDepthMask(mWriteEnabled);
        }
        // Every ComparisonMode constant has a case, so any non-null value reaches exactly one
        // glDepthFunc call.
        if (force || mDepthTestFunction != mCurrentDepthTestFunction) {
            mCurrentDepthTestFunction = mDepthTestFunction;
            switch (mDepthTestFunction) {
            case NEVER:
                Gdx.gl.glDepthFunc(GL20.GL_NEVER);
                break;
            case ALWAYS:
                Gdx.gl.glDepthFunc(GL20.GL_ALWAYS);
                break;
            case LESS:
                Gdx.gl.glDepthFunc(GL20.GL_LESS);
                break;
            case LESSEQUAL:
                Gdx.gl.glDepthFunc(GL20.GL_LEQUAL);
                break;
            case EQUAL:
                Gdx.gl.glDepthFunc(GL20.GL_EQUAL);
                break;
            case GREATER:
                Gdx.gl.glDepthFunc(GL20.GL_GREATER);
                break;
            case GREATEREQUAL:
                Gdx.gl.glDepthFunc(GL20.GL_GEQUAL);
                break;
            case NONEQUAL:
                Gdx.gl.glDepthFunc(GL20.GL_NOTEQUAL);
                break;
            }
        }
    }

    @Override
    public void reset() {
        mEnabled = mDefaultEnabled;
        mWriteEnabled = mDefaultWriteEnabled;
        mDepthTestFunction = mDefaultDepthTestFunction;
    }

    public final boolean isEnabled() {
        return mEnabled;
    }

    public final boolean isDefaultEnabled() {
        return mDefaultEnabled;
    }

    public final boolean isWriteEnabled() {
        return mWriteEnabled;
    }

    public final boolean isDefaultWriteEnabled() {
        return mDefaultWriteEnabled;
    }

    public final ComparisonMode getDepthTestFunction() {
        return mDepthTestFunction;
    }

    public final ComparisonMode getDefaultDepthTestFunction() {
        return mDefaultDepthTestFunction;
    }

    public final void setEnabled(boolean value) {
        // Ignored while this object or the shared RenderStates is locked; all six setters use this
        // guard.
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

    public final void setWriteEnabled(boolean value) {
        if (mLocked || mRenderStates.isLocked()) {
            return;
        }
        mWriteEnabled = value;
    }

    public final void setDefaultWriteEnabled(boolean value) {
        if (mLocked || mRenderStates.isLocked()) {
            return;
        }
        mDefaultWriteEnabled = value;
    }

    public final void setDepthTestFunction(ComparisonMode value) {
        if (mLocked || mRenderStates.isLocked()) {
            return;
        }
        mDepthTestFunction = value;
    }

    public final void setDefaultDepthTestFunction(ComparisonMode value) {
        if (mLocked || mRenderStates.isLocked()) {
            return;
        }
        mDefaultDepthTestFunction = value;
    }
}
