package com.belnonia.Bauzoid.graphics;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.belnonia.Bauzoid.app.BauzoidException;
import com.belnonia.Bauzoid.app.Game;
import com.belnonia.Bauzoid.app.GameObject;
import com.belnonia.Bauzoid.graphics.model.IndexStream;
import com.belnonia.Bauzoid.graphics.model.VertexStream;
import com.belnonia.Bauzoid.graphics.renderstates.RenderStates;
import com.belnonia.Bauzoid.graphics.shader.ShaderProgram;
import com.belnonia.Bauzoid.graphics.sprite.SpriteShader;

/**
 * Class for graphics, or well, a graphics subsystem.
 *
 */
public class Graphics extends GameObject {
    
	/** Surface width */
	private int mWidth = 0;
	/** Surface height */
	private int mHeight = 0;
	/** The render states attached to this graphics subsystem */
	public RenderStates renderStates = new RenderStates();
    /** The default sprite shader */
    private SpriteShader mSpriteShader;
    
	/**
	 * Creates a new instance of Graphics.
	 * @param game The parent game.
	 */
	public Graphics(final Game game) {
		// If render state setup fails, the error is only printed, and the Graphics object is still
		// created.
		super(game);
		try {
			renderStates.initialize();
		} catch (BauzoidException ex) {
			ex.printStackTrace();
		}
	}
	
    /**
     * Initializes the graphics subsystem.
     */
    public void init() {
    	// Create the default shaders
    	mSpriteShader = new SpriteShader(this);
    }
    
    /**
     * De-initializes the graphics subsystem.
     */
    public void exit() {
    	// Delete the default shaders
    	if (mSpriteShader != null) {
    		mSpriteShader.dispose();
    		mSpriteShader = null;
    	}
    }
    
    /**
     * Clear the backbuffer (and optionally the zbuffer)
     * @param r Red (0..1)
     * @param g Green (0..1)
     * @param b Blue (0..1)
     * @param a Alpha (0..1)
     */
    public void clear(final float r, final float g, final float b, final float a) {
    	clear(r, g, b, a, true, true);
    }
    
    /**
     * Clear the backbuffer (and optionally the zbuffer)
     * @param r Red (0..1)
     * @param g Green (0..1)
     * @param b Blue (0..1)
     * @param a Alpha (0..1)
     * @param clearDepth True if the Z-buffer should be cleared.
     */
    public void clear(final float r, final float g, final float b, final float a, final boolean clearDepth) {
    	clear(r, g, b, a, true, clearDepth);
    }
    
    /**
     * Clear the backbuffer (and optionally the zbuffer)
     * @param r Red (0..1)
     * @param g Green (0..1)
     * @param b Blue (0..1)
     * @param a Alpha (0..1)
     * @param clearColor True if the backbuffer should be cleared
     * @param clearDepth True if the z-buffer should be cleared
     */
    public void clear(final float r, final float g, final float b, final float a, final boolean clearColor, final boolean clearDepth) {
        // When both flags are false, glClear(0) clears nothing, but the clear color is still set.
        int bits = 0;
        if(clearColor) {
            bits |= GL20.GL_COLOR_BUFFER_BIT;
        }
        if(clearDepth) {
            bits |= GL20.GL_DEPTH_BUFFER_BIT;
        }
        // The clear color is persistent GL state and affects later clears as well.
        Gdx.gl20.glClearColor(r, g, b, a);
        Gdx.gl20.glClear(bits);
    }
    
    /**
     * Called when the underlying EGL surface is lost.
     */
    public void onSurfaceLost() {
        
    }
    
    /**
     * Called when the underlying EGL surface has recreated.
     */
    public void onSurfaceRecreated() {
    	// Restore the viewport and render states
        Gdx.gl20.glViewport(0,0, mWidth, mHeight);
        try {
        	renderStates.initialize();
		} catch (BauzoidException ex) {
			ex.printStackTrace();
		}
		// Reload managed vertex / index streams
		VertexStream.reloadManagedStreams();
		IndexStream.reloadManagedStreams();
		
		// Reload the managed shaders
		ShaderProgram.reloadManagedShaders();
    }
    
    /**
     * Called to update the viewport dimensions.
     * @param w
     * @param h
     */
    public void updateSurfaceDimensions(final int w, final int h) {
    	mWidth = w;
    	mHeight = h;
    }
    
    /**
     * Returns the surface width.
     * @return The width of the drawable area in pixels.
     */
    public final int getWidth() {
    	return mWidth;
    }
    /**
     * Returns the surface height.
     * @return The height of the drawable area in pixels.
     */
    public final int getHeight() {
    	return mHeight;
    }
    
    /**
     * Returns the sprite shader.
     * @return Sprite shader instance.
     */
    public final SpriteShader getSpriteShader() {
		return mSpriteShader;
	}
    
    /**
     * Returns the aspect ratio.
     * @return Width / Height
     */
    public final float getAspect() {
    	// Float division: 800x480 gives about 1.667. A height of 0 gives Infinity, or NaN when the
    	// width is also 0.
    	return (float)mWidth / mHeight;
    }
    
    /**
     * Returns the scale that must be multiplied by the inputs from the platform in order
     * to obtain the correct scaling for the current platform.  On desktop and applet
     * the scale is 1; on other platforms it is the screen density.
     * @return Current DIP scale
     */
    public final float getDipToPixelScale() {
        // Desktop and applet always return 1, whatever the screen density.
        if(Gdx.app.getType() == Application.ApplicationType.Desktop || Gdx.app.getType() == Application.ApplicationType.Applet) {
            return 1.0f;
        }
        return Gdx.graphics.getDensity();
    }

}
