/*
 * Sets up the game: it names it, passes the monetisation flag and optional factory to BauzoidApp,
 * and on initialisation installs the Pingk services, sets the virtual input size and switches to
 * the logo state.
 */
package com.belnonia.pingk;

import com.belnonia.Bauzoid.app.BauzoidApp;
import com.belnonia.Bauzoid.app.Game;
import com.belnonia.pingk.game.GameConsts;
import com.belnonia.pingk.gamestates.LogoState;

public class PingkApp extends BauzoidApp
{
	public PingkApp(boolean monetisation)
	{
		this(monetisation, null);
	}

	public PingkApp(boolean monetisation, Game.IGameFactory factory)
	{
		super("PingK", monetisation, factory);
	}

	@Override
	public void initGame()
	{
		mGame.setCustomServices(new PingkCustomServices(mGame));
		mGame.getInput().setVirtualSize(GameConsts.VIRTUAL_SCREEN_WIDTH, GameConsts.VIRTUAL_SCREEN_HEIGHT);
		mGame.getGameStateManager().switchTo(LogoState.class);
	}

	@Override
	public void exitGame()
	{
		// nothing todo
	}
}
