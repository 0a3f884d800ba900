/*
 * One player's paddle, on the left for index 0 and the right for index 1, which eases toward a
 * target y and bounces the ball. Each update first reads keyboard and touch input, which set the
 * target and suspend the AI. After PADDLE_AI_TIMEOUT without input the AI steers the target toward
 * the ball or back to the centre, then the target is clamped to the play field. reflect checks
 * front and top/bottom crossings from the ball's current and last positions, reflects it, adds a
 * PaddleImpact flash, plays a sound and resets the crystal hit counter. init must precede update,
 * render and reflect.
 */
package com.belnonia.pingk.entities;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.belnonia.Bauzoid.graphics.sprite.Sprite;
import com.belnonia.Bauzoid.input.Input;
import com.belnonia.pingk.game.GameConsts;
import com.belnonia.pingk.game.GameLogic;

public class Paddle extends Entity implements IReflectable {

	public static final int PLAYER_1 = 0;
	public static final int PLAYER_2 = 1;

	/**
	 * Expected to be PLAYER_1 or PLAYER_2.
	 */
	private int mPlayerIndex = -1;

	private Sprite mPaddleSprite;

	/**
	 * True while the AI steers; input sets it false and zeroes mAITimeOut, and update sets it true
	 * again once mAITimeOut exceeds PADDLE_AI_TIMEOUT.
	 */
	private boolean mIsAI = true;
	private float mAITimeOut = 0.0f;
	/**
	 * Value from the game's randomizer, redrawn after each PADDLE_AI_RANDOM_TIMER, that offsets
	 * where the AI aims.
	 */
	private float mAIRandom = 0.0f;
	private float mAIRandomTimer = 0.0f;

	/**
	 * The y the sprite eases toward; input and AI write this value, never the sprite's y directly.
	 */
	private float mTargetPositionY = 240.0f;

	/**
	 * dt and sprite y from the start of the last update, read by getMovementSpeed.
	 */
	private float mLastDeltaTime = 0.0f;
	private float mLastPositionY = mTargetPositionY;

	private Sound mPaddleImpact = null;

	public Paddle(GameLogic gameLogic, int playerIndex) {

		super(gameLogic);

		mPlayerIndex = playerIndex;
		// Registered before init, so the sprite that reflect reads exists only after init runs.
		gameLogic.addReflectable(this);

	}

	@Override
	public void init() {
		float x = 0.0f;
		float y = 0.0f;
		float angle = 0.0f;

		if (mPlayerIndex == PLAYER_1) {

			x = GameConsts.PADDLE_DISTANCE_FROM_EDGE_X;
			// Player 1's sprite is turned 180 degrees to face the opposite way.
			angle = 180.0f;

		} else {

			x = GameConsts.VIRTUAL_SCREEN_WIDTH - GameConsts.PADDLE_DISTANCE_FROM_EDGE_X;

		}

		y = getGameLogic().getPlayField().getVirtualHeight() / 2.0f;

		// Target and last position start at the sprite's y, so the paddle does not move on the
		// first frame.
		mTargetPositionY = y;
		mLastPositionY = mTargetPositionY;
		mAITimeOut = 0.0f;

		mPaddleSprite = new Sprite(
				getGameLogic().getGraphics(), 
				new Texture(Gdx.files.internal("data/textures/paddle.png"))
				);

		mPaddleSprite.x = x;
		mPaddleSprite.y = y;
		mPaddleSprite.angle = angle;
		mPaddleSprite.centerPivot();

		mPaddleSprite.color = GameConsts.PINGK_COLOR;

		mPaddleImpact = getAudio().newManagedSound("data/sounds/paddleimpact.wav");

	}

	@Override
	public void exit() {

		if(mPaddleSprite != null) { mPaddleSprite.dispose(); mPaddleSprite = null; }

		getAudio().removeManagedSound(mPaddleImpact);
		mPaddleImpact = null;

	}

	@Override
	public void update(float dt) {

		// Recorded before any movement, so getMovementSpeed yields this frame's displacement over
		// dt.
		mLastPositionY = mPaddleSprite.y;
		mLastDeltaTime = dt;
		mAITimeOut += dt;
		mAIRandomTimer += dt;

		float virtualPlayfieldHeight = getGameLogic().getPlayField().getVirtualHeight();

		// Try to handle any user input first.
		/*
		 *  By setting mIsAI to false in the handleInput method,
		 *  we assure that the AI won't override user input
		 *  if any of it is occuring.
		 */
		handleInput(dt);

		// Each input zeroes mAITimeOut, so the AI takes over only after PADDLE_AI_TIMEOUT of time
		// with no input.
		if (mIsAI == false && mAITimeOut > GameConsts.PADDLE_AI_TIMEOUT) {

			mIsAI = true;

		}

		if (mIsAI) {

			// Compute a new AI Random every two seconds.
			// This make the AI feel 'alive' :)
			if (mAIRandomTimer > GameConsts.PADDLE_AI_RANDOM_TIMER) {

				mAIRandomTimer = 0.0f;

				mAIRandom = getGameLogic().getGame().getRandomizer().nextFloat();

			}

			float x = getGameLogic().getBall().getX();

			// Player 1 follows the ball while its x is below 533.3333 and player 2 while it is
			// above 266.6667, so both follow it between those values; otherwise the paddle drifts
			// back to the centre.
			if ((mPlayerIndex == PLAYER_1 && x < 533.3333f)
					|| (mPlayerIndex == PLAYER_2 && x > 266.6667f)) {

				// Acknowledge the Ball position.

				float aiTargetY = getGameLogic().getBall().getY() + (-GameConsts.PADDLE_AI_VARIANCE + (mAIRandom * 2) * GameConsts.PADDLE_AI_VARIANCE);

				// The aim is ball y plus an offset running from -PADDLE_AI_VARIANCE to
				// +PADDLE_AI_VARIANCE as mAIRandom goes from 0 to 1, with 0.5 giving no offset;
				// each frame the target closes dt times PADDLE_AI_ACCEL of the gap.
				float diff = aiTargetY - mTargetPositionY;
				mTargetPositionY += diff * dt * GameConsts.PADDLE_AI_ACCEL;

			} else {

				// Return back to the middle

				float centerTarget = virtualPlayfieldHeight / 2.0f + (-GameConsts.PADDLE_AI_VARIANCE2 + (mAIRandom * 2) * GameConsts.PADDLE_AI_VARIANCE2);

				// Same smoothing toward the centre, using PADDLE_AI_VARIANCE2 and
				// PADDLE_AI_ACCEL_SLOW.
				float diff = centerTarget - mTargetPositionY;
				mTargetPositionY += diff * dt * GameConsts.PADDLE_AI_ACCEL_SLOW;

			}

		}

		// Keeps the whole paddle plus PADDLE_DISTANCE_FROM_EDGE_Y inside the play field; because
		// this follows handleInput, it limits input targets too.
		float distanceFromEdgeY = mPaddleSprite.h / 2.0f + GameConsts.PADDLE_DISTANCE_FROM_EDGE_Y;

		if (mTargetPositionY < distanceFromEdgeY) {

			mTargetPositionY = distanceFromEdgeY;

		} else if (mTargetPositionY > virtualPlayfieldHeight - distanceFromEdgeY) {

			mTargetPositionY = virtualPlayfieldHeight - distanceFromEdgeY;

		}

		/*
		 * Some spring-back code
		 * 
		 * Definitely could use some improvement!!!
		 */
		if (mTargetPositionY > mPaddleSprite.y) {

			// Moves by dt times PADDLE_INPUT_ACCEL of the gap; when that product exceeds 1 the
			// step overshoots, e.g. a gap of 100 with product 1.6 lands 60 past, so the check
			// below snaps the sprite onto the target.
			float diff = mTargetPositionY - mPaddleSprite.y;
			mPaddleSprite.y += diff * dt * GameConsts.PADDLE_INPUT_ACCEL;

			if (mPaddleSprite.y > mTargetPositionY) {

				mPaddleSprite.y = mTargetPositionY;

			}

		} else if (mTargetPositionY < mPaddleSprite.y) {

			// Mirror of the case above for a target below the sprite's y.
			float diff = mPaddleSprite.y - mTargetPositionY;
			mPaddleSprite.y -= diff * dt * GameConsts.PADDLE_INPUT_ACCEL;

			if (mPaddleSprite.y < mTargetPositionY) {

				mPaddleSprite.y = mTargetPositionY;

			}

		}

		mPaddleSprite.update(dt);

	}

	/**
	 * Keys (W/S for player 1, UP/DOWN for player 2) move the target by 500*dt, and holding both
	 * keys cancels out; a touch in the player's half of the play field (x under 400, or from 400
	 * on) then sets the target to the touch y, overriding the keys.
	 */
	public void handleInput(float dt) {

		Input input = getGameLogic().getGame().getInput();

		// Keys are read only while a hardware keyboard is reported.
		if(Gdx.input.isPeripheralAvailable(com.badlogic.gdx.Input.Peripheral.HardwareKeyboard)) {

			if (mPlayerIndex == PLAYER_1) {

				if (Gdx.input.isKeyPressed(com.badlogic.gdx.Input.Keys.W)) {

					mTargetPositionY -= 500.0f * dt;

					mIsAI = false;
					mAITimeOut = 0.0f;

				}

				if (Gdx.input.isKeyPressed(com.badlogic.gdx.Input.Keys.S)) {

					mTargetPositionY += 500.0f * dt;

					mIsAI = false;
					mAITimeOut = 0.0f;

				}

			} else {

				if (Gdx.input.isKeyPressed(com.badlogic.gdx.Input.Keys.UP)) {

					mTargetPositionY -= 500.0f * dt;

					mIsAI = false;
					mAITimeOut = 0.0f;

				}

				if (Gdx.input.isKeyPressed(com.badlogic.gdx.Input.Keys.DOWN)) {

					mTargetPositionY += 500.0f * dt;

					mIsAI = false;
					mAITimeOut = 0.0f;

				}

			}

		}

		if (mPlayerIndex == PLAYER_1) {

			int id = input.getIdInsideVirtual(0.0f, 0.0f, 400.0f, getGameLogic().getPlayField().getVirtualHeight());

			if (id != -1) {

				mTargetPositionY = input.getVirtualY(id);

				mIsAI = false;
				mAITimeOut = 0.0f;

			}

		} else {

			int id = input.getIdInsideVirtual(400.0f, 0.0f, GameConsts.VIRTUAL_SCREEN_WIDTH, getGameLogic().getPlayField().getVirtualHeight());

			if (id != -1) {

				mTargetPositionY = input.getVirtualY(id);

				mIsAI = false;
				mAITimeOut = 0.0f;

			}

		}

	}

	@Override
	public void render() {

		// The sprite is mirrored while the concave power-up is active.
		mPaddleSprite.mirrorX = getGameLogic().getPowerUpLogic().isConcaveActive();

		mPaddleSprite.render();

	}

	@Override
	public void reflect(Ball ball, float dt) {

		// First, test to see if the ball hits the front of the paddle.
		if(Math.abs(ball.getY() - mPaddleSprite.y) < (mPaddleSprite.h + ball.getHeight()) / 2.0f)
		{
			// This runs only when ball and paddle overlap vertically, meaning their centres are
			// less than half their summed heights apart; the front plane lies half the paddle
			// width minus 5 from its centre, toward the field.
			float offset = mPaddleSprite.w / 2.0f - 5.0f;
			float paddleX = mPaddleSprite.x;

			if(mPlayerIndex == PLAYER_1) {
				paddleX += offset;

				// Crossing test: the ball is now at or past the plane but was in front of it last
				// frame, so a fast ball cannot skip through; e.g. with the plane at 35, last x 40
				// and x 33 count as a hit.
				if(ball.getX() <= paddleX && ball.getLastX() > paddleX) {

					ballHitsPaddleFront(ball, dt);
					ball.setLastPaddleTouched(mPlayerIndex);

					if (getGameLogic().getPowerUpLogic().isConcaveActive()) {
						// With concave active the flash is shifted by PADDLE_IMPACT_CONCAVE_OFFSET
						// and turned the other way.
						getGameLogic().getPaddleImpact().addImpact(mPaddleSprite.x + GameConsts.PADDLE_IMPACT_CONCAVE_OFFSET, mPaddleSprite.y, 0.0f);
					} else {
						getGameLogic().getPaddleImpact().addImpact(mPaddleSprite.x, mPaddleSprite.y, 180.0f);
					}
					getAudio().playSound(mPaddleImpact);

					getGameLogic().getCrystalHitCounter().resetHits();

					// Returning here stops the side test below from reflecting the ball a second
					// time in the same call.
					return;

				}

			} else if (mPlayerIndex == PLAYER_2) {
				paddleX -= offset;

				if(ball.getX() >= paddleX && ball.getLastX() < paddleX) {

					ballHitsPaddleFront(ball, dt);
					ball.setLastPaddleTouched(mPlayerIndex);

					if (getGameLogic().getPowerUpLogic().isConcaveActive()) {
						getGameLogic().getPaddleImpact().addImpact(mPaddleSprite.x - GameConsts.PADDLE_IMPACT_CONCAVE_OFFSET, mPaddleSprite.y, 180.0f);
					} else {
						getGameLogic().getPaddleImpact().addImpact(mPaddleSprite.x, mPaddleSprite.y, 0.0f);
					}
					getAudio().playSound(mPaddleImpact);

					getGameLogic().getCrystalHitCounter().resetHits();

					return;

				}

			}

		}

		// Test to see if the ball considers hitting the top or bottom of the paddle.
		if(Math.abs(ball.getX() - mPaddleSprite.x) < mPaddleSprite.w / 2.0f)
		{
			// While the ball's x is within half the paddle width, crossing the edge at y minus
			// halfHeight with rising y reflects on normal 180, and crossing y plus halfHeight with
			// falling y reflects on normal 0; the angle is then clamped with
			// BALL_STEEPEST_ANGLE_HIT_PADDLE_SIDE.
			float halfHeight = mPaddleSprite.h / 2.0f;

			if(ball.getY() >= mPaddleSprite.y - halfHeight && ball.getLastY() < mPaddleSprite.y - halfHeight)
			{

				ball.reflectAlongNormal(180.0f);
				ball.clampToAngle(GameConsts.BALL_STEEPEST_ANGLE_HIT_PADDLE_SIDE);
				ball.setLastPaddleTouched(mPlayerIndex);

				getAudio().playSound(mPaddleImpact);

				getGameLogic().getCrystalHitCounter().resetHits();

			} else if(ball.getY() <= (mPaddleSprite.y + halfHeight) && ball.getLastY() > (mPaddleSprite.y + halfHeight))
			{

				ball.reflectAlongNormal(0.0f);
				ball.clampToAngle(GameConsts.BALL_STEEPEST_ANGLE_HIT_PADDLE_SIDE);
				ball.setLastPaddleTouched(mPlayerIndex);

				getAudio().playSound(mPaddleImpact);

				getGameLogic().getCrystalHitCounter().resetHits();

			}

		}

	}

	/**
	 * The reflect normal is 90 minus yDifference for player 1 and 270 plus it for player 2, so
	 * equal offsets give mirrored angles; e.g. a ball y 20 above the paddle's with deviation D
	 * gives 90-20D and 270+20D.
	 */
	public void ballHitsPaddleFront(Ball ball, float dt) {

		float newX = mPaddleSprite.x;
		// Ball offset from the paddle centre scaled by PADDLE_HIT_ZONE_DEVIATION; concave flips
		// its sign.
		float yDifference = ((ball.getY() - mPaddleSprite.y) * GameConsts.PADDLE_HIT_ZONE_DEVIATION);

		// Invert input from the momnet that this powerup is active
		if (getGameLogic().getPowerUpLogic().isConcaveActive()) {

			yDifference = -yDifference;

		}

		float direction = 0.0f;
		float paddleDirection = 0.0f;

		// This is for determining angular velocity direction in the -end of this method, nothing more
		float spinDirection = 0.0f;

		if (mPlayerIndex == PLAYER_1) {

			paddleDirection = 270.0f;

			direction = 90.0f - yDifference;

			// We set the X so that we get an accurate reflection
			newX += mPaddleSprite.w / 3.0f;

			// Inverted angular velocity direction on first player paddle.
			spinDirection = -1.0f;

		} else if (mPlayerIndex == PLAYER_2) {

			paddleDirection = 90.0f;

			direction = 270.0f + yDifference;

			// We set the X so that we get an accurate reflection
			newX -= mPaddleSprite.w / 3.0f;

			// Normal angular velocity direction on second player paddle.
			spinDirection = 1.0f;

		}

		// Set the X position
		ball.setX(newX);
		// Before reflecting, the ball was moved to a third of the paddle width from the paddle
		// centre, on the field side, so it leaves from in front of the paddle.
		ball.reflectAlongNormal(direction);

		// We want to adjust the direction based on the spin in which the paddle is moving.
		float angularSpeed = getMovementSpeed() * GameConsts.BALL_TOP_SPIN_INTENSITY * spinDirection;
		// Added spin is the paddle's speed times BALL_TOP_SPIN_INTENSITY, negated for player 1;
		// e.g. a paddle moving at 250 on player 1's side adds -250 times the intensity.
		ball.setAngularVelocity( ball.getAngularVelocity() + angularSpeed);

		// The clamp comes last, after both the offset and the spin have been applied.
		ball.clampToAngle(GameConsts.BALL_STEEPEST_ANGLE_HIT_PADDLE_FRONT);

	}

	/**
	 * Signed vertical speed over the last update, positive when y grew; e.g. a move of 4 units
	 * over a dt of 0.016 gives 250.
	 */
	public float getMovementSpeed() {

		return (mPaddleSprite.y - mLastPositionY) / mLastDeltaTime;

	}

}
