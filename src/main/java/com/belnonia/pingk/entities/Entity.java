/*
 * Base for game entities: each keeps the GameLogic given to its constructor and implements init,
 * exit, per-frame update and render, and getAudio reaches the game's Audio.
 */
package com.belnonia.pingk.entities;

import com.belnonia.Bauzoid.audio.Audio;
import com.belnonia.pingk.game.GameLogic;
import com.belnonia.pingk.game.GameLogicObject;

public abstract class Entity extends GameLogicObject {

	public Entity(GameLogic gameLogic) {
		super(gameLogic);
	}

	public abstract void init();
	public abstract void exit();
	public abstract void update(float dt);
	public abstract void render();

	public final Audio getAudio() {
		return getGameLogic().getGame().getAudio();
	}

}
