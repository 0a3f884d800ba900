/*
 * Particle trail for the flower power-up: while it is active, update spawns particles around the
 * ball at a fixed interval, ages every particle and drops expired ones, and render draws each one
 * through a single shared flower sprite. Particles are capped in number, grow over their lifetime
 * and fade in and out, and none spawn in the score phase. init must run before render, since
 * particles draw through the sprite it creates.
 */
package com.belnonia.pingk.effects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.belnonia.Bauzoid.graphics.sprite.Sprite;
import com.belnonia.Bauzoid.math.MathUtil;
import com.belnonia.pingk.entities.Entity;
import com.belnonia.pingk.game.GameConsts;
import com.belnonia.pingk.game.GameLogic;

import java.util.Vector;

public class FlowerEffect extends Entity
{
	private Sprite mFlower = null;
	private float mFlowerTimer = 0;
	private Vector<Particle> mParticles = new Vector<Particle>();
	
	public FlowerEffect(GameLogic gameLogic)
	{
		super(gameLogic);
	}
	
	@Override
	public void init()
	{
		mFlower = new Sprite(getGraphics(), new Texture(Gdx.files.internal("data/textures/flower.png")));
		// A copy, because render writes alpha into this colour and must not alter the shared
		// constant.
		mFlower.color = GameConsts.PINGK_COLOR.copy();
	}
	
	@Override
	public void exit()
	{
		if(mFlower != null)
		{
			mFlower.dispose();
			mFlower = null;
		}
	}
	
	@Override
	public void update(float deltaTime)
	{
		if(getGameLogic().getPowerUpLogic().isFlowerActive())
		{
			// The timer carries leftover time across frames, so a long frame spawns several
			// particles; e.g. with an interval of 0.1 and a 0.25 frame from 0, the timer reaches
			// -0.25 and the loop spawns three times, leaving 0.05.
			mFlowerTimer -= deltaTime;
			while(mFlowerTimer < 0)
			{
				mFlowerTimer += GameConsts.POWERUP_FLOWER_PARTICLE_INTERVAL;
				spawnParticle(getGameLogic().getBall().getX(), getGameLogic().getBall().getY());
			}
		}
		
		// The index advances only when nothing was removed, because remove shifts the next
		// particle into slot i.
		for(int i = 0; i < mParticles.size(); )
		{
			Particle p = mParticles.get(i);
			p.update(deltaTime);
			if(p.isDone())
			{
				mParticles.remove(i);
			}
			else
			{
				i++;
			}
		}
	}
	
	@Override
	public void render()
	{
		for(int i = 0; i < mParticles.size(); i++)
		{
			mParticles.get(i).render();
		}
	}
	
	public void spawnParticle(float x, float y)
	{
		// Spawns over the cap are dropped, not delayed, while the timer keeps running.
		if(mParticles.size() >= GameConsts.POWERUP_FLOWER_MAX_PARTICLES) return;
		// no particles while waiting for the round to start
		if(getGameLogic().getPlayPhase() == GameLogic.PHASE_SCORE) return;
		
		float posX = x + getGameLogic().getGame().getRandomFloat(-GameConsts.POWERUP_FLOWER_PARTICLE_SPREAD,GameConsts.POWERUP_FLOWER_PARTICLE_SPREAD);
		float posY = y + getGameLogic().getGame().getRandomFloat(-GameConsts.POWERUP_FLOWER_PARTICLE_SPREAD,GameConsts.POWERUP_FLOWER_PARTICLE_SPREAD);
		Particle p = new Particle(posX, posY);
		
		mParticles.add(p);
	}
	
	public class Particle
	{
		private float x;
		private float y;
		private float mSize = GameConsts.POWERUP_FLOWER_PARTICLE_SIZE;
		private float mLifeTime = 0;
		
		public Particle(float posX, float posY)
		{
			x = posX;
			y = posY;
			mLifeTime = 0;
		}
		
		public void update(float deltaTime)
		{
			mSize += GameConsts.POWERUP_FLOWER_PARTICLE_GROWTH * deltaTime;
			mLifeTime += deltaTime;
		}
		
		public void render()
		{
			// All particles share one sprite, so its position, size, centred pivot and alpha are
			// rewritten before every draw.
			mFlower.x = x;
			mFlower.y = y;
			mFlower.w = mSize;
			mFlower.h = mSize;
			mFlower.pivotX = mFlower.w / 2;
			mFlower.pivotY = mFlower.h / 2;
			
			// fade in/out
			float alpha = 1;
			final float inTime = GameConsts.POWERUP_FLOWER_PARTICLE_FADE_IN;
			final float outTime = GameConsts.POWERUP_FLOWER_PARTICLE_FADE_OUT;
			final float lifeTime = GameConsts.POWERUP_FLOWER_PARTICLE_LIFETIME;
			if(mLifeTime > lifeTime-outTime)
			{
				alpha = MathUtil.clamp(lifeTime-mLifeTime / outTime, 0f, 1f);
			}
			else if(mLifeTime < inTime)
			{
				alpha = MathUtil.clamp(mLifeTime / inTime, 0f, 1f);
			}
			mFlower.color.w = alpha;
			
			mFlower.render();
		}
		
		public boolean isDone()
		{
			if(mLifeTime > GameConsts.POWERUP_FLOWER_PARTICLE_LIFETIME) return true;
			return false;
		}
	}
}
