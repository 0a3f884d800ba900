/*
 * Plays an animated intro with six letter sprites. They fly in from off-screen corners into a
 * paddle shape, the sixth sprite then acts as a ball that hits the paddle and bounces away, and
 * finally all six ease into a centered row. `update` drives a state machine that steps strictly
 * from `STATE_INITIAL` through `STATE_LOGO_WAIT`, and each helper method sets the next state when
 * its motion completes. After `GameConsts.LOGO_TIMEOUT` in the last state, or on any touch, it
 * switches to the title state. `init` loads the sounds, and `exit` releases them along with the
 * sprites.
 */
package com.belnonia.pingk.gamestates;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.belnonia.Bauzoid.app.Game;
import com.belnonia.Bauzoid.gamestates.BaseGameState;
import com.belnonia.Bauzoid.graphics.sprite.Sprite;
import com.belnonia.Bauzoid.math.Matrix4;
import com.belnonia.Bauzoid.math.Vector2;
import com.belnonia.pingk.game.GameConsts;

public class LogoState extends BaseGameState
{
	/**
	 * Array order fixes the sprite index; index 5 is the one animated as the ball.
	 */
	private static String[] mBelnoniaTextures = {
		"data/textures/logo_g.png",
		"data/textures/logo_e.png",
		"data/textures/logo_b.png",
		"data/textures/logo_a.png",
		"data/textures/logo_u.png",
		"data/textures/logo_z.png"
	};
	
	private static final int STATE_INITIAL = 0;
	private static final int STATE_ARRANGE_TO_PADDLE = 1;

	private static final int STATE_BALL_MOVE = 2;
	private static final int STATE_BALL_BOUNCE = 3;
	
	private static final int STATE_ARRANGE_TO_LOGO = 4;
	private static final int STATE_LOGO_WAIT = 5;
	
	private static final int NUM_SPRITES = mBelnoniaTextures.length;

	private static final float PADDLE_OFFSET_X = 12;
	private static final float PADDLE_OFFSET_Y = 25;
	private static final float CHAR_DISTANCE = 50;
	
	private static final float LOGO_Z_SPEED = 1200.0f;
	private static final float LOGO_Z_SPEED_BOUNCE = 800.0f;
	private static final float LOGO_ACCEL = 7.0f;
	
	private Sprite 		mBelnoniaLogo[] = new Sprite[NUM_SPRITES];
	private Vector2		mFinalPositions[] = new Vector2[NUM_SPRITES];
	/**
	 * Indexes 0–4 are the paddle targets. Index 5 is the ball's start position, just past the
	 * right edge.
	 */
	private Vector2[] 	mPaddlePositions = 
		{
			new Vector2(188, 265),
			new Vector2(200, 290),
			new Vector2(188, 215),
			
			new Vector2(200, 190),
			new Vector2(182, 240),
			new Vector2(864, 240),
		};
	/**
	 * Only the x components of the ball and bounce targets are used; y stays at the paddle
	 * position.
	 */
	private Vector2		mBallTarget = new Vector2(207, 192);
	private Vector2		mBounceTarget = new Vector2(400, 480);
	
	private int			mCurrentState = STATE_INITIAL;
	private float		mTimer = 0.0f;
	private Sound		mBounce = null;
	private Sound		mWoosh = null;
	
	public LogoState(Game game)
	{
		super(game);
		setFading(true, true);
	}
	
	@Override
	public void init() 
	{
		for (int i = 0; i < NUM_SPRITES; i++) {
			mBelnoniaLogo[i] = new Sprite(getGraphics(), new Texture(mBelnoniaTextures[i]));
			// The random values only choose a side: x at or above 400 becomes 864 (off the right
			// edge), otherwise -64, and y becomes 544 or -64. Each letter therefore starts at one
			// of four off-screen corners.
			mBelnoniaLogo[i].x = getGame().getRandomFloat(0, GameConsts.VIRTUAL_SCREEN_WIDTH);
			mBelnoniaLogo[i].y = getGame().getRandomFloat(0, GameConsts.VIRTUAL_SCREEN_HEIGHT);
			if (mBelnoniaLogo[i].x >= 400) {
				mBelnoniaLogo[i].x = 864;
			} else {
				mBelnoniaLogo[i].x = -64;
			}
			if (mBelnoniaLogo[i].y >= 240) {
				mBelnoniaLogo[i].y = 544;
			} else {
				mBelnoniaLogo[i].y = -64;
			}
			mBelnoniaLogo[i].pivotX = 0;
			mBelnoniaLogo[i].pivotY = mBelnoniaLogo[i].h;
			mBelnoniaLogo[i].color = GameConsts.PINGK_COLOR.copy(); 
		}
		// Lays the letters 50 apart, centered; for a width of 800 the row spans 300 and starts at
		// 250, giving x = 250, 300, …, 500.
		float totalW = CHAR_DISTANCE * NUM_SPRITES;
		float posX = (GameConsts.VIRTUAL_SCREEN_WIDTH - totalW) / 2.0f;
		for (int i=0; i<NUM_SPRITES; i++) {
			mFinalPositions[i] = new Vector2(posX + i * CHAR_DISTANCE, 240.0f);
		}
		
		// Overrides the random corner so the ball starts at its fixed launch point.
		mBelnoniaLogo[5].x = mPaddlePositions[5].x;
		mBelnoniaLogo[5].y = mPaddlePositions[5].y;
		mTimer = 0.0f;
		
		mBounce = getGame().getAudio().newManagedSound("data/sounds/paddleimpact.wav");
		mWoosh = getGame().getAudio().newManagedSound("data/sounds/woosh.wav");
	}

	@Override
	public void exit() 
	{
		for (int i=0; i<NUM_SPRITES; i++) {
			// The null check skips entries that were never created or were already disposed.
			if( mBelnoniaLogo[i] != null ) {
				mBelnoniaLogo[i].dispose();
				mBelnoniaLogo[i] = null;
			}
		}
		getGame().getAudio().removeManagedSound(mBounce);
		mBounce = null;
		getGame().getAudio().removeManagedSound(mWoosh);
		mWoosh = null;
	}

	@Override
	public void update(float deltaTime) 
	{
		if (Gdx.input.justTouched())
			switchTo(TitleState.class);
		
		switch (mCurrentState) {
			case STATE_INITIAL:
				// Plays the sound once, because the state advances in the same call.
				getGame().getAudio().playSound(mWoosh);
				mCurrentState = STATE_ARRANGE_TO_PADDLE;
				break;
				
			case STATE_ARRANGE_TO_PADDLE:
				updateArrangeToPaddle(deltaTime);
				break;
				
			case STATE_BALL_MOVE:
				updateBallMove(deltaTime);
				break;
				
			case STATE_BALL_BOUNCE:
				updateBallBounce(deltaTime);
				break;
				
			case STATE_ARRANGE_TO_LOGO:
				updateArrangeToLogo(deltaTime);
				break;
				
			case STATE_LOGO_WAIT:
				updateLogoWait(deltaTime);
				break;
		}
	}
	
	public void updateArrangeToPaddle(float deltaTime)
	{
		boolean canSwitchState = true;
		
		// Skips index 5 so the ball stays at its launch point while the paddle forms.
		for (int i=0; i<NUM_SPRITES-1; i++) {
			float diffX = mPaddlePositions[i].x - mBelnoniaLogo[i].x;
			// Each frame closes `LOGO_ACCEL * deltaTime` of the remaining gap. The state switches
			// only after every letter's pre-move gap is within 1 unit on both axes.
			mBelnoniaLogo[i].x += diffX * deltaTime * LOGO_ACCEL;
			
			float diffY = mPaddlePositions[i].y - mBelnoniaLogo[i].y;
			mBelnoniaLogo[i].y += diffY * deltaTime * LOGO_ACCEL;
			
			if (Math.abs(diffX) > 1.0f) canSwitchState = false;
			if (Math.abs(diffY) > 1.0f) canSwitchState = false;
		}
		
		// do we need to switch to the ball move state?
		if (canSwitchState) {
			mCurrentState = STATE_BALL_MOVE;
		}
	}
	
	public void updateBallMove(float deltaTime)
	{
		// ball still need to go back to the paddle?
		if (mBelnoniaLogo[5].x > mBallTarget.x) {
			// Constant 1200 units per second; from 864 to 207 is 657 units, about 0.55 seconds.
			// The clamp makes the next frame hit the else branch exactly at the target.
			mBelnoniaLogo[5].x -= LOGO_Z_SPEED * deltaTime;
			
			if (mBelnoniaLogo[5].x < mBallTarget.x)
				mBelnoniaLogo[5].x = mBallTarget.x;
		} else {
			getGame().getAudio().playSound(mBounce);
			mCurrentState = STATE_BALL_BOUNCE;
		}
	}
	
	public void updateBallBounce(float deltaTime)
	{
		if (mBelnoniaLogo[5].x < mBounceTarget.x) {
			// 800 units per second from 207 to 400, about 0.24 seconds, clamped at the target.
			mBelnoniaLogo[5].x += LOGO_Z_SPEED_BOUNCE * deltaTime;
			
			if (mBelnoniaLogo[5].x > mBounceTarget.x)
				mBelnoniaLogo[5].x = mBounceTarget.x;
		} else {
			getGame().getAudio().playSound(mWoosh);
			mCurrentState = STATE_ARRANGE_TO_LOGO;
		}
	}
	
	
	public void updateArrangeToLogo(float deltaTime)
	{
		boolean canSwitchState = true;
		
		// Includes the ball, so all six sprites converge on the final row.
		for (int i=0; i<NUM_SPRITES; i++)
		{
			float diffX = mFinalPositions[i].x - mBelnoniaLogo[i].x;
			mBelnoniaLogo[i].x += diffX * deltaTime * LOGO_ACCEL;
			
			
			float diffY = mFinalPositions[i].y - mBelnoniaLogo[i].y;
			mBelnoniaLogo[i].y += diffY * deltaTime * LOGO_ACCEL;
			
			if (Math.abs(diffX) > 1.0f) canSwitchState = false;
			if (Math.abs(diffY) > 1.0f) canSwitchState = false;
		}
		
		// switch state?
		if (canSwitchState) {
			mCurrentState = STATE_LOGO_WAIT;
		}
	}
	
	public void updateLogoWait(float deltaTime)
	{
		mTimer += deltaTime;
		
		if (mTimer > GameConsts.LOGO_TIMEOUT) {
			switchTo(TitleState.class);
		}
	}

	@Override
	public void render() 
	{
		getGraphics().clear(0.05f, 0.05f, 0.05f, 0.0f);
		getRenderStates().projection = Matrix4.createOrtho(0.0f, 799.0f, 479.0f, 0.0f, 0.0f, 1.0f);
		

		for (int i = 0; i < NUM_SPRITES; i++)
		{
			mBelnoniaLogo[i].render();
		}
	}

}
