package com.belnonia.Bauzoid.app;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;

/**
 * The application the libGDX backends run: creates the game on the GL thread and hands it the
 * backend's life cycle.
 */
public abstract class BauzoidApp implements ApplicationListener {
	private String mName;
	private boolean mMonetisation;
	private Game.IGameFactory mFactory;
	/** The game, created in create() */
	protected Game mGame = null;

	/**
	 * Creates a new instance of BauzoidApp.
	 * @param name Name of the application, used as the log tag.
	 * @param monetisation True if the game is monetised with ads.
	 * @param factory Factory of the platform dependent parts, or null for the default.
	 */
	public BauzoidApp(String name, boolean monetisation, Game.IGameFactory factory) {
		mName = name;
		mMonetisation = monetisation;
		mFactory = factory != null ? factory : new Game.DefaultFactory();
	}

	/**
	 * Called once the game exists, to set up the game's services and first state.
	 */
	public abstract void initGame();

	/**
	 * Called before the game exits.
	 */
	public abstract void exitGame();

	@Override
	public void create() {
		Gdx.app.log(mName, "Starting");
		mGame = new Game(mMonetisation, mFactory);
		mGame.init();
		initGame();
	}

	@Override
	public void resize(int width, int height) {
		mGame.getGraphics().updateSurfaceDimensions(width, height);
		mGame.getGameStateManager().onSurfaceChanged(width, height);
	}

	@Override
	public void render() {
		mGame.update(Gdx.graphics.getDeltaTime());
		mGame.render();
	}

	@Override
	public void pause() {
		mGame.getGameStateManager().onPause();
	}

	@Override
	public void resume() {
		mGame.getGameStateManager().onResume();
	}

	@Override
	public void dispose() {
		exitGame();
		mGame.exit();
	}
}
