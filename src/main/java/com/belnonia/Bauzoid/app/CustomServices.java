package com.belnonia.Bauzoid.app;

/**
 * Services a game adds beside the engine's own, kept alive across game states. The game updates
 * them before the states and renders them after.
 */
public abstract class CustomServices extends GameObject {

	public CustomServices(Game game) {
		super(game);
	}

	/**
	 * Called when the services are set to the game.
	 */
	public abstract void init();

	/**
	 * Called when the services are replaced or the game exits.
	 */
	public abstract void exit();

	public abstract void update(float deltaTime);

	public abstract void render();
}
