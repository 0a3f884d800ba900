/*
 * Owns the blending, culling and depth-test state objects, a fixed array of texture stages, and a
 * lock flag that every state object's setters consult. It also holds the model, view and
 * projection matrices, each with a fixed-depth save and restore stack. initialize forces every
 * state object out to GL once; afterwards activate sends only changes, and deactivate returns
 * blending, culling and depth test to their defaults and applies them. lock(true) here freezes all
 * state objects at once.
 */
package com.belnonia.Bauzoid.graphics.renderstates;

import com.belnonia.Bauzoid.app.BauzoidException;
import com.belnonia.Bauzoid.math.Matrix4;

public class RenderStates {

    public static final int NUM_TEXTURE_STAGES = 2;

    /**
     * Each gets this instance so its setters can read the shared lock; field initialisers run
     * before the constructor body.
     */
    public BlendingStates blending = new BlendingStates(this);
    public CullingStates culling = new CullingStates(this);
    public DepthTestStates depthTest = new DepthTestStates(this);

    private TextureStage[] mTextureStages = new TextureStage[NUM_TEXTURE_STAGES];

    private boolean mLocked = false;

    public static final int MATRIX_STACK_SIZE = 16;

    public Matrix4 model = Matrix4.createIdentity();
    public Matrix4 view = Matrix4.createIdentity();
    public Matrix4 projection = Matrix4.createIdentity();

    /**
     * Filled with identity matrices by the constructor; a push stores the current matrix object in
     * the next slot, and a pop assigns that slot back to the field.
     */
    private Matrix4[] mModelStack = new Matrix4[MATRIX_STACK_SIZE];
    private Matrix4[] mViewStack = new Matrix4[MATRIX_STACK_SIZE];
    private Matrix4[] mProjectionStack = new Matrix4[MATRIX_STACK_SIZE];

    /**
     * Count of saved entries: 0 means empty and MATRIX_STACK_SIZE means full.
     */
    private int mModelStackCurrentIndex = 0;
    private int mViewStackCurrentIndex = 0;
    private int mProjectionStackCurrentIndex = 0;

    public RenderStates() {
        for (int i = 0; i < NUM_TEXTURE_STAGES; i++) {
            mTextureStages[i] = new TextureStage(this, i);
        }
        for (int i = 0; i < MATRIX_STACK_SIZE; i++) {
            mModelStack[i] = Matrix4.createIdentity();
            mViewStack[i] = Matrix4.createIdentity();
            mProjectionStack[i] = Matrix4.createIdentity();
        }
    }

    /**
     * Issues GL calls through each state object's forced activate, so it needs a current GL
     * context; blending, culling and depth test are synchronised before the texture stages.
     */
    public void initialize() throws BauzoidException {
        blending.initialize();
        culling.initialize();
        depthTest.initialize();

        for (int i = 0; i < NUM_TEXTURE_STAGES; i++) {
            mTextureStages[i].initialize();
        }
    }

    public void activate() {
        activate(false);
    }

    /**
     * Covers blending, culling and depth test only; texture stages are not touched here.
     */
    public void activate(boolean force) {
        blending.activate(force);
        culling.activate(force);
        depthTest.activate(force);
    }

    public void reset() {
        blending.reset();
        culling.reset();
        depthTest.reset();
    }

    public void deactivate() {
        reset();
        activate(false);
    }

    public boolean isLocked() {
        return mLocked;
    }

    public void lock(boolean lock) {
        mLocked = lock;
    }

    public final TextureStage getTextureStage(int index) {
        // index must be between 0 and NUM_TEXTURE_STAGES - 1; anything else throws
        // ArrayIndexOutOfBoundsException.
        return mTextureStages[index];
    }

    public final Matrix4 getModelViewProjection() {
        // Multiplies model by view, then that product by projection, in the argument order
        // Matrix4.multiply receives them.
        Matrix4 mvpMatrix = Matrix4.multiply(model, view);
        mvpMatrix = Matrix4.multiply(mvpMatrix, projection);
        return mvpMatrix;
    }

    public final void pushModelMatrix() {
        // A full stack silently ignores the push. After 17 pushes only 16 entries are saved, so
        // the 17th pop finds the stack empty and does nothing.
        if (mModelStackCurrentIndex >= MATRIX_STACK_SIZE) {
            return;
        }

        mModelStack[mModelStackCurrentIndex] = model;
        mModelStackCurrentIndex++;
    }

    public final void popModelMatrix() {
        // Popping an empty stack leaves the current matrix unchanged.
        if (mModelStackCurrentIndex <= 0) {
            return;
        }

        mModelStackCurrentIndex--;
        model = mModelStack[mModelStackCurrentIndex];
    }

    public final void pushViewMatrix() {
        if (mViewStackCurrentIndex >= MATRIX_STACK_SIZE) {
            return;
        }

        mViewStack[mViewStackCurrentIndex] = view;
        mViewStackCurrentIndex++;
    }

    public final void popViewMatrix() {
        if (mViewStackCurrentIndex <= 0) {
            return;
        }

        mViewStackCurrentIndex--;
        view = mViewStack[mViewStackCurrentIndex];
    }

    public final void pushProjectionMatrix() {
        if (mProjectionStackCurrentIndex >= MATRIX_STACK_SIZE) {
            return;
        }

        mProjectionStack[mProjectionStackCurrentIndex] = projection;
        mProjectionStackCurrentIndex++;
    }

    public final void popProjectionMatrix() {
        if (mProjectionStackCurrentIndex <= 0) {
            return;
        }

        mProjectionStackCurrentIndex--;
        projection = mProjectionStack[mProjectionStackCurrentIndex];
    }
}
