/*
 * Desktop launcher that starts the game fullscreen, vsynced and non-resizable at the desktop's
 * current resolution with GL20. It runs PingkApp without monetisation and with a factory that
 * supplies Windows 7 touch input.
 */
package com.belnonia.pingk;

import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.belnonia.Bauzoid.app.Game;
import com.belnonia.Bauzoid.input.Input;
import com.belnonia.Bauzoid.platform.windows.Win7TouchInput;

public class Main
{
	/**
	 * Overrides only input creation; every other subsystem comes from the default factory.
	 */
	public static class PingkWin7Factory extends Game.DefaultFactory
	{
		@Override
		public Input createInput(Game game)
		{
			// @TODO Do some platform check here!
			return new Win7TouchInput(game);
		}
	}

	public static void main(String[] args)
	{
		LwjglApplicationConfiguration cfg = new LwjglApplicationConfiguration();

		cfg.title = "Pingk";
		cfg.useGL20 = true;
		Graphics.DisplayMode mode = LwjglApplicationConfiguration.getDesktopDisplayMode();
		cfg.width = mode.width;
		cfg.height = mode.height;
		cfg.vSyncEnabled = true;
		cfg.fullscreen = true;
		cfg.resizable = false;

		new LwjglApplication(new PingkApp(false, new PingkWin7Factory()), cfg);
	}

}
