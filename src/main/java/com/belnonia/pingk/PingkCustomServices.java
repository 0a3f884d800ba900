/*
 * Game-wide services holding the shared font and music player: init loads the font file and
 * creates the player, update advances the player each frame, and exit releases the font. The
 * constructor stores itself in a static field, so getInstance returns the most recently
 * constructed object, or null before any exists.
 */
package com.belnonia.pingk;

import com.badlogic.gdx.Gdx;
import com.belnonia.Bauzoid.app.CustomServices;
import com.belnonia.Bauzoid.app.Game;
import com.belnonia.Bauzoid.graphics.Font;
import com.belnonia.Bauzoid.graphics.FontUtil;
import com.belnonia.pingk.game.MusicPlayer;

public class PingkCustomServices extends CustomServices
{
	private Font mFont = null; 
	private MusicPlayer mMusicPlayer = null;
	
	
	static PingkCustomServices mInstance = null;
	
	public PingkCustomServices(Game game)
	{
		super(game);
		mInstance = this;
	}

	@Override
	public void init()
	{
		mFont = FontUtil.createFontFromFile(getGame().getGraphics(), Gdx.files.internal("data/fonts/emulator.txt"));
		mMusicPlayer = new MusicPlayer(getGame());
	}
	
	@Override
	public void exit()
	{
		if(mFont != null)
		{
			mFont.dispose();
			mFont = null;
		}
		if(mMusicPlayer != null)
		{
			mMusicPlayer = null;
		}
	}
	
	/**
	 * Relies on init having run, since the player is null before init and after exit.
	 */
	@Override
	public void update(float deltaTime)
	{
		mMusicPlayer.update(deltaTime);
	}
	
	@Override
	public void render()
	{
		
	}
	
	public Font getFont()
	{
		return mFont;
	}
	
	public MusicPlayer getMusicPlayer()
	{
		return mMusicPlayer;
	}
	
	public static PingkCustomServices getInstance()
	{
		return mInstance;
	}
}
