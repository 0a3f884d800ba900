/*
 * Full-screen post-process: the scene is drawn into an RGB565 framebuffer between
 * beginRenderToTexture and endRenderToTexture, then render draws a subdivided quad with a shader
 * sampling that texture. update eases the shader inputs toward targets read from the power-up
 * state: pixel size for mosaic, ball direction for slow-motion and wave strength for flower, plus
 * a running time and a flash countdown set by startFlash. init must run before render, and exit
 * frees buffer, quad and shader.
 */
package com.belnonia.pingk.effects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.belnonia.Bauzoid.graphics.model.GeometryUtil;
import com.belnonia.Bauzoid.graphics.model.SimpleGeometry;
import com.belnonia.Bauzoid.graphics.renderstates.BlendingStates;
import com.belnonia.Bauzoid.graphics.renderstates.RenderStates;
import com.belnonia.Bauzoid.graphics.shader.ShaderProgram;
import com.belnonia.Bauzoid.graphics.shader.ShaderUniform;
import com.belnonia.Bauzoid.graphics.shader.ShaderUtil;
import com.belnonia.Bauzoid.math.MathUtil;
import com.belnonia.Bauzoid.math.Matrix4;
import com.belnonia.Bauzoid.math.Vector2;
import com.belnonia.pingk.entities.Entity;
import com.belnonia.pingk.game.GameConsts;
import com.belnonia.pingk.game.GameLogic;

public class OffscreenEffect extends Entity
{
	private FrameBuffer mOffscreen = null;
	private SimpleGeometry mQuad = null;
	
	private ShaderProgram mShader = null;
	private ShaderUniform mTextureHandle = null;
	private ShaderUniform mDx = null;
	private ShaderUniform mDy = null;
	private ShaderUniform mAlpha = null;
	private ShaderUniform mWaveMax = null;
	private ShaderUniform mMoveX = null;
	private ShaderUniform mMoveY = null;
	private ShaderUniform mTime = null;
	private ShaderUniform mFlashFactor = null;
	
	private float mCurrentMosaicFade = 0;
	private float mPixelationFactor = 1;
	private float mCurrentFlowerFade = 0;
	private float mMoveDirX = 0;
	private float mMoveDirY = 0;
	private float mShaderTime = 0;
	/**
	 * Starts negative so no flash shows until startFlash is called; render clamps the ratio to
	 * zero.
	 */
	private float mFlashTime = -1;
	/**
	 * Nonzero by default so the flash ratio has a divisor before the first startFlash.
	 */
	private float mTotalFlashTime = 1;
	
	public OffscreenEffect(GameLogic gameLogic)
	{
		super(gameLogic);
	}
	
	@Override
	public void init()
	{
		// offscreen buffer is capped at the virtual resolution
		int w = Math.min(getGraphics().getWidth(), 800);
		int h = Math.min(getGraphics().getHeight(), 480);
		
		mOffscreen = new FrameBuffer(Pixmap.Format.RGB565, w, h, false);
		// The quad covers -1 to 1 on both axes, filling the screen area the shader draws into.
		mQuad = GeometryUtil.createSubdividedQuad(getGraphics(), -1, 1, 1, -1, 5, 4);
		mShader = ShaderUtil.createShaderFromFile(getGraphics(), Gdx.files.internal("data/shaders/offscreen.vert"), Gdx.files.internal("data/shaders/offscreen.frag"));

		if(mShader != null)
		{
			mTextureHandle = mShader.getUniform("uDiffuse");
			mDx = mShader.getUniform("uDx");
			mDy = mShader.getUniform("uDy");
			mAlpha = mShader.getUniform("uAlpha");
			mMoveX = mShader.getUniform("uMoveX");
			mMoveY = mShader.getUniform("uMoveY");
			mTime = mShader.getUniform("uTime");
			mWaveMax = mShader.getUniform("uWaveMax");
			mFlashFactor = mShader.getUniform("uFlashFactor");
		}
		
		mCurrentMosaicFade = 0;
		mShaderTime = 0;
	}
	
	@Override
	public void exit()
	{
		if(mShader != null)
		{
			mTextureHandle = null;
			mDx = null;
			mDy = null;
			mAlpha = null;
			mTime = null;
			mFlashFactor = null;
			mShader.dispose();
			mShader = null;
		}
		if(mOffscreen != null)
		{
			mOffscreen.dispose();
			mOffscreen = null;
		}
		if(mQuad != null)
		{
			mQuad.dispose();
			mQuad = null;
		}
	}
	
	@Override
	public void update(float deltaTime)
	{
		mFlashTime -= deltaTime;
		mShaderTime += deltaTime;
		
		updateMosaic(deltaTime);
		updateSlowMo(deltaTime);
		updateFlower(deltaTime);
	}
	
	public void updateMosaic(float deltaTime)
	{
		if(getGameLogic().getPowerUpLogic().isMosaicActive())
		{
			float mosaicTime = getGameLogic().getPowerUpLogic().getMosaicTime();
			float mosaicFade = 1;
			// The target ramps 0 to 1 over the first fade period, holds at 1, then ramps back to 0
			// over the last; e.g. with a 1 s fade and 10 s total, at 9.5 s v is 0.5 and the target
			// is 0.5.
			if(mosaicTime < GameConsts.POWERUP_MOSAIC_FADE_TIME)
			{
				mosaicFade = MathUtil.clamp(mosaicTime / GameConsts.POWERUP_MOSAIC_FADE_TIME, 0, 1);
			}
			else if(mosaicTime > GameConsts.POWERUP_MOSAIC_TIME - GameConsts.POWERUP_MOSAIC_FADE_TIME)
			{
				float v = mosaicTime - (GameConsts.POWERUP_MOSAIC_TIME - GameConsts.POWERUP_MOSAIC_FADE_TIME);
				mosaicFade = 1-MathUtil.clamp(v / GameConsts.POWERUP_MOSAIC_FADE_TIME, 0, 1);
			}
			float diff = mosaicFade - mCurrentMosaicFade;
			// Closes the fraction 2*deltaTime of the remaining gap each frame, an exponential
			// ease; at 60 fps that is about 3.3% per frame.
			mCurrentMosaicFade += diff * 2 * deltaTime;
			
			// Steps the pixel size in halves from 1 up to 8 virtual pixels: a fade of 0.5 gives
			// floor(7)/2 = 3.5, so 1 + 3.5 = 4.5.
			mPixelationFactor = 1 + (float)Math.floor(14*mCurrentMosaicFade) / 2;
		}
		else
		{
			// The factor snaps back to 1 while mCurrentMosaicFade keeps its value, so the next
			// activation eases from there.
			mPixelationFactor = 1;
		}
	}
	
	public void updateSlowMo(float deltaTime)
	{
		if(getGameLogic().getPowerUpLogic().isSlowMoActive())
		{
			Vector2 move = getGameLogic().getBall().getMoveDirection();
			move.normalize();
			
			float diff = move.x - mMoveDirX;
			mMoveDirX += diff * 2 * deltaTime;
			
			diff = move.y - mMoveDirY;
			mMoveDirY += diff * 2 * deltaTime;
		}
		else
		{
			// Turning slow-motion off snaps the offset to zero instead of easing it.
			mMoveDirX = 0;
			mMoveDirY = 0;
		}
	}
	
	public void updateFlower(float deltaTime)
	{
		if(getGameLogic().getPowerUpLogic().isFlowerActive())
		{
			float flowerTime = getGameLogic().getPowerUpLogic().getFlowerTime();
			float flowerFade = 1;
			if(flowerTime < GameConsts.POWERUP_FLOWER_FADE_TIME)
			{
				flowerFade = MathUtil.clamp(flowerTime / GameConsts.POWERUP_FLOWER_FADE_TIME, 0, 1);
			}
			else if(flowerTime > GameConsts.POWERUP_FLOWER_TIME - GameConsts.POWERUP_FLOWER_FADE_TIME)
			{
				float v = flowerTime - (GameConsts.POWERUP_FLOWER_TIME - GameConsts.POWERUP_FLOWER_FADE_TIME);
				flowerFade = 1-MathUtil.clamp(v / GameConsts.POWERUP_FLOWER_FADE_TIME, 0, 1);
			}
			float diff = flowerFade - mCurrentFlowerFade;
			// Same exponential ease as the mosaic fade, but this value resets to zero once the
			// power-up ends.
			mCurrentFlowerFade += diff * 2 * deltaTime;
		}
		else
		{
			mCurrentFlowerFade = 0;
		}
	}
	
	@Override
	public void render()
	{
		RenderStates rs = getGraphics().renderStates;
		
		mShader.activate();
		mTextureHandle.set(0);
		rs.getTextureStage(0).bindTexture(mOffscreen.getColorBufferTexture());
		// One virtual pixel in texture coordinates, scaled by the mosaic factor.
		mDx.set(mPixelationFactor * (1.0f / GameConsts.VIRTUAL_SCREEN_WIDTH));
		mDy.set(mPixelationFactor * (1.0f / GameConsts.VIRTUAL_SCREEN_HEIGHT));
		mAlpha.set(1.0f);
		mMoveX.set(mMoveDirX);
		mMoveY.set(mMoveDirY);
		
		if(mTime != null)
		{
			mTime.set(mShaderTime);
		}
		if(mWaveMax != null)
		{
			mWaveMax.set(mCurrentFlowerFade * GameConsts.POWERUP_FLOWER_WAVE_MAX);
		}
		
		// Flash strength falls linearly from 1 to 0 over the time given to startFlash; e.g.
		// startFlash(0.5) followed by 0.25 s gives 0.5.
		float flashAmount = MathUtil.clamp(mFlashTime/mTotalFlashTime, 0, 1);
		if(mFlashFactor != null)
		{
			mFlashFactor.set(flashAmount);
		}
		
		// Culling and depth test are off so the screen quad draws whatever its winding or the
		// depth contents.
		rs.blending.setEnabled(true);
		rs.blending.setBlendingMode(BlendingStates.BlendingMode.ALPHABLEND);
		rs.culling.setEnabled(false);
		rs.depthTest.setEnabled(false);
		rs.activate();
		
		mQuad.render();
		
		rs.deactivate();
		
		mShader.deactivate();
	}
	
	public void beginRenderToTexture()
	{
		mOffscreen.begin();
		
		getGraphics().clear(0.05f, 0.05f, 0.05f, 0);
		// The old projection is pushed for endRenderToTexture to restore; the fixed ortho keeps
		// scene coordinates in one 800 by 480 range even when init made the buffer smaller.
		getGraphics().renderStates.pushProjectionMatrix();
		getGraphics().renderStates.projection = Matrix4.createOrtho(0, 799, 479, 0, 0.0f, 1.0f);
	}
	
	public void endRenderToTexture()
	{
		mOffscreen.end();
		getGraphics().renderStates.popProjectionMatrix();
	}
	
	public void startFlash(float time)
	{
		// Setting both starts the flash at full strength; time must be positive, since render
		// divides by it.
		mFlashTime = time;
		mTotalFlashTime = time;
	}
}
