/*
 * Shows one collectible power-up at a fixed position: an icon inside a wobbling bubble, both
 * growing in from zero size over POWERUP_APPEAR_TIME. The Type picks the icon texture by ordinal
 * from TEXTURES. update only advances the timer, and render derives every size from it. isInside
 * passes hit tests to the icon sprite.
 */
package com.belnonia.pingk.entities;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.belnonia.Bauzoid.graphics.sprite.Sprite;
import com.belnonia.Bauzoid.math.MathUtil;
import com.belnonia.Bauzoid.math.Vector4;
import com.belnonia.pingk.game.GameConsts;
import com.belnonia.pingk.game.GameLogic;

public class PowerUp extends Entity 
{
	public enum Type
	{
		POWERUP_CONCAVE,
		POWERUP_MOSAIC,
		POWERUP_FLOWER,
		POWERUP_HOURGLASS,
		POWERUP_CRYSTAL,
		POWERUP_BARRIER_HORIZONTAL,
		POWERUP_BARRIER_VERTICAL,
		POWERUP_BOMB,
	}
	
	/**
	 * Indexed by Type.ordinal(), so entries must stay in the same order as the enum constants; a
	 * Type without a matching entry makes init throw ArrayIndexOutOfBoundsException.
	 */
	public static String[] TEXTURES = 
		{
		"data/textures/icon_concave.png",
		"data/textures/icon_chess.png",
		"data/textures/icon_flower.png",
		"data/textures/icon_hourglass.png",
		"data/textures/icon_crystal.png",
		"data/textures/icon_barrier_horizontal.png",
		"data/textures/icon_barrier_vertical.png",
		"data/textures/icon_bomb.png",
		};
	
	private Type mType = PowerUp.Type.POWERUP_CONCAVE;
	private Sprite mSprite = null;
	private Sprite mBubble = null;
	private float mPosX = 0, mPosY = 0;
	private float mTimer = 0;
	
	public PowerUp(GameLogic gameLogic, Type type, float posX, float posY) 
	{
		super(gameLogic);
		mType = type;
		mPosX = posX;
		mPosY = posY;
	}
	@Override
	public void init() 
	{
		mSprite = new Sprite(getGraphics(), 
				new Texture(Gdx.files.internal(TEXTURES[mType.ordinal()])));
		mSprite.x = mPosX;
		mSprite.y = mPosY;
		mSprite.w = GameConsts.POWERUP_SIZE;
		mSprite.h = GameConsts.POWERUP_SIZE;
		mSprite.centerPivot();

		mSprite.color = GameConsts.PINGK_COLOR.copy();
		
		mBubble = new Sprite(getGraphics(), 
				new Texture(Gdx.files.internal("data/textures/bubble.png")));
		mBubble.x = mPosX;
		mBubble.y = mPosY;
		mBubble.w = GameConsts.POWERUP_BUBBLE_SIZE;
		mBubble.h = GameConsts.POWERUP_BUBBLE_SIZE;
		mBubble.centerPivot();
		mBubble.color = new Vector4(GameConsts.PINGK_COLOR.x, GameConsts.PINGK_COLOR.y, GameConsts.PINGK_COLOR.z, 0.9f);

		mTimer = 0;
	}

	@Override
	public void exit() 
	{
		if(mSprite != null)
		{
			mSprite.dispose();
			mSprite = null;
		}
		if(mBubble != null)
		{
			mBubble.dispose();
			mBubble = null;
		}
	}

	@Override
	public void update(float deltaTime) 
	{
		mTimer += deltaTime;
	}

	@Override
	public void render() 
	{
		// lifeFactor goes from 0 to 1 over the appear time and then stays at 1. The icon's drawn
		// size is a fixed 56 scaled by it, which replaces the POWERUP_SIZE set in init.
		float lifeFactor = MathUtil.clamp(mTimer / GameConsts.POWERUP_APPEAR_TIME, 0.0f, 1.0f);
		mSprite.w = 56 * lifeFactor;
		mSprite.h = 56 * lifeFactor;
		mSprite.centerPivot();
		mSprite.render();
		
		// Width follows cosine and height follows sine, a quarter cycle apart, so the bubble
		// stretches wide and then tall. When cos is 1 and sin is 0, the width is
		// POWERUP_BUBBLE_SIZE plus POWERUP_WOBBLE_OFFSET and the height is exactly
		// POWERUP_BUBBLE_SIZE.
		float cos = (float)Math.cos(mTimer * GameConsts.POWERUP_WOBBLE_SPEED);
		float sin = (float)Math.sin(mTimer * GameConsts.POWERUP_WOBBLE_SPEED);
		mBubble.x = mSprite.x;
		mBubble.y = mSprite.y;
		mBubble.w = GameConsts.POWERUP_BUBBLE_SIZE + cos * GameConsts.POWERUP_WOBBLE_OFFSET;
		mBubble.h = GameConsts.POWERUP_BUBBLE_SIZE + sin * GameConsts.POWERUP_WOBBLE_OFFSET;
		// The wobbling size is scaled by the same factor as the icon, so both grow in together.
		mBubble.w *= lifeFactor;
		mBubble.h *= lifeFactor;
		mBubble.centerPivot();
		mBubble.render();
	}
	
	public float getX()
	{
		return mPosX;
	}

	public float getY()
	{
		return mPosY;
	}
	
	public PowerUp.Type getType()
	{
		return mType;
	}
	
	public boolean isInside(float x, float y)
	{
		return mSprite.isInside(x, y);
	}

}
