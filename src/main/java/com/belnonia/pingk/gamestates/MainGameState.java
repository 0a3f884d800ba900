/*
 * Hosts gameplay by delegating to a `GameLogic` instance. It creates and initializes that instance
 * in `init`, forwards each update and render to it, and releases it in `exit`. `update` and
 * `render` assume `init` has run.
 */
package com.belnonia.pingk.gamestates;

import com.belnonia.Bauzoid.app.Game;
import com.belnonia.Bauzoid.gamestates.BaseGameState;
import com.belnonia.Bauzoid.math.Matrix4;
import com.belnonia.pingk.game.GameLogic;

public class MainGameState extends BaseGameState
{
	private GameLogic mGameLogic = null;
	
	public MainGameState(Game game)
	{
		super(game);
		setFading(true, true);
	}
	
	@Override
	public void init() 
	{
		mGameLogic = new GameLogic(getGame());
		mGameLogic.init();
	}

	@Override
	public void exit() 
	{
		// The null check makes a repeated `exit`, or one made before `init`, do nothing.
		if (mGameLogic != null) {
			mGameLogic.exit();
			mGameLogic = null;
		}
	}

	@Override
	public void update(float deltaTime) 
	{
		mGameLogic.update(deltaTime);
	}

	@Override
	public void render() 
	{
		getGraphics().clear(0.05f, 0.05f, 0.05f, 0.0f);
		getRenderStates().projection = Matrix4.createOrtho(0.0f, 799.0f, 479.0f, 0.0f, 0.0f, 1.0f);

		mGameLogic.render();
	}

}
