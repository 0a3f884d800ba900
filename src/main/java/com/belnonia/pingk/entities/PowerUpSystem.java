/*
 * Spawns collectible power-ups at random intervals and positions, tracks them until the ball
 * touches one, and then hands the pickup to a PowerUpLogic effect object or to the game's barrier
 * or crystal managers. Each frame, update advances the effect, counts down the spawn timer, tests
 * every live power-up against the ball position, and then advances the bubble particles that each
 * spawn starts. init must run before update or render, because it creates the effect, the shared
 * bubble sprite, both weighted choosers and the sounds that exit later releases.
 */
package com.belnonia.pingk.entities;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.belnonia.Bauzoid.graphics.sprite.Sprite;
import com.belnonia.Bauzoid.math.RandomChooser;
import com.belnonia.pingk.game.GameConsts;
import com.belnonia.pingk.game.GameLogic;

import java.util.Vector;

public class PowerUpSystem extends Entity
{
	/**
	 * Seconds until the next spawn attempt; the first attempt comes 3 seconds in, and later delays
	 * come from getNextSpawnTime.
	 */
	private float					mSpawnTimer = 3.0f;

	private Vector<PowerUp>			mPowerUps = new Vector<PowerUp>();
	private Vector<SpawnParticle>	mParticles = new Vector<SpawnParticle>();

	/**
	 * One sprite shared by every SpawnParticle; each particle overwrites its position, size and
	 * pivot before drawing, so the sprite carries no per-particle state between draws.
	 */
	private Sprite					mBubble = null;

	private PowerUpLogic			mPowerUpEffect = null;

	/**
	 * Weighted choice over all eight power-up types, keyed by enum ordinal so that the result can
	 * index PowerUp.Type.values().
	 */
	private RandomChooser			mRandomChooser = new RandomChooser();
	/**
	 * Same weights without the two barrier types; it is consulted only when the barrier count is
	 * at its limit and a barrier was drawn.
	 */
	private RandomChooser			mRandomChooserNoBarriers = new RandomChooser();

	private Sound					mPickup = null;
	private Sound					mPowerUpAppears = null;

	public PowerUpSystem(GameLogic _logic)
	{
		super(_logic);
	}

	@Override
	public void		init()
	{
		mPowerUpEffect = new PowerUpLogic(getGameLogic());
		mPowerUpEffect.init();

		mBubble = new Sprite(getGraphics(), new Texture(Gdx.files.internal("data/textures/bubble.png")));
		mBubble.color = GameConsts.PINGK_COLOR.copy();

		//Set up our randomly spawning power ups
		mRandomChooser.addEntry(PowerUp.Type.POWERUP_CONCAVE.ordinal(), GameConsts.POWERUP_PROBABILITY_CONCAVE);
		mRandomChooser.addEntry(PowerUp.Type.POWERUP_MOSAIC.ordinal(), GameConsts.POWERUP_PROBABILITY_MOSAIC);
		mRandomChooser.addEntry(PowerUp.Type.POWERUP_FLOWER.ordinal(), GameConsts.POWERUP_PROBABILITY_FLOWER);
		mRandomChooser.addEntry(PowerUp.Type.POWERUP_HOURGLASS.ordinal(), GameConsts.POWERUP_PROBABILITY_HOURGLASS);
		mRandomChooser.addEntry(PowerUp.Type.POWERUP_CRYSTAL.ordinal(), GameConsts.POWERUP_PROBABILITY_CRYSTAL);
		mRandomChooser.addEntry(PowerUp.Type.POWERUP_BOMB.ordinal(), GameConsts.POWERUP_PROBABILITY_BOMB);
		mRandomChooser.addEntry(PowerUp.Type.POWERUP_BARRIER_HORIZONTAL.ordinal(), GameConsts.POWERUP_PROBABILITY_BARRIER_HORIZONTAL);
		mRandomChooser.addEntry(PowerUp.Type.POWERUP_BARRIER_VERTICAL.ordinal(), GameConsts.POWERUP_PROBABILITY_BARRIER_VERTICAL);

		//And the backup option for when there are too many barriers on screen
		mRandomChooserNoBarriers.addEntry(PowerUp.Type.POWERUP_CONCAVE.ordinal(), GameConsts.POWERUP_PROBABILITY_CONCAVE);
		mRandomChooserNoBarriers.addEntry(PowerUp.Type.POWERUP_MOSAIC.ordinal(), GameConsts.POWERUP_PROBABILITY_MOSAIC);
		mRandomChooserNoBarriers.addEntry(PowerUp.Type.POWERUP_FLOWER.ordinal(), GameConsts.POWERUP_PROBABILITY_FLOWER);
		mRandomChooserNoBarriers.addEntry(PowerUp.Type.POWERUP_HOURGLASS.ordinal(), GameConsts.POWERUP_PROBABILITY_HOURGLASS);
		mRandomChooserNoBarriers.addEntry(PowerUp.Type.POWERUP_CRYSTAL.ordinal(), GameConsts.POWERUP_PROBABILITY_CRYSTAL);
		mRandomChooserNoBarriers.addEntry(PowerUp.Type.POWERUP_BOMB.ordinal(), GameConsts.POWERUP_PROBABILITY_BOMB);

		mPickup = getAudio().newManagedSound("data/sounds/pickup.wav");
		mPowerUpAppears = getAudio().newManagedSound("data/sounds/powerup_appears.wav");
	}

	@Override
	public void		exit()
	{
		mPowerUpEffect.exit();

		// Each power-up is exited before the list is cleared so that it can release what its own
		// init set up.
		for(int i = 0; i < mPowerUps.size(); ++i)
			mPowerUps.get(i).exit();

		mPowerUps.clear();
		mParticles.clear();

		if(mBubble != null)
		{
			mBubble.dispose();
			mBubble = null;
		}

		getAudio().removeManagedSound(mPickup);
		mPickup = null;

		getAudio().removeManagedSound(mPowerUpAppears);
		mPowerUpAppears = null;
	}

	@Override
	public void		update(float _deltaTime)
	{
		mPowerUpEffect.update(_deltaTime);

		mSpawnTimer -= _deltaTime;
		if(mSpawnTimer < 0.0f)
		{
			spawnPowerUp();
			// The timer is reset after every expiry, even when spawnPowerUp returns early because
			// the cap was reached or nothing could be chosen, so a full field only delays the next
			// attempt.
			mSpawnTimer = getNextSpawnTime();
		}

		// The index advances only when nothing was removed, so the element that shifts into slot i
		// after a removal is still checked in this frame.
		for(int i = 0; i < mPowerUps.size();)
		{
			PowerUp powerup = mPowerUps.get(i);
			powerup.update(_deltaTime);

			Ball ball = getGameLogic().getBall();

			// A pickup happens when the ball's position lies inside the power-up; the power-up is
			// exited and removed right after its effect fires, so each one is collected at most
			// once.
			if(powerup.isInside(ball.getX(), ball.getY()))
			{
				getAudio().playSound(mPickup);

				activatePowerUp(powerup);

				mPowerUps.get(i).exit();
				mPowerUps.remove(i);
			}
			else
			{
				++i;
			}
		}

		updateParticles(_deltaTime);
	}

	public void		updateParticles(float _dt)
	{
		for(int i = 0; i < mParticles.size();)
		{
			SpawnParticle part = mParticles.get(i);
			part.update(_dt);

			// Finished particles are dropped in place, with the same index handling as the
			// power-up loop above.
			if(part.isDone())
				mParticles.remove(i);
			else
				++i;
		}

		mPowerUpEffect.render();
	}

	@Override
	public void		render()
	{
		for(int i = 0; i < mPowerUps.size(); ++i)
			mPowerUps.get(i).render();

		for(int i = 0; i < mParticles.size(); ++i)
			mParticles.get(i).render();
	}

	public void		spawnPowerUp()
	{
		// At or above the cap no power-up spawns, and the sound and particle burst are skipped
		// too.
		if(mPowerUps.size() >= GameConsts.POWERUP_MAX_SPAWNED)
			return;

		int whichType = mRandomChooser.chooseEntry();

		//If there are very many barriers on screen
		if(getGameLogic().getBarriers().getNumBarriers() >= GameConsts.POWERUP_BARRIERS_MAX_PARTICLES)
		{
			//Then check if they chose a barrier type
			if(whichType == PowerUp.Type.POWERUP_BARRIER_HORIZONTAL.ordinal()
				|| whichType == PowerUp.Type.POWERUP_BARRIER_VERTICAL.ordinal())
			{
				//If that happens, show something instead
				whichType = mRandomChooserNoBarriers.chooseEntry();

				//Or if nothing could be chosen
				if(whichType == -1) //show nothing
					return;
			}
		}

		//If no crystals on screen
		if(whichType == PowerUp.Type.POWERUP_BOMB.ordinal()
			&& getGameLogic().getCrystals().getNumCrystals() == 0)
		{
			//then show a crystal instead
			whichType = PowerUp.Type.POWERUP_CRYSTAL.ordinal();
		}

		// x lies between 100 and 100 + POWERUP_RANGE_X; y keeps 112 units clear of the top and
		// bottom of the virtual field, so a height of 480 gives 112 to 368.
		float x = getGameLogic().getGame().getRandomFloat(100.0f, 100.0f + GameConsts.POWERUP_RANGE_X);
		float y = getGameLogic().getGame().getRandomFloat(112.0f, getGameLogic().getPlayField().getVirtualHeight() - 112.0f);

		// whichType is an ordinal from a chooser or from one of the substitutions above, so it
		// maps straight back to its enum constant.
		PowerUp powerup = new PowerUp(getGameLogic(), PowerUp.Type.values()[whichType], x, y);

		powerup.init();

		mPowerUps.add(powerup);

		startParticlesAt(powerup.getX(), powerup.getY());

		getAudio().playSound(mPowerUpAppears);
	}

	public float	getNextSpawnTime()
	{
		return getGameLogic().getGame().getRandomFloat(GameConsts.POWERUP_SPAWN_TIME_MINIMUM, GameConsts.POWERUP_SPAWN_TIME_MAXIMUM);
	}

	public void		startParticlesAt(float _x, float _y)
	{
		// Each particle gets a random offset within plus or minus the spread, a velocity within
		// plus or minus the movement, and a start size; all of them shrink at 80 units per second,
		// so a size of 40 lasts half a second.
		for(int i = 0; i < GameConsts.POWERUP_SPARKLE_MAX_BUBBLES; ++i)
		{
			float x = getGameLogic().getGame().getRandomFloat(_x - GameConsts.POWERUP_SPARKLE_SPREAD, _x + GameConsts.POWERUP_SPARKLE_SPREAD);
			float y = getGameLogic().getGame().getRandomFloat(_y - GameConsts.POWERUP_SPARKLE_SPREAD, _y + GameConsts.POWERUP_SPARKLE_SPREAD);
			float dx = getGameLogic().getGame().getRandomFloat(-GameConsts.POWERUP_SPARKLE_MOVEMENT, GameConsts.POWERUP_SPARKLE_MOVEMENT);
			float dy = getGameLogic().getGame().getRandomFloat(-GameConsts.POWERUP_SPARKLE_MOVEMENT, GameConsts.POWERUP_SPARKLE_MOVEMENT);
			float size = getGameLogic().getGame().getRandomFloat(GameConsts.POWERUP_SPARKLE_MIN_SIZE, GameConsts.POWERUP_SPARKLE_MAX_SIZE);
			float sizeDelta = getGameLogic().getGame().getRandomFloat(80.0f, 80.0f);

			mParticles.add(new SpawnParticle(x, y, dx, dy, size, sizeDelta));
		}
	}

	public void		activatePowerUp(PowerUp _powerup)
	{
		// The barrier types place a barrier where the power-up sat, passing true for horizontal
		// and false for vertical; a bomb clears the crystals instead of going through
		// PowerUpLogic.
		switch(_powerup.getType())
		{
			case POWERUP_CONCAVE: mPowerUpEffect.activateConcave(); break;
			case POWERUP_MOSAIC: mPowerUpEffect.activateMosaic(); break;
			case POWERUP_FLOWER: mPowerUpEffect.activateFlower(); break;
			case POWERUP_HOURGLASS: mPowerUpEffect.activateSlowMo(); break;
			case POWERUP_CRYSTAL: mPowerUpEffect.activateCrystal(); break;

			case POWERUP_BARRIER_HORIZONTAL:
			{
				getGameLogic().getBarriers().spawnBarrier(_powerup.getX(), _powerup.getY(), true);
			} break;

			case POWERUP_BARRIER_VERTICAL:
			{
				getGameLogic().getBarriers().spawnBarrier(_powerup.getX(), _powerup.getY(), false);
			} break;

			case POWERUP_BOMB:
			{
				getGameLogic().getCrystals().destroyCrystals();
			} break;
		}
	}

	public PowerUpLogic	getPowerUpLogic()
	{
		return mPowerUpEffect;
	}

	/**
	 * A non-static inner class, so that every instance draws through the outer system's mBubble.
	 */
	public class SpawnParticle
	{
		private float	x;
		private float	y;
		private float	dx;
		private float	dy;
		private float	s;
		private float	growth;

		public SpawnParticle(float _x, float _y, float _dx, float _dy, float _s, float _growth)
		{
			x = _x;
			y = _y;
			dx = _dx;
			dy = _dy;
			s = _s;
			growth = _growth;
		}

		public void	update(float _dt)
		{
			x += dx * _dt;
			y += dy * _dt;
			// s shrinks by growth units per second; the particle counts as done once s drops below
			// zero.
			s -= growth * _dt;
		}

		public void	render()
		{
			if(isDone())
				return;

			mBubble.x = x;
			mBubble.y = y;

			mBubble.w = s;
			mBubble.h = s;
			// The pivot is set to half the current size so that the bubble stays centred on x and
			// y as it shrinks.
			mBubble.pivotX = mBubble.w / 2.0f;
			mBubble.pivotY = mBubble.h / 2.0f;

			mBubble.render();
		}

		public boolean isDone()
		{
			if(s < 0.0f)
				return true;
			else
				return false;
		}
	}
}
