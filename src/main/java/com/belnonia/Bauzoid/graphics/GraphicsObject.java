package com.belnonia.Bauzoid.graphics;

import com.belnonia.Bauzoid.app.GameObject;
import com.belnonia.Bauzoid.graphics.renderstates.RenderStates;

/**
 * A graphics object is simply an object intended for rendering.
 * 
 */
public class GraphicsObject extends GameObject {
    /** The graphics subsystem this object is attached to */
    protected Graphics mGraphics = null;

    /**
     * Creates an instance of GraphicsObject.
     * @param graphics The graphics subsystem.
     */
    public GraphicsObject(final Graphics graphics) {
        // The graphics argument must not be null, because the game is taken from it.
        super(graphics.getGame());
        mGraphics = graphics;
    }
    
    /**
     * Returns the graphics subsystem.
     * @return Graphics subsystem.
     */
    public final Graphics getGraphics() {
        return mGraphics;
    }
    
    /**
     * Returns the render states associated with this graphics object.
     * @return RenderStates of the graphics subsystem.
     */
    public final RenderStates getRenderStates() {
        // These render states are shared with the whole graphics subsystem, so changes here affect
        // every object.
        return mGraphics.renderStates;
    }
    
    /**
     * Called when the surface is lost.
     */
    public void onSurfaceLost() {}
    
    /**
     * Called when the surface is regained.
     */
    public void onSurfaceRecreated() {}
}
