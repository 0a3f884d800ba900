package com.belnonia.Bauzoid.gamestates;

import com.badlogic.gdx.Gdx;
import com.belnonia.Bauzoid.app.Game;
import com.belnonia.Bauzoid.app.GameObject;
import com.belnonia.Bauzoid.math.MathUtil;
import com.belnonia.Bauzoid.math.Vector4;

import java.lang.reflect.InvocationTargetException;

/**
 * A class for changing between game states.
 * 
 * The purpose of this class is to keep track of one current game state.
 * 
 * States are child classes of BaseGameState. You can switch states by calling switchTo()
 * with the class of the new state.
 * 
 * States can be set to fade in and out and fading colours for screen fader can be set.
 */
public class GameStateManager extends GameObject {
	/**
	 * Length of one fade in or fade out, in the same units as deltaTime.
	 */
	static final float FADE_TIME = 0.5f;
	
	/**
	 * Enumeration for the fading states of the state manager.
	 * MODE_NORMAL: No fading going on.
	 * MODE_FADEIN: A fade in is in progress.
	 * MODE_FADEOUT: A fade out is in progress.
	 */
	private enum StateMode {
		MODE_NORMAL,
		MODE_FADEIN,
		MODE_FADEOUT
	}
	
	// The current state being managed.
	private BaseGameState mCurrentState = null;
	
	// The class of the state to switch to next.
	private Class<?> mNextStateClass = null;
	
	private StateMode mStateMode = StateMode.MODE_NORMAL;
	private float mFadeTimer = 0f;
	
	private ScreenFader mScreenFader = null;
	
	public GameStateManager(Game game) {
		super(game);
	}
	
	public void init() {
		// Create a screen fader.
		mScreenFader = new ScreenFader(getGame().getGraphics());
		mScreenFader.init();
	}
	
	/**
	 * Clears any pending switch and fade so that a later init() starts from the normal mode.
	 */
	public void exit() {
		if(mScreenFader != null) {
			mScreenFader.exit();
			mScreenFader = null;
		}
		
		if(mCurrentState != null) {
			mCurrentState.exit();
			mCurrentState = null;
		}
		mNextStateClass = null;
		mStateMode = StateMode.MODE_NORMAL;
		mFadeTimer = 0f;
	}
	
	/**
	 * A function for starting the switching of the current state to a new one.
	 * The switch is performed in update() once any fade out has finished.
	 * 
	 * @param	nextState	Class to switch to.
	 */
	public void switchTo(Class<?> nextState) {
		// A fade out starts only if a state is current and asks for one. Otherwise the switch
		// happens on the next update(). Calling this again during a fade out restarts the timer
		// and replaces the target.
		if(mCurrentState != null && mCurrentState.doFadeOut()) {
			mStateMode = StateMode.MODE_FADEOUT;
			mFadeTimer = 0f;
		}
		mNextStateClass = nextState;
	}
	
	/**
	 * Same as switchTo(Class) but the state is given using a string. The string
	 * should be the name of a class.
	 */
	public void switchTo(String nextState) {
		try {
			switchTo(Class.forName(nextState));
		} catch(ClassNotFoundException ex) {
			Gdx.app.log("Bauzoid", "ClassNotFoundException when switching to " + nextState);
		}
	}
	
	/**
	 * Helper function that performs the actual instantiation and switching of the current state.
	 * The function also handles fading between states.
	 * 
	 * @param	next	Class to switch to.
	 */
	private void performSwitch(Class<?> next) {
		// The old state is exited before the new one is built. If construction fails, no state is
		// current until another switch succeeds.
		if(next == null) return;
		
		// Clear the old state.
		if(mCurrentState != null) {
			mCurrentState.exit();
			mCurrentState = null;
		}
		
		// Instantiate a new state.
		try {
			// The class must declare a constructor taking exactly one Game.
			mCurrentState = (BaseGameState) next.getDeclaredConstructor(Game.class).newInstance(getGame());
		} catch(NoSuchMethodException ex) {
			Gdx.app.log("Bauzoid", "NoSuchMethodException when switching to " + next.toString());
			return;
		} catch(InvocationTargetException ex) {
			Gdx.app.log("Bauzoid", "InvocationTargetEception when switching to " + next.toString());
			return;
		} catch(InstantiationException ex) {
			Gdx.app.log("Bauzoid", "InstantiationException when switching to " + next.toString());
			return;
		} catch(IllegalAccessException ex) {
			Gdx.app.log("Bauzoid", "IllegalAccessException when switching to " + next.toString());
			return;
		}
		
		// Initialize and set the fading to fade in from previous.
		if(mCurrentState != null) {
			mCurrentState.init();
			if(mCurrentState.doFadeIn()) {
				mStateMode = StateMode.MODE_FADEIN;
				mFadeTimer = 0f;
			}
		}
	}
	
	public void update(float deltaTime) {
		// Update the fading.
		if(mStateMode != StateMode.MODE_NORMAL) {
			mFadeTimer += deltaTime;
			// The fade ends only once the timer is strictly past FADE_TIME.
			if(mFadeTimer > FADE_TIME) {
				mStateMode = StateMode.MODE_NORMAL;
			}
		}
		
		// If we are not fading, switch to the next state.
		if(mStateMode == StateMode.MODE_NORMAL && mNextStateClass != null) {
			// Runs only after a fade out has finished, so the old state stays visible under the
			// darkening fader until then.
			performSwitch(mNextStateClass);
			mNextStateClass = null;
		}
		
		// Update the current state if we are not fading.
		if(mCurrentState != null && mStateMode == StateMode.MODE_NORMAL) {
			// States get no update() calls while any fade is running.
			mCurrentState.update(deltaTime);
		}
		
		// Update fading progress.
		float r = 0;
		float g = 0;
		float b = 0;
		if(mCurrentState != null) {
			if(mStateMode == StateMode.MODE_FADEIN) {
				Vector4 c = mCurrentState.getFadeInColor();
				r = c.x; g = c.y; b = c.z;
			} else if(mStateMode == StateMode.MODE_FADEOUT) {
				Vector4 c = mCurrentState.getFadeOutColor();
				r = c.x; g = c.y; b = c.z;
			}
		}
		
		// Updates the fading progress based on the fade mode (0 to 1 or 1 to 0).
		float alpha = MathUtil.clamp(mFadeTimer / FADE_TIME, 0f, 1f);
		if(mStateMode == StateMode.MODE_FADEIN) {
			alpha = 1 - alpha;
		}
		
		// Update the screen fader. The screen fader is rendered on top of everything,
		// so the fading between states is done by setting state's colour initially
		// and gradually change the alpha of the colour.
		mScreenFader.setFadeColor(r, g, b, alpha);
	}
	
	public void render() {
		if(mCurrentState != null) {
			mCurrentState.render();
		}
		
		// Render the screen fader on top of everything if fading in progress.
		if(mStateMode != StateMode.MODE_NORMAL && mFadeTimer <= FADE_TIME) {
			mScreenFader.render();
		}
	}
	
	public void onSurfaceChanged(int w, int h) {
		if(mCurrentState != null) {
			mCurrentState.onSurfaceChanged(w, h);
		}
	}
	
	public void onResume() {}
	
	public void onPause() {}
}
