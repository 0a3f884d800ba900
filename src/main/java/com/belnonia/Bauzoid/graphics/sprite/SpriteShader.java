/*
 * Wraps the sprite shader program loaded from two internal asset files, along with its diffuse
 * sampler, alpha and color uniforms. Sprites call activate before drawing and deactivate after.
 * activate also binds the given texture to stage 0.
 */
package com.belnonia.Bauzoid.graphics.sprite;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.belnonia.Bauzoid.graphics.Graphics;
import com.belnonia.Bauzoid.graphics.GraphicsObject;
import com.belnonia.Bauzoid.graphics.shader.ShaderProgram;
import com.belnonia.Bauzoid.graphics.shader.ShaderUniform;
import com.belnonia.Bauzoid.graphics.shader.ShaderUtil;
import com.belnonia.Bauzoid.math.Vector4;

public class SpriteShader extends GraphicsObject {

	private ShaderProgram mShader = null;
	
	private ShaderUniform mTextureHandle = null;
	private ShaderUniform mAlphaHandle = null;
	private ShaderUniform mColorHandle = null;

	public SpriteShader(Graphics graphics) {

		super(graphics);
		mShader = ShaderUtil.createShaderFromFile(graphics, Gdx.files.internal("data/shaders/spriteshader.vert"), Gdx.files.internal("data/shaders/spriteshader.frag"));
		// Handles are looked up only when the program was created; activate requires a created
		// program.
		if (mShader != null) {
			mTextureHandle = mShader.getUniform("uDiffuse");
			mAlphaHandle = mShader.getUniform("uAlpha");
			mColorHandle = mShader.getUniform("uColor");
		}
	}

	public void dispose() {

		if (mShader != null) {
			mShader.dispose();
			mShader = null;
		}
	}

	public final ShaderProgram getShader() {
		return mShader;
	}
	
	public void activate(Texture texture, float alpha, Vector4 color) {

		mShader.activate();
		// The sampler reads unit 0, matching the texture stage bound below.
		mTextureHandle.set(0);
		mAlphaHandle.set(alpha);
		mColorHandle.set(color);
		getRenderStates().getTextureStage(0).bindTexture(texture);
		
		// we assume every next geometry sets its own matrices
	}

	public void deactivate() {

		mShader.deactivate();
	}
}
