/*
 * Tracks timed power-up effects as countdowns in seconds, plus a reference count for crystal. Each
 * activate call sets its countdown, an effect is active while its countdown is above zero, and
 * update lowers all countdowns, dividing elapsed time while slow motion runs. Mosaic and flower
 * also report fade windows at the start and end of their run.
 */
package com.belnonia.pingk.entities;

import com.belnonia.pingk.game.GameConsts;
import com.belnonia.pingk.game.GameLogic;

public class PowerUpLogic extends Entity 
{
	private float mConcaveTime = 0;
	private float mMosaicTime = 0;
	private float mFlowerTime = 0;
	private float mSlowMoTime = 0;
	private int mCrystalActiveCount = 0;
	
	public PowerUpLogic(GameLogic gameLogic) 
	{
		super(gameLogic);
	}

	@Override
	public void init() 
	{
	}

	@Override
	public void exit() 
	{
	}

	@Override
	public void update(float deltaTime) 
	{
		// Slow motion divides elapsed time for every countdown, its own included. With a factor of
		// 2, one real second lowers each timer by 0.5, so effects also last longer in real time.
		if(isSlowMoActive())
			deltaTime /= GameConsts.POWERUP_SLOWMO_FACTOR;
		
		// Countdowns stop once they drop below zero. They can end slightly negative, which still
		// reads as inactive.
		if(mConcaveTime >= 0)
			mConcaveTime -= deltaTime;
		
		if(mMosaicTime >= 0)
			mMosaicTime -= deltaTime;
		
		if(mFlowerTime >= 0)
			mFlowerTime -= deltaTime;

		if(mSlowMoTime >= 0)
			mSlowMoTime -= deltaTime;
	}

	@Override
	public void render() 
	{
	}

	public boolean isConcaveActive()
	{
		if(mConcaveTime > 0)
			return true;
		else
			return false;
	}
	
	public void activateConcave()
	{
		mConcaveTime = GameConsts.POWERUP_CONCAVE_TIME;
	}

	public boolean isMosaicActive()
	{
		if(mMosaicTime > 0)
			return true;
		else
			return false;
	}

	public float getMosaicTime()
	{
		return mMosaicTime;
	}
	
	/**
	 * True during the last fade window (little time left) or the first one (just activated). It is
	 * also true once the time has run out, since any value at or below zero is under the fade
	 * time.
	 */
	public boolean isMosaicFading()
	{
		if(mMosaicTime < GameConsts.POWERUP_MOSAIC_FADE_TIME)
			return true;
		else if(mMosaicTime > GameConsts.POWERUP_MOSAIC_TIME - GameConsts.POWERUP_MOSAIC_FADE_TIME)
			return true;
		else
			return false;
	}

	public void activateMosaic()
	{
		// Reactivating while active jumps to just past the opening fade window, so the effect is
		// refreshed without replaying its fade-in. With a time of 10 and a fade of 1, it resets to
		// 9.
		if(isMosaicActive())
			mMosaicTime = GameConsts.POWERUP_MOSAIC_TIME - GameConsts.POWERUP_MOSAIC_FADE_TIME;
		else
			mMosaicTime = GameConsts.POWERUP_MOSAIC_TIME;
	}

	public boolean isFlowerActive()
	{
		if(mFlowerTime > 0)
			return true;
		else
			return false;
	}
	
	public boolean isFlowerFading()
	{
		if(mFlowerTime < GameConsts.POWERUP_FLOWER_FADE_TIME)
			return true;
		else if(mFlowerTime > GameConsts.POWERUP_FLOWER_TIME - GameConsts.POWERUP_FLOWER_FADE_TIME)
			return true;
		else
			return false;
	}

	public float getFlowerTime()
	{
		return mFlowerTime;
	}
	
	public void activateFlower()
	{
		if(isFlowerActive())
			mFlowerTime = GameConsts.POWERUP_FLOWER_TIME - GameConsts.POWERUP_FLOWER_FADE_TIME;
		else
			mFlowerTime = GameConsts.POWERUP_FLOWER_TIME;
	}

	public boolean isSlowMoActive()
	{
		if(mSlowMoTime > 0)
			return true;
		else
			return false;
	}
	
	public void activateSlowMo()
	{
		mSlowMoTime = GameConsts.POWERUP_SLOWMO_TIME;
	}
	
	public boolean isCrystalActive()
	{
		if(mCrystalActiveCount > 0)
			return true;
		else
			return false;
	}

	public void activateCrystal()
	{
		// Crystal is a reference count, not a timer: it stays active while any activation is
		// unmatched by a deactivation.
		mCrystalActiveCount++;
	}

	public void deactivateCrystal()
	{
		mCrystalActiveCount--;
		// Clamped at zero, so extra deactivations cannot leave a negative count that later
		// activations would have to cancel out.
		if(mCrystalActiveCount < 0)
			mCrystalActiveCount = 0;
	}
}
