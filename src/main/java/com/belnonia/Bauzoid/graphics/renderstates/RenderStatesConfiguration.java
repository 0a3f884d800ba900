/*
 * Holds one set of blending, culling and depth-test settings, starting from the defaults of the
 * Graphics object's RenderStates. The values are edited through setters, some of which take
 * integer codes, and copied into the live RenderStates by apply. apply only sets wanted values, so
 * GL changes happen at the next activate. Any value blocked by a lock on the target is dropped.
 */
package com.belnonia.Bauzoid.graphics.renderstates;

import com.belnonia.Bauzoid.graphics.Graphics;
import com.belnonia.Bauzoid.graphics.GraphicsObject;
import com.belnonia.Bauzoid.graphics.renderstates.BlendingStates.BlendingMode;
import com.belnonia.Bauzoid.graphics.renderstates.CullingStates.VertexWinding;
import com.belnonia.Bauzoid.graphics.renderstates.DepthTestStates.ComparisonMode;

public class RenderStatesConfiguration extends GraphicsObject {
    
    private boolean mBlendingEnabled;
    private BlendingMode mBlendingMode;
    
    private boolean mCullingEnabled;
    private VertexWinding mCullingWinding;
    
    private boolean mDepthTestEnabled;
    private boolean mDepthBufferWriteEnabled;
    private ComparisonMode mDepthTestComparisonFunc;
    
    /**
     * Copies the defaults, not the current wanted values, so a configuration starts from the state
     * reset would produce; later default changes do not reach configurations already built.
     */
    public RenderStatesConfiguration(Graphics graphics) {
        super(graphics);
        
        // Populate with defaults
        mBlendingEnabled = graphics.renderStates.blending.isDefaultEnabled();
        mBlendingMode = graphics.renderStates.blending.getDefaultBlendingMode();
        mCullingEnabled = graphics.renderStates.culling.isDefaultEnabled();
        mCullingWinding = graphics.renderStates.culling.getDefaultVisibleFaces();
        mDepthTestEnabled = graphics.renderStates.depthTest.isDefaultEnabled();
        mDepthBufferWriteEnabled = graphics.renderStates.depthTest.isDefaultWriteEnabled();
        mDepthTestComparisonFunc = graphics.renderStates.depthTest.getDefaultDepthTestFunction();
    }
    
    public void apply() {
        // Each property goes through the lock-guarded setters, so while the RenderStates or a
        // single state object is locked, that part of the configuration is silently not applied.
        final RenderStates rs = getRenderStates();
        rs.blending.setEnabled(mBlendingEnabled);
        rs.blending.setBlendingMode(mBlendingMode);
        rs.culling.setEnabled(mCullingEnabled);
        rs.culling.setVisibleFaces(mCullingWinding);
        rs.depthTest.setEnabled(mDepthTestEnabled);
        rs.depthTest.setWriteEnabled(mDepthBufferWriteEnabled);
        rs.depthTest.setDepthTestFunction(mDepthTestComparisonFunc);
    }
    
    public final void setBlendingEnabled(boolean blendingEnabled) {
        mBlendingEnabled = blendingEnabled;
    }
    
    public final void setBlendingMode(BlendingMode blendingMode) {
        mBlendingMode = blendingMode;
    }
    
    /**
     * Codes: 0 is ADD, 1 is ALPHABLEND, 2 is SUBTRACT and 5 is MULTIPLY. Any other code leaves the
     * mode as it was, so passing 3 after 5 keeps MULTIPLY.
     */
    public final void setBlendingMode(int blendingMode) {
        switch (blendingMode) {
        case 0:
            mBlendingMode = BlendingMode.ADD;
            break;
        case 1:
            mBlendingMode = BlendingMode.ALPHABLEND;
            break;
        case 2:
            mBlendingMode = BlendingMode.SUBTRACT;
            break;
        case 5:
            mBlendingMode = BlendingMode.MULTIPLY;
            break;
        }
    }
    
    public final void setCullingEnabled(boolean cullingEnabled) {
        mCullingEnabled = cullingEnabled;
    }
    
    public final void setCullingWinding(VertexWinding cullingWinding) {
        mCullingWinding = cullingWinding;
    }
    
    /**
     * Codes: 0 is COUNTERCLOCKWISE and 1 is CLOCKWISE, the reverse of the enum's declaration
     * order, so ordinal values cannot be passed through. Any other value leaves the winding
     * unchanged.
     */
    public final void setCullingWinding(int cullingWinding) {
        switch (cullingWinding) {
        case 0:
            mCullingWinding = VertexWinding.COUNTERCLOCKWISE;
            break;
        case 1:
            mCullingWinding = VertexWinding.CLOCKWISE;
            break;
        }
    }
    
    public final void setDepthTestEnabled(boolean depthTestEnabled) {
        mDepthTestEnabled = depthTestEnabled;
    }
    
    public final void setDepthBufferWriteEnabled(boolean depthBufferWriteEnabled) {
        mDepthBufferWriteEnabled = depthBufferWriteEnabled;
    }
    
    public final void setDepthTestComparisonFunc(ComparisonMode depthTestComparisonFunc) {
        mDepthTestComparisonFunc = depthTestComparisonFunc;
    }
    
    /**
     * Codes 0 to 6 follow the enum order from NEVER to GREATEREQUAL. NONEQUAL has no code here,
     * and 7 or any other value leaves the function unchanged, so NONEQUAL can only be set through
     * the enum overload.
     */
    public final void setDepthTestComparisonFunc(int comparisonFunc) {
        switch (comparisonFunc) {
        case 0:
            mDepthTestComparisonFunc = ComparisonMode.NEVER;
            break;
        case 1:
            mDepthTestComparisonFunc = ComparisonMode.ALWAYS;
            break;
        case 2:
            mDepthTestComparisonFunc = ComparisonMode.LESS;
            break;
        case 3:
            mDepthTestComparisonFunc = ComparisonMode.LESSEQUAL;
            break;
        case 4:
            mDepthTestComparisonFunc = ComparisonMode.EQUAL;
            break;
        case 5:
            mDepthTestComparisonFunc = ComparisonMode.GREATER;
            break;
        case 6:
            mDepthTestComparisonFunc = ComparisonMode.GREATEREQUAL;
            break;
        }
    }
    
    public final boolean isBlendingEnabled() {
        return mBlendingEnabled;
    }
    
    public final BlendingMode getBlendingMode() {
        return mBlendingMode;
    }
    
    public final boolean isCullingEnabled() {
        return mCullingEnabled;
    }
    
    public final VertexWinding getCullingWinding() {
        return mCullingWinding;
    }
    
    public final boolean isDepthTestEnabled() {
        return mDepthTestEnabled;
    }
    
    public final boolean isDepthBufferWriteEnabled() {
        return mDepthBufferWriteEnabled;
    }
    
    public final ComparisonMode getDepthTestComparisonFunc() {
        return mDepthTestComparisonFunc;
    }

}
