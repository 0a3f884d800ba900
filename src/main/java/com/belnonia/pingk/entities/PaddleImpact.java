/*
 * Short-lived fading flashes drawn where the ball hits a paddle. addImpact appends an element
 * holding the one shared sprite plus its own position and rotation. update ages each element and
 * drops it once its age passes PADDLE_IMPACT_LIFETIME, and render draws those left. init must run
 * before addImpact, since each element keeps the sprite reference it was given.
 */
package com.belnonia.pingk.entities;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.belnonia.Bauzoid.graphics.sprite.Sprite;
import com.belnonia.Bauzoid.math.MathUtil;
import com.belnonia.Bauzoid.math.Vector4;
import com.belnonia.pingk.game.GameConsts;
import com.belnonia.pingk.game.GameLogic;

import java.util.Vector;

public class PaddleImpact extends Entity {

	/**
	 * One flash; before drawing, it writes its own position, angle and colour into the shared
	 * sprite, so no element's state carries over to the next.
	 */
	public class ImpactElement {

		private Sprite mImpactSprite = null;

		private float x;
		private float y;

		private float mRotation;
		private float mLifeTime;

		public ImpactElement(Sprite sprite, float posX, float posY, float rotation) {

			mImpactSprite = sprite;
			x = posX;
			y = posY;
			mRotation = rotation;
			mLifeTime = 0;

		}

		public void update(float dt) {

			mLifeTime += dt;

		}

		public void render() {

			mImpactSprite.x = x;
			mImpactSprite.y = y;
			mImpactSprite.angle = mRotation;

			// Alpha falls linearly from 1 at age 0 to 0 at PADDLE_IMPACT_LIFETIME, e.g. half the
			// lifetime gives 0.5.
			float alpha = 1.0f - MathUtil.clamp(mLifeTime / GameConsts.PADDLE_IMPACT_LIFETIME, 0.0f, 1.0f);

			mImpactSprite.color = new Vector4(
					GameConsts.PINGK_COLOR.x,
					GameConsts.PINGK_COLOR.y,
					GameConsts.PINGK_COLOR.z,
					alpha
					);

			mImpactSprite.render();

		}

		public boolean isDone() {

			// The check is strictly greater, so an element at exactly the lifetime stays in the
			// list and is drawn once more at alpha 0.
			if( mLifeTime > GameConsts.PADDLE_IMPACT_LIFETIME) return true;
				else return false;

		}

	}

	private GameLogic mGameLogic = null;

	private Sprite mImpactSprite = null;

	private Vector<ImpactElement> mImpacts = new Vector<ImpactElement>();

	public PaddleImpact(GameLogic gameLogic) {
		super(gameLogic);
	}

	@Override
	public void init() {

		mImpactSprite = new Sprite(
				getGameLogic().getGraphics(), 
				new Texture(Gdx.files.internal("data/textures/paddleimpact.png"))
				);

		mImpactSprite.x = 0.0f;
		mImpactSprite.y = 0.0f;
		mImpactSprite.w = GameConsts.PADDLE_IMPACT_WIDTH;
		mImpactSprite.h = GameConsts.PADDLE_IMPACT_HEIGHT;
		mImpactSprite.centerPivot();

		mImpactSprite.color = GameConsts.PINGK_COLOR;

	}

	@Override
	public void exit() {

		// Elements are dropped before the sprite they share is disposed.
		mImpacts.clear();

		if(mImpactSprite != null) { mImpactSprite.dispose(); mImpactSprite = null; }

	}

	@Override
	public void update(float dt) {

		// i advances only when nothing was removed, so the element that shifts into slot i is not
		// skipped.
		for (int i = 0; i < mImpacts.size();) {

			ImpactElement element = mImpacts.get(i);

			element.update(dt);

			if(element.isDone() == true) {

				mImpacts.remove(i);

			} else i++;

		}

	}

	@Override
	public void render() {

		for (int i = 0; i < mImpacts.size(); i++) {

			mImpacts.get(i).render();

		}

	}

	public void addImpact(float x, float y, float rot) {

		mImpacts.add(new ImpactElement(mImpactSprite, x, y, rot));

	}

}
