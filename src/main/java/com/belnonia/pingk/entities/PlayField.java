/*
 * Draws the playfield background and a list of short-lived wall impact effects, and answers border
 * tests against the playfield's usable height. That height is computed once in the constructor;
 * init sizes the background to it, and PauseScreen reads it through getVirtualHeight. createImpact
 * queues an Impact that shares the single impact sprite. update ages each impact and drops it once
 * PLAYFIELD_IMPACT_LIFETIME has passed, and render draws the impacts before the background. init
 * must run before update or render.
 */
package com.belnonia.pingk.entities;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.belnonia.Bauzoid.graphics.sprite.Sprite;
import com.belnonia.Bauzoid.math.MathUtil;
import com.belnonia.pingk.game.GameConsts;
import com.belnonia.pingk.game.GameLogic;

import java.util.Vector;

public class PlayField extends Entity 
{

	/**
	 * One impact effect, holding only its position, angle and age. All impacts share one Sprite,
	 * so render rewrites the sprite's position, size, pivot and alpha before each draw.
	 */
	public class Impact
	{
		private float x, y;
		private float mAngle;
		private float mLifeTime; 
		private Sprite mImpactSprite = null;
		
		public Impact(Sprite sprite, float posX, float posY, float rotation)
		{
			mImpactSprite = sprite;
			x = posX;
			y = posY;
			mAngle = rotation;
			mLifeTime = 0;
		}
		
		public void update(float deltaTime)
		{
			mLifeTime += deltaTime;
			mImpactSprite.update(deltaTime);
		}
		
		public void render()
		{
			mImpactSprite.x = x;
			mImpactSprite.y = y;
			mImpactSprite.angle = mAngle;
			
			// The age as a fraction of the lifetime, clamped to 0..1. Halfway through, alpha is
			// 0.5 and the size is PLAYFIELD_IMPACT_SIZE plus half of PLAYFIELD_IMPACT_SIZE_GROWTH.
			float life = MathUtil.clamp(mLifeTime / GameConsts.PLAYFIELD_IMPACT_LIFETIME, 0.0f, 1.0f);
			float alpha = 1.0f - life;

			mImpactSprite.w = GameConsts.PLAYFIELD_IMPACT_SIZE + GameConsts.PLAYFIELD_IMPACT_SIZE_GROWTH * life;
			mImpactSprite.h = GameConsts.PLAYFIELD_IMPACT_SIZE + GameConsts.PLAYFIELD_IMPACT_SIZE_GROWTH * life;
			// The pivot is the middle of the width and the full height, so as the sprite grows it
			// stays anchored at the impact point on that edge.
			mImpactSprite.pivotX = mImpactSprite.w / 2;
			mImpactSprite.pivotY = mImpactSprite.h;
			mImpactSprite.color.w = alpha;
			
			mImpactSprite.render();
		}

		public boolean isDone() 
		{
			// Strictly greater, so an impact is removed only after its age passes the lifetime; by
			// then its alpha has already reached zero.
			if(mLifeTime > GameConsts.PLAYFIELD_IMPACT_LIFETIME)
				return true;
			return false;
		}
	}
	
	private Sprite mBackground = null;
	private Sprite mImpactSprite = null;
	
	private Vector<Impact> mImpacts = new Vector<PlayField.Impact>();
	
	private float mVirtualHeight = 0;
	
	public PlayField(GameLogic gameLogic)
	{
		super(gameLogic);
		// 480 virtual units minus a 60 dip strip, converted to virtual units
		mVirtualHeight = GameConsts.VIRTUAL_SCREEN_HEIGHT - (GameConsts.SCORE_BAR_HEIGHT * getGraphics().getDipToPixelScale() + 0.5f) 
				* (GameConsts.VIRTUAL_SCREEN_HEIGHT / getGraphics().getHeight());
	}
	@Override
	public void init() 
	{
		Texture texture = new Texture(Gdx.files.internal("data/textures/playfield.png"));
		mBackground = new Sprite(getGraphics(), texture);
		mBackground.pivotX = 0;
		mBackground.pivotY = 0;
		mBackground.x = 0;
		mBackground.y = 0;
		mBackground.w = GameConsts.VIRTUAL_SCREEN_WIDTH;
		mBackground.h = mVirtualHeight;
		mBackground.color = GameConsts.PINGK_COLOR;
		
		mImpactSprite = new Sprite(getGraphics(), new Texture(Gdx.files.internal("data/textures/wallimpact.png")));
		mImpactSprite.x = 0;
		mImpactSprite.y = 0;
		mImpactSprite.w = GameConsts.PLAYFIELD_IMPACT_SIZE;
		mImpactSprite.h = GameConsts.PLAYFIELD_IMPACT_SIZE;
		// render replaces this size and pivot for every impact, so these values only matter for a
		// draw made outside Impact.render.
		mImpactSprite.pivotX = 24;
		mImpactSprite.pivotY = 48;
		mImpactSprite.color = GameConsts.PINGK_COLOR.copy();
	}

	@Override
	public void exit() 
	{
		if(mBackground != null)
		{
			mBackground.dispose();
			mBackground = null;
		}
		if(mImpactSprite != null)
		{
			mImpactSprite.dispose();
			mImpactSprite = null;
		}
	}

	@Override
	public void update(float deltaTime) 
	{
		mBackground.update(deltaTime);
		
		// The index advances only when nothing was removed, because remove shifts later elements
		// down; incrementing after a removal would skip the next impact.
		for(int i = 0; i < mImpacts.size();)
		{
			Impact impact = mImpacts.get(i);
			impact.update(deltaTime);
			
			if(impact.isDone())
				mImpacts.remove(i);
			else
				++i;
		}
	}

	@Override
	public void render() 
	{
		// Impacts are drawn first, so the background is drawn over them.
		renderImpacts();
		mBackground.render();
	}
	
	public void renderImpacts()
	{
		for(int i = 0; i < mImpacts.size(); ++i)
		{
			mImpacts.get(i).render();
		}
	}
	
	public void createImpact(float x, float y, float rot)
	{
		mImpacts.add(new Impact(mImpactSprite, x, y, rot));
	}
	
	public float getVirtualHeight() 
	{
		return mVirtualHeight;
	}
	
	public boolean isOutOfBoard(float posX, float posY) 
	{
		// True when the point lies inside the border margin or beyond it on any side; the top edge
		// is measured from the computed virtual height, not the full screen height.
		if(posY < GameConsts.PLAYFIELD_BORDER_Y)
			return true;
		else if(posY > getVirtualHeight() - GameConsts.PLAYFIELD_BORDER_Y)
			return true;
		if(posX < GameConsts.PLAYFIELD_BORDER_X)
			return true;
		else if(posX > GameConsts.VIRTUAL_SCREEN_WIDTH - GameConsts.PLAYFIELD_BORDER_X)
			return true;
		return false;
	}
	
	public boolean isOutOfBoardInner(float posX, float posY) 
	{
		if(posY < GameConsts.PLAYFIELD_BORDER_Y)
			return true;
		else if(posY > getVirtualHeight() - GameConsts.PLAYFIELD_BORDER_Y)
			return true;

		// Same vertical test as isOutOfBoard, but horizontally the margin is a fixed 85 units from
		// each side instead of PLAYFIELD_BORDER_X.
		if(posX < 85)
			return true;
		else if(posX > GameConsts.VIRTUAL_SCREEN_WIDTH - 85)
			return true;

		return false;
	}
}
