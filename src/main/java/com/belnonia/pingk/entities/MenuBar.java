/*
 * Draws and drives the strip above the play field: a background, both players' scores, a sound
 * toggle left of a centred ad area, a pause/resume toggle right of it, and a logo when ads are
 * off. init builds every sprite and must run before update or render, which use them without null
 * checks, and exit disposes them. update polls touches each frame and acts only on the frame a
 * press starts. It toggles sound, saving and restoring music, or it toggles the GameLogic's pause.
 * render picks each button's sprite from the current audio and pause state.
 */
package com.belnonia.pingk.entities;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.belnonia.Bauzoid.graphics.Font;
import com.belnonia.Bauzoid.graphics.sprite.Sprite;
import com.belnonia.Bauzoid.math.Vector2;
import com.belnonia.pingk.PingkCustomServices;
import com.belnonia.pingk.game.GameConsts;
import com.belnonia.pingk.game.GameLogic;

public class MenuBar extends Entity {

	/**
	 * Shared font from PingkCustomServices; exit only drops this reference and does not dispose
	 * it.
	 */
	private Font mFont = null;

	private Sprite mSoundOn = null;
	private Sprite mSoundOff = null;
	private Sprite mPause = null;
	private Sprite mResume = null;
	private Sprite mLogo = null;
	private Sprite mBackground = null;
	private Sprite mPingkLogo = null;

	/**
	 * Button states from the previous update, used to find the frame a press begins so a held
	 * touch toggles only once.
	 */
	private boolean mLastSoundPressed = false;
	private boolean mLastPausePressed = false;

	/**
	 * Music setting saved when sound is switched off and restored when it comes back on; if sound
	 * is enabled here before it was ever disabled, music is turned on.
	 */
	private boolean mPreviousMusicEnabled = true;

	public MenuBar(GameLogic gameLogic) {
		super(gameLogic);
	}

	@Override
	public void init() {

		mFont = PingkCustomServices.getInstance().getFont();

		// Icons are 15 units shorter than the bar, e.g. a 60-unit bar gives 45-unit icons; the
		// logos are twice as wide as they are tall.
		float size = getVirtualHeight() - 15.0f;
		
		float adSize = getGameLogic().dipToVirtualX(GameConsts.MENUBAR_AD_WIDTH_DIP);
		// Left edge of an ad area adSize wide centred on the screen; the two buttons sit
		// MENUBAR_OFFSET_X outside its left and right edges.
		float leftOfAdX = (GameConsts.VIRTUAL_SCREEN_WIDTH - adSize) / 2.0f;

		mBackground = new Sprite (
				getGameLogic().getGraphics(),
				new Texture(Gdx.files.internal("data/textures/scorebarbg.png"))
				);

		mBackground.x = 0.0f;
		// The bar starts at the play field's height, directly above it, and fills the rest of the
		// virtual screen.
		mBackground.y = getGameLogic().getPlayField().getVirtualHeight();

		mBackground.w = GameConsts.VIRTUAL_SCREEN_WIDTH;
		mBackground.h = getVirtualHeight();

		mBackground.pivotX = 0.0f;
		mBackground.pivotY = 0.0f;

		mPingkLogo = new Sprite (
				getGameLogic().getGraphics(),
				new Texture(Gdx.files.internal("data/textures/logo.png"))
				);

		mPingkLogo.x = 400.0f;
		mPingkLogo.y = getGameLogic().getPlayField().getVirtualHeight() + GameConsts.SCOREBAR_MARGIN_Y;

		mPingkLogo.w = 2.0f * size;
		mPingkLogo.h = size;

		// Pivot at half of the 2*size width centres the logo on x = 400.
		mPingkLogo.pivotX = size;
		mPingkLogo.pivotY = 0.0f;

		// Gets its own copy of PINGK_COLOR, while the other sprites hold the shared constant.
		mPingkLogo.color = GameConsts.PINGK_COLOR.copy();

		mSoundOn = new Sprite (
				getGameLogic().getGraphics(),
				new Texture(Gdx.files.internal("data/textures/menu_soundon.png"))
				);

		mSoundOn.x = leftOfAdX - GameConsts.MENUBAR_OFFSET_X;
		mSoundOn.y = getGameLogic().getPlayField().getVirtualHeight() + GameConsts.SCOREBAR_MARGIN_Y;

		mSoundOn.w = size;
		mSoundOn.h = size;

		// Pivot equal to the width puts x at the icon's right edge, so it ends MENUBAR_OFFSET_X
		// left of the ad area; the pause icons use pivot 0 to start that far right of it.
		mSoundOn.pivotX = size;
		mSoundOn.pivotY = 0.0f;

		mSoundOn.color = GameConsts.PINGK_COLOR;

		// Same placement as mSoundOn; render draws exactly one of the two.
		mSoundOff = new Sprite (
				getGameLogic().getGraphics(),
				new Texture(Gdx.files.internal("data/textures/menu_soundoff.png"))
				);

		mSoundOff.x = leftOfAdX - GameConsts.MENUBAR_OFFSET_X;
		mSoundOff.y = getGameLogic().getPlayField().getVirtualHeight() + GameConsts.SCOREBAR_MARGIN_Y;

		mSoundOff.w = size;
		mSoundOff.h = size;

		mSoundOff.pivotX = size;
		mSoundOff.pivotY = 0.0f;

		mSoundOff.color = GameConsts.PINGK_COLOR;

		mPause = new Sprite (
				getGameLogic().getGraphics(),
				new Texture(Gdx.files.internal("data/textures/menu_pause.png"))
				);

		mPause.x = leftOfAdX + adSize + GameConsts.MENUBAR_OFFSET_X;
		mPause.y = getGameLogic().getPlayField().getVirtualHeight() + GameConsts.SCOREBAR_MARGIN_Y;

		mPause.w = size;
		mPause.h = size;

		mPause.pivotX = 0.0f;
		mPause.pivotY = 0.0f;

		mPause.color = GameConsts.PINGK_COLOR;

		mResume = new Sprite (
				getGameLogic().getGraphics(),
				new Texture(Gdx.files.internal("data/textures/menu_resume.png"))
				);

		mResume.x = leftOfAdX + adSize + GameConsts.MENUBAR_OFFSET_X;
		mResume.y = getGameLogic().getPlayField().getVirtualHeight() + GameConsts.SCOREBAR_MARGIN_Y;

		mResume.w = size;
		mResume.h = size;

		mResume.pivotX = 0.0f;
		mResume.pivotY = 0.0f;

		mResume.color = GameConsts.PINGK_COLOR;

		mLogo = new Sprite (
				getGameLogic().getGraphics(),
				new Texture(Gdx.files.internal("data/textures/logo.png"))
				);

		mLogo.x = 400.0f;
		mLogo.y = getGameLogic().getPlayField().getVirtualHeight() + GameConsts.SCOREBAR_MARGIN_Y;

		mLogo.w = 2.0f * size;
		mLogo.h = size;

		mLogo.pivotX = size;
		mLogo.pivotY = 0.0f;

		mLogo.color = GameConsts.PINGK_COLOR;

	}
	@Override
	public void exit() {

		// Null checks let exit run before init or more than once without error.
		if(mBackground != null) { mBackground.dispose(); mBackground = null; }
		if(mSoundOn != null) { mSoundOn.dispose(); mSoundOn = null; }
		if(mPingkLogo != null) { mPingkLogo.dispose(); mPingkLogo = null; }
		if(mSoundOff != null) { mSoundOff.dispose(); mSoundOff = null; }
		if(mResume != null) { mResume.dispose(); mResume = null; }
		if(mPause != null) { mPause.dispose(); mPause = null; }
		if(mLogo != null) { mLogo.dispose(); mLogo = null; }

		mFont = null;

	}

	@Override
	public void update(float dt) {

		// The hit areas come from mSoundOn and mPause even while mSoundOff or mResume is drawn;
		// each pair shares the same rectangle.
		boolean isSoundPressed = checkButtonPressed(mSoundOn, GameConsts.BUTTON_TOUCH_TOLERANCE);

		// Acts only on the change from not pressed to pressed.
		if(mLastSoundPressed == false && isSoundPressed)
		{
			getAudio().setSoundEnabled( !getAudio().isSoundEnabled() );

			// Turning sound off also forces music off after saving its state, so music cannot keep
			// playing while the icon shows sound off.
			if (!getAudio().isSoundEnabled()) {

				mPreviousMusicEnabled = getAudio().isMusicEnabled();
				getAudio().setMusicEnabled(false);

			} else {

				getAudio().setMusicEnabled(mPreviousMusicEnabled);

			}

		}

		mLastSoundPressed = isSoundPressed;

		boolean isPausePressed = checkButtonPressed(mPause, GameConsts.BUTTON_TOUCH_TOLERANCE);

		if(mLastPausePressed == false && isPausePressed)
		{

			// Flips the pause state of the whole game.
			getGameLogic().pause( !getGameLogic().isPaused() );

		}

		mLastPausePressed = isPausePressed;

	}

	/**
	 * True when Input reports any touch inside the sprite's rectangle grown by tolerance on every
	 * side, and -1 means none; e.g. a button spanning x 100..140 with tolerance 10 accepts touches
	 * from 90 to 150.
	 */
	public boolean checkButtonPressed(Sprite sprite, float tolerance) {

		Vector2 topLeft = sprite.getTopLeft();
		Vector2 bottomRight = sprite.getBottomRight();

		int id = getGameLogic().getGame().getInput().getIdInsideVirtual(
				topLeft.x - tolerance,
				topLeft.y - tolerance,
				bottomRight.x + tolerance,
				bottomRight.y + tolerance);

		if(id != -1) return true;
			else return false;
	}

	@Override
	public void render() {

		float scale = getGameLogic().getGraphics().getDipToPixelScale();

		mBackground.render();

		// %02d pads to two digits: 7 becomes 07, while 123 stays 123.
		String score1 = String.format("%02d", getGameLogic().getScore(0));
		mFont.drawText(score1, GameConsts.SCOREBAR_MARGIN_X, getGameLogic().getPlayField().getVirtualHeight() + GameConsts.SCOREBAR_MARGIN_Y, GameConsts.PINGK_COLOR, scale);

		String score2 = String.format("%02d", getGameLogic().getScore(1));
		// Player 2's score is right-aligned: its x is the screen width minus the margin minus the
		// text width measured at this scale.
		float textWidth = mFont.getTextWidth(score2, scale);
		mFont.drawText(score2, GameConsts.VIRTUAL_SCREEN_WIDTH - GameConsts.SCOREBAR_MARGIN_X - textWidth, getGameLogic().getPlayField().getVirtualHeight() + GameConsts.SCOREBAR_MARGIN_Y, GameConsts.PINGK_COLOR, scale);

		// Render sound state
		if (getAudio().isSoundEnabled()) {

			mSoundOn.render();

		} else {

			mSoundOff.render();

		}

		if(!getGameLogic().isPaused()) {

			mPause.render();

		} else {

			mResume.render();

		}

		// The logo is drawn only when ads are off.
		if(!getGameLogic().getGame().areAdsEnabled()) {
			
			mPingkLogo.render();
		
		}

	}

	/**
	 * Bar height is whatever the virtual screen has above the play field, e.g. a screen height of
	 * 480 and a play field of 420 give 60.
	 */
	public float getVirtualHeight() {

		return GameConsts.VIRTUAL_SCREEN_HEIGHT - getGameLogic().getPlayField().getVirtualHeight();

	}

}
