/*
 * Simulates the ball. It moves along a heading angle at a speed that grows over time, curves by an
 * angular velocity that decays toward zero, bounces off the top and bottom borders and off every
 * reflectable the game logic lists, and reports a score when it crosses the left or right border.
 * update runs these steps in a fixed order and saves the pre-move position first, because the
 * border and paddle tests compare it with the new one. The heading uses sin for x and cos for y,
 * so 0 degrees moves toward +y and 90 toward +x. Resets, bounces and scoring add points to
 * BallTrail, and the angular velocity also drives the background monkeys' spin.
 */
package com.belnonia.pingk.entities;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.belnonia.Bauzoid.graphics.sprite.Sprite;
import com.belnonia.Bauzoid.math.MathUtil;
import com.belnonia.Bauzoid.math.Vector2;
import com.belnonia.pingk.game.GameConsts;
import com.belnonia.pingk.game.GameLogic;

public class Ball extends Entity {

    public static final int DIRECTION_LEFT = 0;
    public static final int DIRECTION_RIGHT = 1;

    private Sprite mBallSprite = null;
    private float mRotation = 0.0f;
    /**
     * Distance per second; moveForward scales it by the frame time.
     */
    private float mSpeed = GameConsts.BALL_INITIAL_SPEED;
    private float mSpeedUpTimer = 0;
    private float mAngularVelocity = 0;
    /**
     * Position before this frame's move; the border tests need it so a crossing is handled only on
     * the frame the ball passes the line.
     */
    private Vector2 mLastPosition = new Vector2();
    /**
     * -1 means no paddle has touched the ball since the last reset; the value is handed to
     * playerGainsScore.
     */
    private int mLastPaddleTouched = -1;
    private Sound mWallImpact = null;

    public Ball(GameLogic gameLogic) {
        super(gameLogic);
    }

    @Override
    public void init() {
        mBallSprite = new Sprite(getGameLogic().getGraphics(), new Texture(Gdx.files.internal("data/textures/ball.png")));
        mBallSprite.x = 400f;
        mBallSprite.y = getGameLogic().getPlayField().getVirtualHeight() / 2f;
        mBallSprite.w = GameConsts.BALL_SIZE;
        mBallSprite.h = GameConsts.BALL_SIZE;
        mBallSprite.centerPivot();
        // Assigns the shared PINGK_COLOR object itself, which the trail also uses for its colour.
        mBallSprite.color = GameConsts.PINGK_COLOR;
        mWallImpact = getAudio().newManagedSound("data/sounds/wallimpact.wav");
        // reset only seeds the trail with one point, and buildGeometry returns early with fewer
        // than two, so this works before the trail's mesh exists.
        reset(DIRECTION_LEFT);
    }

    @Override
    public void exit() {
        if (mBallSprite != null) {
            mBallSprite.dispose();
            mBallSprite = null;
        }

        getAudio().removeManagedSound(mWallImpact);
        mWallImpact = null;
    }

    /**
     * LEFT sets a heading of 270 degrees (sin = -1, toward -x) and RIGHT 90 (toward +x); any other
     * value keeps the current heading, but speed, spin and position still reset.
     */
    public void reset(int direction) {
        mSpeed = GameConsts.BALL_INITIAL_SPEED;
        mSpeedUpTimer = 0;
        mAngularVelocity = 0;
        mLastPaddleTouched = -1;
        if (direction == DIRECTION_LEFT) {
            mRotation = 270.0f;
        } else if (direction == DIRECTION_RIGHT) {
            mRotation = 90.0f;
        }
        mBallSprite.x = 400f;
        mBallSprite.y = getGameLogic().getPlayField().getVirtualHeight() / 2f;

        // The trail is cleared and reseeded at the centre so the ribbon does not stretch back to
        // where the ball was before.
        getGameLogic().getBallTrail().reset();
        getGameLogic().getBallTrail().addTrailPoint(mBallSprite.x, mBallSprite.y, mRotation);

        // Makes the saved position match the new one, so the next border test does not see a jump
        // from the old spot.
        updateLastPosition();
    }

    @Override
    public void update(float deltaTime) {
        // Reflections run after the move, and the board reflection runs last, so its clamp has the
        // final say on y before scoring is checked.
        speedUp(deltaTime);
        updateLastPosition();
        processAngularVelocity(deltaTime);
        moveForward(deltaTime);
        reflectFromEntities(deltaTime);
        reflectFromBoard(deltaTime);
        checkPlayerGainsScore();

        // smaller visual hack... makes monkeys rotate when ball rotates
        getGameLogic().getBackground().setMonkeyRotationSpeed(mAngularVelocity);
        mBallSprite.update(deltaTime);
    }

    /**
     * Every BALL_SPEEDUP_TIMER seconds the speed rises by one step; subtracting keeps leftover
     * time, but at most one step is added per frame even if deltaTime spans several intervals.
     */
    public void speedUp(float deltaTime) {
        mSpeedUpTimer += deltaTime;
        if (mSpeedUpTimer >= GameConsts.BALL_SPEEDUP_TIMER) {
            mSpeedUpTimer -= GameConsts.BALL_SPEEDUP_TIMER;
            mSpeed += GameConsts.BALL_SPEEDUP_INCREASE;
        }
        // Decays spin toward zero without crossing it: with velocity 10, a decrease rate of 30 and
        // a 0.5 s frame, 10 - 15 = -5 is clamped to 0.
        if (mAngularVelocity > 0) {
            mAngularVelocity -= GameConsts.BALL_ANGULAR_SPEED_DECREASE * deltaTime;
            if (mAngularVelocity < 0) {
                mAngularVelocity = 0;
            }
        } else if (mAngularVelocity < 0) {
            mAngularVelocity += GameConsts.BALL_ANGULAR_SPEED_DECREASE * deltaTime;
            if (mAngularVelocity > 0) {
                mAngularVelocity = 0;
            }
        }
    }

    public void processAngularVelocity(float deltaTime) {
        // The heading is left unwrapped here; clampToAngle and reflectAlongNormal wrap it into
        // 0–360.
        mRotation += mAngularVelocity * deltaTime;
    }

    public void moveForward(float deltaTime) {
        // Unit heading vector scaled to this frame's distance: at 90 degrees, speed 200 and dt
        // 0.01, the ball moves about (2, 0).
        Vector2 move = new Vector2();
        move.x = ((float) Math.sin(Math.toRadians(mRotation)));
        move.y = ((float) Math.cos(Math.toRadians(mRotation)));
        move.setLength(mSpeed * deltaTime);

        mBallSprite.x += move.x;
        mBallSprite.y += move.y;
    }

    public void reflectFromBoard(float deltaTime) {
        float virtualPlayFieldHeight = getGameLogic().getPlayField().getVirtualHeight();
        // The clamped y is computed before the branches so the crystal spawns just inside the
        // border, and it is written at the end so the ball never stays outside the band.
        float newY = MathUtil.clamp(mBallSprite.y, GameConsts.PLAYFIELD_BORDER_Y, getGameLogic().getPlayField().getVirtualHeight() - GameConsts.PLAYFIELD_BORDER_Y);

        // Bottom border: it fires only if the last position was still inside, and it reflects
        // about heading 0, which points +y back into the field.
        if (mBallSprite.y < GameConsts.PLAYFIELD_BORDER_Y && mLastPosition.y >= GameConsts.PLAYFIELD_BORDER_Y) {
            reflectAlongNormal(0.0f);
            clampToAngle(GameConsts.BALL_STEEPEST_ANGLE_REFLECT_FROM_BOARD);
            getGameLogic().getPlayField().createImpact(mBallSprite.x, GameConsts.PLAYFIELD_BORDER_Y - GameConsts.PLAYFIELD_IMPACT_OFFSET_Y, 180.0f);
            getAudio().playSound(mWallImpact);

            // An active crystal spawns once at the bounce point, moving into the field, and the
            // power-up is turned off.
            if (getGameLogic().getPowerUpLogic().isCrystalActive()) {
                getGameLogic().getCrystals().spawnCrystal(getX(), newY + 8.0f, new Vector2(0, 1));
                getGameLogic().getPowerUpLogic().deactivateCrystal();
            }

        } else if (mBallSprite.y > virtualPlayFieldHeight - GameConsts.PLAYFIELD_BORDER_Y && mLastPosition.y <= virtualPlayFieldHeight - GameConsts.PLAYFIELD_BORDER_Y) {
            // Top border: it reflects about heading 180, which points -y, and the crystal is sent
            // downward.
            reflectAlongNormal(180);
            clampToAngle(GameConsts.BALL_STEEPEST_ANGLE_REFLECT_FROM_BOARD);
            getGameLogic().getPlayField().createImpact(mBallSprite.x, virtualPlayFieldHeight - GameConsts.PLAYFIELD_BORDER_Y + GameConsts.PLAYFIELD_IMPACT_OFFSET_Y, 0.0f);
            getAudio().playSound(mWallImpact);

            if (getGameLogic().getPowerUpLogic().isCrystalActive()) {
                getGameLogic().getCrystals().spawnCrystal(getX(), newY - 8.0f, new Vector2(0, -1));
                getGameLogic().getPowerUpLogic().deactivateCrystal();
            }
        }

        mBallSprite.y = newY;
    }

    public void reflectFromEntities(float deltaTime) {
        for (int i = 0; i < getGameLogic().getNumReflectables(); ++i) {
            IReflectable reflectable = getGameLogic().getReflectable(i);
            reflectable.reflect(this, deltaTime);
        }
    }

    /**
     * Passing the left border scores for player 1 and passing the right border for player 0; the
     * trail point uses a fixed normal angle at the scoring line.
     */
    public void checkPlayerGainsScore() {
        if (mBallSprite.x < GameConsts.PLAYFIELD_BORDER_X) {
            getGameLogic().playerGainsScore(1, mLastPaddleTouched);
            getGameLogic().getBallTrail().addTrailPoint(mBallSprite.x, mBallSprite.y, 270.0f);
        } else if (mBallSprite.x > GameConsts.VIRTUAL_SCREEN_WIDTH - GameConsts.PLAYFIELD_BORDER_X) {
            getGameLogic().playerGainsScore(0, mLastPaddleTouched);
            getGameLogic().getBallTrail().addTrailPoint(mBallSprite.x, mBallSprite.y, 90.0f);
        }
    }

    public void updateLastPosition() {
        mLastPosition.x = mBallSprite.x;
        mLastPosition.y = mBallSprite.y;
    }

    /**
     * Wraps the heading into 0–360 and keeps it at least steepestAngle away from straight +y (0)
     * or -y (180). With 30: 10 becomes 30, 350 becomes 330, 170 becomes 150 and 190 becomes 210. A
     * value of zero or less only wraps the heading.
     */
    public void clampToAngle(float steepestAngle) {
        mRotation = MathUtil.stayInDegrees0to360(mRotation);

        if (steepestAngle <= 0.0f) {
            return;
        }

        if (mRotation < steepestAngle) {
            mRotation = steepestAngle;
        }
        if (mRotation > 360.0f - steepestAngle) {
            mRotation = 360.0f - steepestAngle;
        }

        if (mRotation > 180.0f - steepestAngle && mRotation <= 180.0f) {
            mRotation = 180.0f - steepestAngle;
        }

        if (mRotation < 180.0f + steepestAngle && mRotation >= 180.0f) {
            mRotation = 180.0f + steepestAngle;
        }
    }

    /**
     * Turns the heading around, mirrors it about the normal angle, and flips it with 360 minus the
     * heading if turnDegrees still puts it 90 degrees or more from the normal. Example: a ball
     * heading 135 (down and to the right) hits the bottom wall (normal 0); 135 + 180 = 315, then 0
     * + (0 - 315) = -315, which is 45 once wrapped into 0–360, so it leaves up and to the right.
     */
    public void reflectAlongNormal(float rot) {
        mRotation += 180f;
        mRotation = MathUtil.stayInDegrees0to360(mRotation);

        float difference = rot - mRotation;
        mRotation = rot + difference;
        mRotation = MathUtil.stayInDegrees0to360(mRotation);

        if (MathUtil.turnDegrees(mRotation, rot) >= 90f) {
            mRotation = 360.0f - mRotation;
            mRotation = MathUtil.stayInDegrees0to360(mRotation);
        }

        // The trail point takes the normal angle, so the ribbon's cross-section at the bounce lies
        // along the wall.
        getGameLogic().getBallTrail().addTrailPoint(getX(), getY(), rot);
    }

    public void setLastPaddleTouched(int paddle) {
        mLastPaddleTouched = paddle;
    }

    @Override
    public void render() {
        mBallSprite.render();
    }

    public float getX() {
        return mBallSprite.x;
    }

    public float getY() {
        return mBallSprite.y;
    }

    public void setX(float x) {
        mBallSprite.x = x;
    }

    public void setY(float y) {
        mBallSprite.y = y;
    }

    public float getLastX() {
        return mLastPosition.x;
    }

    public float getLastY() {
        return mLastPosition.y;
    }

    public float getWidth() {
        return mBallSprite.w;
    }

    public float getHeight() {
        return mBallSprite.h;
    }

    public float getAngularVelocity() {
        return mAngularVelocity;
    }

    /**
     * Clamped to ±BALL_MAXIMUM_ANGULAR_SPEED, so reflectables cannot spin the ball without limit.
     */
    public void setAngularVelocity(float angularSpeed) {
        mAngularVelocity = MathUtil.clamp(angularSpeed, -GameConsts.BALL_MAXIMUM_ANGULAR_SPEED, GameConsts.BALL_MAXIMUM_ANGULAR_SPEED);
    }

    /**
     * Velocity per second, unlike the per-frame step in moveForward.
     */
    public Vector2 getMoveDirection() {
        Vector2 move = new Vector2();
        move.x = ((float) Math.sin(Math.toRadians(mRotation)));
        move.y = ((float) Math.cos(Math.toRadians(mRotation)));
        move.setLength(mSpeed);

        return move;
    }

}
