package com.belnonia.pingk;

import com.badlogic.gdx.backends.lwjgl.LwjglApplet;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;

/**
 * Applet entry point for running the game in a browser.
 */
public class MainApplet extends LwjglApplet
{
	private static final long serialVersionUID = 1L;

	public MainApplet()
	{
		// Applet build runs without monetisation and passes no custom game factory.
		super(new PingkApp(false), createConfig());
	}

	/**
	 * The host's JVM outlives the applet, so libGDX must not exit it when the applet is destroyed.
	 */
	private static LwjglApplicationConfiguration createConfig()
	{
		LwjglApplicationConfiguration cfg = new LwjglApplicationConfiguration();
		cfg.useGL20 = true;
		cfg.forceExit = false;
		return cfg;
	}

}
