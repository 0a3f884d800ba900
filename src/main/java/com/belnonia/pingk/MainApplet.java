package com.belnonia.pingk;

import com.badlogic.gdx.backends.lwjgl.LwjglApplet;

/**
 * Applet entry point for running the game in a browser.
 */
public class MainApplet extends LwjglApplet
{
	private static final long serialVersionUID = 1L;

	public MainApplet()
	{
		// Applet build runs without monetisation and passes no custom game factory.
		super(new PingkApp(false), true);
	}

}
