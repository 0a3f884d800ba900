package com.belnonia.Bauzoid.app;

/**
 * Base of every object that belongs to a game.
 */
public class GameObject {
	/** The game this object belongs to */
	private Game mGame = null;

	/**
	 * Creates a new instance of GameObject.
	 * @param game The parent game.
	 */
	public GameObject(Game game) {
		mGame = game;
	}

	/**
	 * Returns the game this object belongs to.
	 * @return The parent game.
	 */
	public final Game getGame() {
		return mGame;
	}
}
