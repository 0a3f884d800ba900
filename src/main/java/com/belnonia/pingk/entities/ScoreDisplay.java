/*
 * Shows a brief animated banner after a goal: startDisplay picks the score or own-goal image,
 * resets a two-second countdown and plays a sound, update fades the image and eases it toward its
 * target size and angle, and render draws it until the countdown runs out. The countdown starts at
 * zero, so until startDisplay is called the first update marks the display done and render draws
 * nothing. Callers poll isDone to learn when the banner has finished.
 */
package com.belnonia.pingk.entities;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.belnonia.Bauzoid.graphics.sprite.Sprite;
import com.belnonia.Bauzoid.math.MathUtil;
import com.belnonia.Bauzoid.math.Vector4;
import com.belnonia.pingk.game.GameConsts;
import com.belnonia.pingk.game.GameLogic;

public class ScoreDisplay extends Entity
{
	public static final int		MODE_SCORE = 0;
	public static final int		MODE_OWNGOAL = 1;

	public static final float	SCORE_DISPLAY_TIME = 2.0f;

	private Sprite				mScoreSprite = null;
	private Sprite				mOwnGoalSprite = null;
	/**
	 * Stays -1 until startDisplay; render treats any value other than MODE_SCORE as an own goal.
	 */
	private int					mMode = -1;

	private int					mLastPlayerScored = 1;
	private boolean				mIsDone = false;
	private float				mTargetAngle = 0.0f;
	private float				mCurrentAngle = 0.0f;
	private float				mTargetSize = 1.0f;
	private float				mCurrentSize = 1.0f;
	private float				mScoreCountdown = 0.0f;
	private int					mScoreGained = 0;

	private Sound				mScore = null;

	public ScoreDisplay(GameLogic _logic)
	{
		super(_logic);
	}

	@Override
	public void	init()
	{
		mScoreSprite = new Sprite(getGameLogic().getGraphics(), new Texture(Gdx.files.internal("data/textures/score.png")));
		mScoreSprite.x = 400.0f;
		mScoreSprite.y = getGameLogic().getPlayField().getVirtualHeight() / 2.0f;
		mScoreSprite.centerPivot();
		mScoreSprite.color = GameConsts.PINGK_COLOR;

		mOwnGoalSprite = new Sprite(getGameLogic().getGraphics(), new Texture(Gdx.files.internal("data/textures/owngoal.png")));
		mOwnGoalSprite.x = 400.0f;
		mOwnGoalSprite.y = getGameLogic().getPlayField().getVirtualHeight() / 2.0f;
		mOwnGoalSprite.centerPivot();
		mOwnGoalSprite.color = GameConsts.PINGK_COLOR;

		mScore = getAudio().newManagedSound("data/sounds/score.wav");
	}

	@Override
	public void	exit()
	{
		if(mScoreSprite != null)
		{
			mScoreSprite.dispose();
			mScoreSprite = null;
		}

		if(mOwnGoalSprite != null)
		{
			mOwnGoalSprite.dispose();
			mOwnGoalSprite = null;
		}

		getAudio().removeManagedSound(mScore);
		mScore = null;
	}

	@Override
	public void	update(float _dt)
	{
		mScoreCountdown -= _dt;
		if(mScoreCountdown < 0.0f)
		{
			mIsDone = true;
			return;
		}

		// Alpha is the remaining time clamped to 0..1, so the image is fully opaque for the first
		// second of the two and then fades linearly; 0.25 s left gives alpha 0.25.
		float alpha = MathUtil.clamp(mScoreCountdown, 0.0f, 1.0f);

		// A new colour is built each frame, so the shared PINGK_COLOR constant itself is never
		// modified here.
		mScoreSprite.color = new Vector4(GameConsts.PINGK_COLOR.x, GameConsts.PINGK_COLOR.y, GameConsts.PINGK_COLOR.z, alpha);
		mOwnGoalSprite.color = new Vector4(GameConsts.PINGK_COLOR.x, GameConsts.PINGK_COLOR.y, GameConsts.PINGK_COLOR.z, alpha);

		// Each frame closes diff * dt * SCORE_DISPLAY_ACCEL of the remaining gap, an exponential
		// ease; with an acceleration of 5 and dt of 0.02, 10% of the gap is closed per frame.
		float diff = mTargetAngle - mCurrentAngle;
		mCurrentAngle += diff * _dt * GameConsts.SCORE_DISPLAY_ACCEL;

		diff = mTargetSize - mCurrentSize;
		mCurrentSize += diff * _dt * GameConsts.SCORE_DISPLAY_ACCEL;
	}

	@Override
	public void	render()
	{
		if(!mIsDone)
		{
			if(mMode == MODE_SCORE)
			{
				// The eased size is used as both width and height, and the pivot is recentred
				// afterwards so that the image grows about its middle.
				mScoreSprite.w = mCurrentSize;
				mScoreSprite.h = mCurrentSize;
				mScoreSprite.centerPivot();

				mScoreSprite.angle = mCurrentAngle;
				mScoreSprite.render();
			}
			else
			{
				mOwnGoalSprite.w = mCurrentSize;
				mOwnGoalSprite.h = mCurrentSize;
				mOwnGoalSprite.centerPivot();

				mOwnGoalSprite.angle = mCurrentAngle;
				mOwnGoalSprite.render();
			}
		}
	}

	public final void		startDisplay(int _playerWhoScored, int _mode, int _scoreGained)
	{
		mMode = _mode;
		// Restarting resets every animated value, so a call during a running display starts it
		// over from the beginning.
		mScoreCountdown = SCORE_DISPLAY_TIME;
		mLastPlayerScored = _playerWhoScored;
		mScoreGained = _scoreGained;
		mIsDone = false;

		mTargetSize = GameConsts.SCORE_DISPLAY_SIZE_END;
		mCurrentSize = GameConsts.SCORE_DISPLAY_SIZE_BEGIN;

		// Rotate towards the side of the player who conceded
		if((mLastPlayerScored == 0 && mMode == MODE_OWNGOAL)
			|| (mLastPlayerScored == 1 && mMode != MODE_OWNGOAL))
		{
			// Player 1 scoring normally, or player 0 scoring an own goal, eases from 0 up to 90
			// degrees; every other case eases from 360 down to 270, so both turn a quarter turn
			// but in opposite directions.
			mTargetAngle = 90.0f;
			mCurrentAngle = 0.0f;
		}
		else
		{
			mTargetAngle = 270.0f;
			mCurrentAngle = 360.0f;
		}

		getAudio().playSound(mScore);
	}

	public final boolean	isDone()
	{
		return mIsDone;
	}

	public int				getLastPlayerScored()
	{
		return mLastPlayerScored;
	}
}
