/*
 * Manages face culling in the same wanted, cached and default pattern: an on/off flag and the
 * winding GL treats as front-facing. activate compares the wanted values with the cache and issues
 * glEnable or glDisable of GL_CULL_FACE and glFrontFace only for what differs, unless forced.
 * Setters are ignored while locked, and reset copies the defaults back for the next activate.
 */
package com.belnonia.Bauzoid.graphics.renderstates;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;

public class CullingStates extends RenderStatesObject {

    public enum VertexWinding {
        CLOCKWISE,
        COUNTERCLOCKWISE,
    }

    private boolean mEnabled = true;
    /**
     * Sets the front face through glFrontFace; glCullFace is never called here. So, with GL's
     * default of culling back faces, CLOCKWISE means triangles wound counterclockwise on screen
     * are discarded when culling is enabled.
     */
    private VertexWinding mVisibleFaces = VertexWinding.CLOCKWISE;

    /**
     * Last values sent to GL; valid once a forced activate has synchronised them.
     */
    private boolean mCurrentlyEnabled = true;
    private VertexWinding mCurrentVisibleFaces = VertexWinding.CLOCKWISE;

    private boolean mDefaultEnabled = true;
    private VertexWinding mDefaultVisibleFaces = VertexWinding.CLOCKWISE;

    public CullingStates(RenderStates renderStates) {
        super(renderStates);
    }

    @Override
    public void activate(boolean force) {
        // Each property is checked on its own, so changing only the winding issues just one
        // glFrontFace call.
        if (force || mEnabled != mCurrentlyEnabled) {
            mCurrentlyEnabled = mEnabled;
            if (mEnabled) {
                Gdx.gl.glEnable(GL20.GL_CULL_FACE);
            } else {
                Gdx.gl.glDisable(GL20.GL_CULL_FACE);
            }
        }
        if (force || mVisibleFaces != mCurrentVisibleFaces) {
            mCurrentVisibleFaces = mVisibleFaces;
            switch (mVisibleFaces) {
            case CLOCKWISE:
                Gdx.gl.glFrontFace(GL20.GL_CW);
                break;
            case COUNTERCLOCKWISE:
                Gdx.gl.glFrontFace(GL20.GL_CCW);
                break;
            }
        }
    }

    @Override
    public void reset() {
        mEnabled = mDefaultEnabled;
        mVisibleFaces = mDefaultVisibleFaces;
    }

    public final boolean isEnabled() {
        return mEnabled;
    }

    public final boolean isDefaultEnabled() {
        return mDefaultEnabled;
    }

    public final VertexWinding getVisibleFaces() {
        return mVisibleFaces;
    }

    public final VertexWinding getDefaultVisibleFaces() {
        return mDefaultVisibleFaces;
    }

    /**
     * Ignored while this object or the shared RenderStates is locked; every setter here behaves
     * the same.
     */
    public final void setEnabled(boolean value) {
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

    public final void setVisibleFaces(VertexWinding value) {
        if (mLocked || mRenderStates.isLocked()) {
            return;
        }
        mVisibleFaces = value;
    }

    public final void setDefaultVisibleFaces(VertexWinding value) {
        if (mLocked || mRenderStates.isLocked()) {
            return;
        }
        mDefaultVisibleFaces = value;
    }
}
