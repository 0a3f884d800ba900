package com.belnonia.Bauzoid.gamestates;

import com.badlogic.gdx.Gdx;
import com.belnonia.Bauzoid.app.Game;
import com.belnonia.Bauzoid.app.GameObject;
import com.belnonia.Bauzoid.graphics.Graphics;
import com.belnonia.Bauzoid.graphics.renderstates.RenderStates;
import com.belnonia.Bauzoid.math.Vector4;

/**
 * A class for representing a basic game state.
 * 
 * A state has interfaces for updating and rendering. States you create should inherit from this class.
 * When you transition from one state to another, exit() is called on the old state and init() on the
 * new.
 * 
 * States can be set to fade in and out and fading colours for screen fader can be set.
 */
public abstract class BaseGameState extends GameObject {
	// Creates the default colours for screen fading as black.
	private Vector4 mFadeInColor = new Vector4(0,0,0,0);
	private Vector4 mFadeOutColor = new Vector4(0,0,0,0);
	
	private boolean mDoFadeIn = false;
	private boolean mDoFadeOut = false;
	
	public BaseGameState(Game game) {
		super(game);
	}
	
	/**
	 * Pure virtual function to initialize the state. Called when transitioning to the state.
	 * Use this to initialize anything the game state needs.
	 */
	public abstract void init();
	
	/**
	 * Pure virtual function to exit the state. Called when transitioning from the state to another.
	 * Use this to clean up anything the state created.
	 */
	public abstract void exit();
	
	/**
	 * Pure virtual function to update the state. Called once per frame while no fade is in progress.
	 * Use this to update anything.
	 */
	public abstract void update(float deltaTime);
	
	/**
	 * Function for updating the fading progress. Default does nothing.
	 */
	public void updateFading(float deltaTime) { }
	
	/**
	 * Pure virtual function to render everything in the scene.
	 */
	public abstract void render();
	
	/**
	 * Sets the viewport to the full new surface size. An override that does not call super keeps
	 * the old viewport.
	 */
	public void onSurfaceChanged(int w, int h) {
		Gdx.gl.glViewport(0, 0, w, h);
	}
	
	public final boolean doFadeIn() {
		return mDoFadeIn;
	}
	
	public final boolean doFadeOut() {
		return mDoFadeOut;
	}
	
	/**
	 * The manager reads the fade-out flag when switchTo(Class) is called while this state is
	 * current. It reads the fade-in flag right after init(). Changing a flag later does not affect
	 * a transition already started.
	 */
	public final void setFading(boolean fadeIn, boolean fadeOut) {
		mDoFadeIn = fadeIn;
		mDoFadeOut = fadeOut;
	}
	
	/**
	 * The vector is stored as given, not copied. The manager uses only x, y and z; the fade alpha
	 * comes from its timer.
	 */
	public final void setFadeInColor(Vector4 fadeInColor) {
		mFadeInColor = fadeInColor;
	}
	
	public final Vector4 getFadeInColor() {
		return mFadeInColor;
	}
	
	public final void setFadeOutColor(Vector4 fadeOutColor) {
		mFadeOutColor = fadeOutColor;
	}
	
	public final Vector4 getFadeOutColor() {
		return mFadeOutColor;
	}
	
	public final Graphics getGraphics() {
		return getGame().getGraphics();
	}
	
	public final RenderStates getRenderStates() {
		return getGraphics().renderStates;
	}
	
	public final GameStateManager getGameStateManager() {
		return getGame().getGameStateManager();
	}
	
	public final void switchTo(String nextState) {
		getGameStateManager().switchTo(nextState);
	}
	
	public final void switchTo(Class<?> nextState) {
		getGameStateManager().switchTo(nextState);
	}
}
