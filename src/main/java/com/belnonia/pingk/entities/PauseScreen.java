/*
 * Runs the pause menu: a dimming overlay, a coloured band that opens to full height over
 * PAUSE_MENU_POPUP_TIME, a centred title and three text buttons for restart, music toggle and
 * quit. startShowing zeroes mPopupTimer. update and render read that timer together with the game
 * logic's paused flag, so one timer animates the band opening while paused and closing once play
 * resumes. init must run before update or render, because both dereference the sprites and buttons
 * it creates. exit disposes them and nulls the fields.
 */
package com.belnonia.pingk.entities;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.belnonia.Bauzoid.graphics.Font;
import com.belnonia.Bauzoid.graphics.sprite.Sprite;
import com.belnonia.Bauzoid.math.MathUtil;
import com.belnonia.pingk.PingkCustomServices;
import com.belnonia.pingk.game.GameConsts;
import com.belnonia.pingk.game.GameLogic;
import com.belnonia.pingk.gamestates.MainGameState;
import com.belnonia.pingk.gamestates.TitleState;
import com.belnonia.pingk.ui.BaseButton;
import com.belnonia.pingk.ui.TextButton;

public class PauseScreen extends Entity 
{	
	private Font mFont = null;
	private Sprite mBackground = null;
	private Sprite mBlack = null;
	/**
	 * Seconds since the last startShowing call; it starts at 1.25 rather than zero, so a screen
	 * that was never shown does not begin at the very start of its popup animation.
	 */
	private float mPopupTimer = 1.25f;
	
	private TextButton mRestart;
	private TextButton mMusicOnOff;
	private TextButton mQuit;
	
	public PauseScreen(GameLogic gameLogic) 
	{
		super(gameLogic);
	}

	@Override
	public void init() 
	{
		mFont = PingkCustomServices.getInstance().getFont();
		
		mBackground = new Sprite(getGameLogic().getGraphics(), 
				new Texture(Gdx.files.internal("data/textures/pause_bg.png")));
		mBackground.x = 0;
		// The band sits at half the playfield height with its pivot at half its own height, so it
		// is centred on the playfield's middle; update keeps this true as the height changes.
		mBackground.y = getGameLogic().getPlayField().getVirtualHeight() / 2.0f;
		mBackground.w = GameConsts.VIRTUAL_SCREEN_WIDTH;
		mBackground.h = GameConsts.PAUSE_BG_HEIGHT;
		mBackground.pivotX = 0;
		mBackground.pivotY = GameConsts.PAUSE_BG_HEIGHT/2.0f;
		mBackground.color = GameConsts.PINGK_COLOR;
		
		mBlack = new Sprite(getGameLogic().getGraphics(), 
				new Texture(Gdx.files.internal("data/textures/black50.png")));
		mBlack.x = 0;
		mBlack.y = 0;
		mBlack.w = GameConsts.VIRTUAL_SCREEN_WIDTH;
		// The dimming overlay covers the playfield height from the bottom, not the full virtual
		// screen height.
		mBlack.h = getGameLogic().getPlayField().getVirtualHeight();
		mBlack.pivotX = 0;
		mBlack.pivotY = 0;
		
		mRestart = new TextButton(getGameLogic().getGame(), "RESTART");
		mRestart.x = 400;
		mRestart.y = GameConsts.PAUSE_MENU_RESTART_POSITION_Y;
		mRestart.scale = GameConsts.PAUSE_MENU_TEXT_SCALE;
		mRestart.setAlignment(BaseButton.HorizontalAlignment.CENTER, BaseButton.VerticalAlignment.TOP);
		mRestart.setTouchListener(mRestartListener);
		
		// The label is taken from the current audio setting when the screen is built; after that,
		// mMusicOnOffListener keeps it in step on every toggle.
		String musicOnOff = "MUSIC ON";
		if(!getAudio().isMusicEnabled())
			musicOnOff = "MUSIC OFF";
		mMusicOnOff = new TextButton(getGameLogic().getGame(), musicOnOff);
		mMusicOnOff.x = 400;
		mMusicOnOff.y = GameConsts.PAUSE_MENU_MUSIC_ONOFF_POSITION_Y;
		mMusicOnOff.scale = GameConsts.PAUSE_MENU_TEXT_SCALE;
		mMusicOnOff.setAlignment(BaseButton.HorizontalAlignment.CENTER, BaseButton.VerticalAlignment.TOP);
		mMusicOnOff.setTouchListener(mMusicOnOffListener);
		
		mQuit = new TextButton(getGameLogic().getGame(), "QUIT");
		mQuit.x = 400;
		mQuit.y = GameConsts.PAUSE_MENU_QUIT_POSITION_Y;
		mQuit.scale = GameConsts.PAUSE_MENU_TEXT_SCALE;
		mQuit.setAlignment(BaseButton.HorizontalAlignment.CENTER, BaseButton.VerticalAlignment.TOP);
		mQuit.setTouchListener(mQuitListener);
	}

	@Override
	public void exit() 
	{
		mFont = null;
		if(mBackground != null)
		{
			mBackground.dispose();
			mBackground = null;
		}
		if(mBlack != null)
		{
			mBlack.dispose();
			mBlack = null;
		}
		if(mRestart != null)
		{
			mRestart.exit();
			mRestart = null;
		}
		if(mMusicOnOff != null)
		{
			mMusicOnOff.exit();
			mMusicOnOff = null;
		}
		if(mQuit != null)
		{
			mQuit.exit();
			mQuit = null;
		}
	}

	@Override
	public void update(float deltaTime) 
	{
		// The timer is never capped; the clamp below limits the animation factor to 0..1 however
		// long the menu stays up.
		mPopupTimer += deltaTime;
		
		float bgsize = 0;
		// Same factor, two directions: with a popup time of 0.5 s and a timer of 0.125 s the
		// factor is 0.25, so the band is a quarter of PAUSE_BG_HEIGHT while opening and three
		// quarters while closing.
		if(getGameLogic().isPaused())
			bgsize = MathUtil.clamp(mPopupTimer / GameConsts.PAUSE_MENU_POPUP_TIME, 0.0f, 1.0f) * GameConsts.PAUSE_BG_HEIGHT;
		else
			bgsize = (1.0f - MathUtil.clamp(mPopupTimer / GameConsts.PAUSE_MENU_POPUP_TIME, 0.0f, 1.0f)) * GameConsts.PAUSE_BG_HEIGHT;
		
		mBackground.h = bgsize;
		// Moving the pivot with the height keeps the band centred on mBackground.y as it grows or
		// shrinks.
		mBackground.pivotY = mBackground.h / 2;
		
		// While unpaused only the closing band animates; the buttons are not updated, so they take
		// no touches.
		if(!getGameLogic().isPaused())
			return;
		
		mRestart.update(deltaTime);
		mMusicOnOff.update(deltaTime);
		mQuit.update(deltaTime);
	}

	@Override
	public void render() 
	{
		if(getGameLogic().isPaused())
			mBlack.render();
		
		// Once unpaused and the closing animation is over, nothing is drawn at all.
		if(!getGameLogic().isPaused() && mPopupTimer > GameConsts.PAUSE_MENU_POPUP_TIME)
			return;
		
		mBackground.render();
		
		// The title and buttons appear only after the band has fully opened, not during the popup
		// animation.
		if(getGameLogic().isPaused() && mPopupTimer > GameConsts.PAUSE_MENU_POPUP_TIME)
		{
			String text = "-PAUSED-";
			float w = mFont.getTextWidth(text, GameConsts.PAUSE_TITLE_TEXT_SCALE);
			// Subtracting the measured text width and halving centres the title horizontally on
			// the virtual screen.
			mFont.drawText(text, (GameConsts.VIRTUAL_SCREEN_WIDTH - w)/2.0f, GameConsts.PAUSE_TITLE_TEXT_POSITION_Y, GameConsts.PINGK_COLOR, GameConsts.PAUSE_TITLE_TEXT_SCALE);
			
			mRestart.render();
			mMusicOnOff.render();
			mQuit.render();
		}
		
	}

	public void startShowing() 
	{
		mPopupTimer = 0.0f;
	}
	
	BaseButton.TouchListener mRestartListener = new BaseButton.TouchListener() 
	{
		@Override
		public void onTouched(BaseButton sender, int tag) 
		{
			// Switches to MainGameState.
			getGameLogic().getGame().getGameStateManager().switchTo(MainGameState.class);
		}
	};
	
	BaseButton.TouchListener mHelpListener = new BaseButton.TouchListener() 
	{
		@Override
		public void onTouched(BaseButton sender, int tag) 
		{
		}
	};
	
	BaseButton.TouchListener mMusicOnOffListener = new BaseButton.TouchListener() 
	{
		@Override
		public void onTouched(BaseButton sender, int tag) 
		{
			// The cast holds because this listener is attached only to mMusicOnOff, which is a
			// TextButton.
			TextButton tb = (TextButton)sender;
			// Flips the audio setting and relabels the button in the same step, so the label
			// always names the state now in force.
			if(getAudio().isMusicEnabled())
			{
				getAudio().setMusicEnabled(false);
				tb.setText("MUSIC OFF");
			}
			else
			{
				getAudio().setMusicEnabled(true);
				tb.setText("MUSIC ON");
			}
		}
	};
	
	BaseButton.TouchListener mQuitListener = new BaseButton.TouchListener() 
	{
		@Override
		public void onTouched(BaseButton sender, int tag) 
		{
			// Switches to TitleState.
			getGameLogic().getGame().getGameStateManager().switchTo(TitleState.class);
		}
	};
}
