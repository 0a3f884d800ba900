package com.belnonia.pingk.entities;

import com.belnonia.pingk.game.GameLogic;

/**
 * Countdown timers for the timed power-ups, plus a reference count for the crystal.
 */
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
		// While slow-mo runs, each timer drops by deltaTime / 0.3. Example: 0.016 becomes about
		// 0.053.
		if(isSlowMoActive())
			deltaTime /= 0.3f;
		
		// Timers only count down while at or above zero, so they stop just below zero instead of
		// falling without bound.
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
		// Reactivating resets to the full 5 s; durations never stack.
		mConcaveTime = 5;
	}

	public boolean isMosaicActive()
	{
		if(mMosaicTime > 0)
			return true;
		else
			return false;
	}

	public float getMoasicTime()
	{
		return mMosaicTime;
	}
	
	/**
	 * True during the last 2 s and during the first 2 s of a fresh 8 s activation.
	 */
	public boolean isMosaicFading()
	{
		if(mMosaicTime < 2)
			return true;
		else if(mMosaicTime > 6)
			return true;
		else
			return false;
	}

	public void activateMosaic()
	{
		// Reactivating while active sets 6, which skips the opening fade window (above 6).
		if(isMosaicActive())
			mMosaicTime = 6;
		else
			mMosaicTime = 8;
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
		if(mFlowerTime < 2)
			return true;
		else if(mFlowerTime > 6)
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
		// Same timing rules as mosaic: 8 s fresh, 6 s when renewed.
		if(isFlowerActive())
			mFlowerTime = 6;
		else
			mFlowerTime = 8;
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
		mSlowMoTime = 4;
	}
	
	public boolean isCrystalActive()
	{
		if(mCrystalActiveCount > 0)
			return true;
		else
			return false;
	}

	/**
	 * Counted, so the crystal stays active until every activation has been matched by a
	 * deactivation.
	 */
	public void activateCrystal()
	{
		mCrystalActiveCount++;
	}

	public void deactivateCrystal()
	{
		mCrystalActiveCount--;
		// Extra deactivations are clamped, so the count never goes below zero.
		if(mCrystalActiveCount < 0)
			mCrystalActiveCount = 0;
	}
}
