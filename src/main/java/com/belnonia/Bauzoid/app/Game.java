package com.belnonia.Bauzoid.app;

import com.badlogic.gdx.Gdx;
import com.belnonia.Bauzoid.audio.Audio;
import com.belnonia.Bauzoid.gamestates.GameStateManager;
import com.belnonia.Bauzoid.graphics.Graphics;
import com.belnonia.Bauzoid.input.Input;

import java.util.Random;

/**
 * The game: owns the subsystems (graphics, input, audio, game states and custom services) and
 * drives them each frame.
 */
public class Game {

	/**
	 * Creates the platform dependent parts of the game.
	 */
	public interface IGameFactory {
		Input createInput(Game game);
	}

	/**
	 * Factory for the plain libGDX input.
	 */
	public static class DefaultFactory implements IGameFactory {
		@Override
		public Input createInput(Game game) {
			return new Input(game);
		}
	}

	private IGameFactory mFactory;
	private boolean mAdsEnabled;
	private Graphics mGraphics = null;
	private Input mInput = null;
	private Audio mAudio = null;
	private GameStateManager mGameStateManager = null;
	private CustomServices mCustomServices = null;
	private Random mRandomizer = new Random();

	/**
	 * Creates a new instance of Game.
	 * @param adsEnabled True if the game is monetised with ads.
	 * @param factory Factory of the platform dependent parts.
	 */
	public Game(boolean adsEnabled, IGameFactory factory) {
		mAdsEnabled = adsEnabled;
		mFactory = factory;
	}

	/**
	 * Creates the subsystems. Needs a current GL context.
	 */
	public void init() {
		mGraphics = new Graphics(this);
		mGraphics.updateSurfaceDimensions(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		mGraphics.init();
		mInput = mFactory.createInput(this);
		mInput.init();
		mAudio = new Audio();
		mGameStateManager = new GameStateManager(this);
		mGameStateManager.init();
	}

	/**
	 * Destroys the subsystems in the reverse order.
	 */
	public void exit() {
		setCustomServices(null);
		mGameStateManager.exit();
		mAudio.exit();
		mGraphics.exit();
	}

	public void update(float deltaTime) {
		mInput.update();
		if (mCustomServices != null) {
			mCustomServices.update(deltaTime);
		}
		mGameStateManager.update(deltaTime);
	}

	public void render() {
		mGameStateManager.render();
		if (mCustomServices != null) {
			mCustomServices.render();
		}
	}

	public final Graphics getGraphics() {
		return mGraphics;
	}

	public final Input getInput() {
		return mInput;
	}

	public final Audio getAudio() {
		return mAudio;
	}

	public final GameStateManager getGameStateManager() {
		return mGameStateManager;
	}

	public final CustomServices getCustomServices() {
		return mCustomServices;
	}

	/**
	 * Replaces the custom services: the old ones exit and the new ones are initialized.
	 * @param services The new services, or null for none.
	 */
	public void setCustomServices(CustomServices services) {
		if (mCustomServices != null) {
			mCustomServices.exit();
		}
		mCustomServices = services;
		if (mCustomServices != null) {
			mCustomServices.init();
		}
	}

	/**
	 * Returns true if the game is monetised with ads.
	 * @return The monetisation flag.
	 */
	public final boolean areAdsEnabled() {
		return mAdsEnabled;
	}

	public final Random getRandomizer() {
		return mRandomizer;
	}

	/**
	 * Returns a random float.
	 * @return A value from min to max.
	 */
	public float getRandomFloat(float min, float max) {
		return min + mRandomizer.nextFloat() * (max - min);
	}

	/**
	 * Returns a random integer.
	 * @return A value from min (inclusive) to max (exclusive).
	 */
	public int getRandomInt(int min, int max) {
		return min + mRandomizer.nextInt(max - min);
	}
}
