/*
 * Abstract UI element with init, exit, update and render hooks; getFont gives every subclass the
 * font held by the PingkCustomServices instance.
 */
package com.belnonia.pingk.ui;

import com.belnonia.Bauzoid.app.Game;
import com.belnonia.Bauzoid.app.GameObject;
import com.belnonia.Bauzoid.graphics.Font;
import com.belnonia.pingk.PingkCustomServices;

public abstract class UiObject extends GameObject
{
	public UiObject( Game game )
	{
		super( game );
	}

	public abstract void init();
	public abstract void exit();
	public abstract void update( float deltaTime );
	public abstract void render();

	public final Font getFont()
	{
		return PingkCustomServices.getInstance().getFont();
	}
}
