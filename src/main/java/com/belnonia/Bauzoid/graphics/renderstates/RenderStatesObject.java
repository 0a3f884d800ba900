/*
 * Base class for one group of GL state. It keeps the owning RenderStates and a per-object lock,
 * while subclasses supply activate(force) and reset. initialize and deactivate combine those two
 * calls.
 */
package com.belnonia.Bauzoid.graphics.renderstates;

public abstract class RenderStatesObject {

    protected RenderStates mRenderStates = null;
    protected boolean mLocked = false;

    public RenderStatesObject(RenderStates renderStates) {
        mRenderStates = renderStates;
    }

    /**
     * Forcing on first use makes the subclass cache match the real GL state.
     */
    public void initialize() {
        activate(true);
    }

    public void activate() {
        activate(false);
    }

    public abstract void activate(boolean force);

    public abstract void reset();

    public void deactivate() {
        // Defaults are restored first so that the following non-forced activate sends only what
        // differs from them.
        reset();
        activate(false);
    }

    public void lock(boolean lock) {
        mLocked = lock;
    }

    public boolean isLocked() {
        return mLocked;
    }

    public final RenderStates getRenderStates() {
        return mRenderStates;
    }
}
