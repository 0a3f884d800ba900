/*
 * Title menu screen. init loads a sound, builds the logo sprite and a column of text buttons bound
 * to touch listeners, and starts the music player. On each update the sprite and every button are
 * polled, and a button fires its listener on release. The listener switches state, toggles an
 * audio setting and relabels the button, or quits. render clears the screen, sets the projection
 * and draws the logo and buttons. init must run before update or render, because those dereference
 * the sprite and the four buttons that are always built without null checks; exit releases what
 * init built.
 */
package com.belnonia.pingk.gamestates;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.belnonia.Bauzoid.app.Game;
import com.belnonia.Bauzoid.gamestates.BaseGameState;
import com.belnonia.Bauzoid.graphics.sprite.Sprite;
import com.belnonia.Bauzoid.math.Matrix4;
import com.belnonia.pingk.PingkCustomServices;
import com.belnonia.pingk.game.GameConsts;
import com.belnonia.pingk.ui.BaseButton;
import com.belnonia.pingk.ui.TextButton;

public class TitleState extends BaseGameState
{

	private TextButton mGameStartButton = null;
	private TextButton mSoundButton = null;
	private TextButton mMusicButton = null;
	private TextButton mCreditsButton = null;
	private TextButton mExitButton = null; // only on desktop

	private Sprite mTitle = null;

	private Sound mButtonPress = null;

	/**
	 * A released touch on START GAME hands control to MainGameState through the inherited
	 * switchTo.
	 */
	BaseButton.TouchListener mGameStartListener = new BaseButton.TouchListener()
	{
		@Override
		public void onTouched( BaseButton sender, int tag )
		{
			switchTo( MainGameState.class );
		}
	};

	BaseButton.TouchListener mMusicListener = new BaseButton.TouchListener()
	{
		@Override
		public void onTouched( BaseButton sender, int tag )
		{
			// The listener reads the current music setting, flips it and relabels the sender so
			// the text matches the new state; the cast holds because this listener is attached
			// only to mMusicButton, a TextButton.
			TextButton tb = (TextButton)sender;

			if ( getGame().getAudio().isMusicEnabled() )
			{
				getGame().getAudio().setMusicEnabled( false );
				tb.setText( "MUSIC OFF" );
			}
			else
			{
				getGame().getAudio().setMusicEnabled( true );
				tb.setText( "MUSIC ON" );
			}
		}
	};

	/**
	 * This is the same toggle as mMusicListener, applied to the sound setting and mSoundButton.
	 */
	BaseButton.TouchListener mSoundListener = new BaseButton.TouchListener()
	{
		@Override
		public void onTouched( BaseButton sender, int tag )
		{
			TextButton tb = (TextButton)sender;

			if ( getGame().getAudio().isSoundEnabled() )
			{
				getGame().getAudio().setSoundEnabled( false );
				tb.setText( "SOUND OFF" );
			}
			else
			{
				getGame().getAudio().setSoundEnabled( true );
				tb.setText( "SOUND ON" );
			}
		}
	};

	BaseButton.TouchListener mCreditsListener = new BaseButton.TouchListener()
	{
		@Override
		public void onTouched( BaseButton sender, int tag )
		{
			switchTo( CreditsState.class );
		}
	};

	/**
	 * This listener ends the application through libGDX; it is wired only to the exit button,
	 * which is built on desktop only.
	 */
	BaseButton.TouchListener mExitListener = new BaseButton.TouchListener()
	{
		@Override
		public void onTouched( BaseButton sender, int tag )
		{
			Gdx.app.exit();
		}
	};

	public TitleState( Game game )
	{
		super( game );
		setFading( true, true );
	}

	@Override
	public void init()
	{
		mButtonPress = getGame().getAudio().newManagedSound( "data/sounds/paddleimpact.wav" );

		mTitle = new Sprite( getGraphics(), new Texture( Gdx.files.internal( "data/textures/logo.png" )));
		mTitle.x = 400f;
		mTitle.y = GameConsts.TITLE_POSITION_Y;
		mTitle.w = GameConsts.TITLE_WIDTH;
		mTitle.h = GameConsts.TITLE_HEIGHT;
		mTitle.pivotX = 225f;
		mTitle.pivotY = 0f;
		mTitle.color = GameConsts.PINGK_COLOR.copy();

		// All buttons share x 400 with centre/middle alignment, so each label is centred on that
		// column; y steps by 40 from 250 (START GAME) to 410 (EXIT).
		mGameStartButton = new TextButton( getGame(), "START GAME" );
		mGameStartButton.x = 400f;
		mGameStartButton.y = 250f;
		mGameStartButton.scale = GameConsts.TITLE_MENU_TEXT_SCALE;
		mGameStartButton.setAlignment( BaseButton.HorizontalAlignment.CENTER, BaseButton.VerticalAlignment.MIDDLE );
		mGameStartButton.setTouchListener( mGameStartListener );

		// The initial labels are read from the current audio settings, so the text matches the
		// real state before any touch.
		String soundLabel = "SOUND ON";
		if ( !getGame().getAudio().isSoundEnabled() )
		{
			soundLabel = "SOUND OFF";
		}

		mSoundButton = new TextButton( getGame(), soundLabel );
		mSoundButton.x = 400f;
		mSoundButton.y = 290f;
		mSoundButton.scale = GameConsts.TITLE_MENU_TEXT_SCALE;
		mSoundButton.setAlignment( BaseButton.HorizontalAlignment.CENTER, BaseButton.VerticalAlignment.MIDDLE );
		mSoundButton.setTouchListener( mSoundListener );

		String musicLabel = "MUSIC ON";
		if ( !getGame().getAudio().isMusicEnabled() )
		{
			musicLabel = "MUSIC OFF";
		}

		mMusicButton = new TextButton( getGame(), musicLabel );
		mMusicButton.x = 400f;
		mMusicButton.y = 330f;
		mMusicButton.scale = GameConsts.TITLE_MENU_TEXT_SCALE;
		mMusicButton.setAlignment( BaseButton.HorizontalAlignment.CENTER, BaseButton.VerticalAlignment.MIDDLE );
		mMusicButton.setTouchListener( mMusicListener );

		mCreditsButton = new TextButton( getGame(), "CREDITS" );
		mCreditsButton.x = 400f;
		mCreditsButton.y = 370f;
		mCreditsButton.scale = GameConsts.TITLE_MENU_TEXT_SCALE;
		mCreditsButton.setAlignment( BaseButton.HorizontalAlignment.CENTER, BaseButton.VerticalAlignment.MIDDLE );
		mCreditsButton.setTouchListener( mCreditsListener );

		// The EXIT button is built only on desktop; elsewhere mExitButton stays null, and update,
		// render and exit each check for that.
		if ( Gdx.app.getType() == Application.ApplicationType.Desktop )
		{
			mExitButton = new TextButton( getGame(), "EXIT" );
			mExitButton.x = 400f;
			mExitButton.y = 410f;
			mExitButton.scale = GameConsts.TITLE_MENU_TEXT_SCALE;
			mExitButton.setAlignment( BaseButton.HorizontalAlignment.CENTER, BaseButton.VerticalAlignment.MIDDLE );
			mExitButton.setTouchListener( mExitListener );
		}

		// Start the music player
		PingkCustomServices.getInstance().getMusicPlayer().start();
	}

	@Override
	public void exit()
	{
		// Each release is null-guarded and then nulls its field, so a repeated exit skips objects
		// that were already released.
		if ( mTitle != null )
		{
			mTitle.dispose();
			mTitle = null;
		}

		if ( mGameStartButton != null )
		{
			mGameStartButton.exit();
			mGameStartButton = null;
		}

		if ( mSoundButton != null )
		{
			mSoundButton.exit();
			mSoundButton = null;
		}

		if ( mCreditsButton != null )
		{
			mCreditsButton.exit();
			mCreditsButton = null;
		}

		if ( mMusicButton != null )
		{
			mMusicButton.exit();
			mMusicButton = null;
		}

		if ( mExitButton != null )
		{
			mExitButton.exit();
			mExitButton = null;
		}

		getGame().getAudio().removeManagedSound( mButtonPress );
		mButtonPress = null;
	}

	@Override
	public void update( float deltaTime )
	{
		// A button's update checks for a finger released inside its area and may run its listener
		// here, so a START GAME or CREDITS touch triggers the state switch from within this
		// sequence.
		mTitle.update( deltaTime );
		mGameStartButton.update( deltaTime );
		mSoundButton.update( deltaTime );
		mMusicButton.update( deltaTime );
		mCreditsButton.update( deltaTime );

		if ( mExitButton != null )
		{
			mExitButton.update( deltaTime );
		}
	}

	@Override
	public void render()
	{
		getGraphics().clear( 0.05f, 0.05f, 0.05f, 0f );
		getRenderStates().projection = Matrix4.createOrtho( 0f, 799f, 479f, 0f, 0f, 1f );

		// A new random alpha between 0.70 and 1.0 each frame makes the logo flicker; it is written
		// into the sprite's color, taken from PINGK_COLOR.copy() in init.
		final float alpha = getGame().getRandomFloat( 0.70f, 1.0f );
		mTitle.color.w = alpha;

		mTitle.render();

		mGameStartButton.render();

		mSoundButton.render();

		mMusicButton.render();

		mCreditsButton.render();

		if ( mExitButton != null )
		{
			mExitButton.render();
		}
	}
}
