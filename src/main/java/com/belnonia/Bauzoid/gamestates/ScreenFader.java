package com.belnonia.Bauzoid.gamestates;

import com.badlogic.gdx.Gdx;
import com.belnonia.Bauzoid.graphics.Graphics;
import com.belnonia.Bauzoid.graphics.GraphicsObject;
import com.belnonia.Bauzoid.graphics.model.GeometryUtil;
import com.belnonia.Bauzoid.graphics.model.SimpleGeometry;
import com.belnonia.Bauzoid.graphics.renderstates.BlendingStates;
import com.belnonia.Bauzoid.graphics.renderstates.RenderStates;
import com.belnonia.Bauzoid.graphics.shader.ShaderProgram;
import com.belnonia.Bauzoid.graphics.shader.ShaderUniform;
import com.belnonia.Bauzoid.graphics.shader.ShaderUtil;
import com.belnonia.Bauzoid.math.Matrix4;
import com.belnonia.Bauzoid.math.Vector4;

/**
 * A class for fading the screen.
 * 
 * This class is used by the state manager.
 */
public class ScreenFader extends GraphicsObject {
	private SimpleGeometry mQuad = null;
	private ShaderProgram mShader = null;
	private ShaderUniform mAlpha = null;
	
	private Vector4 mFadeColor = new Vector4(0,0,0,0);
	
	public ScreenFader(Graphics graphics) {
		super(graphics);
	}
	
	public void init() {
		// Quad spanning -1 to 1 on both axes, drawn with the identity model matrix set in
		// render().
		mQuad = GeometryUtil.createQuad(getGraphics(), -1.0f, -1.0f, 1.0f, 1.0f);
		mShader = ShaderUtil.createShaderFromFile(getGraphics(), Gdx.files.internal("data/shaders/screenfader.vert"), Gdx.files.internal("data/shaders/screenfader.frag"));
		// If the shader fails to load, mAlpha stays null. render() uses both without checks, so
		// init() must succeed before render() is called.
		if(mShader != null) {
			mAlpha = mShader.getUniform("uAlpha");
		}
	}
	
	public void exit() {
		if(mQuad != null) {
			mAlpha = null;
			mQuad.dispose();
			mQuad = null;
		}
		if(mShader != null) {
			mShader.dispose();
			mShader = null;
		}
	}
	
	public void update(float deltaTime) {
		
	}
	
	public void render() {
		// Store render states in use.
		RenderStates rs = getGraphics().renderStates;
		
		// Save the current model matrix and replace it with an identity matrix.
		Matrix4 modelMatrix = Matrix4.createIdentity();
		// Pushed before replacing the model matrix, so popModelMatrix() at the end restores the
		// caller's matrix.
		rs.pushModelMatrix();
		rs.model = modelMatrix;
		
		// Activate the shader and pass the fade colour.
		mShader.activate();
		// The whole colour, with the fade alpha in w, goes to the "uAlpha" uniform.
		mAlpha.set(mFadeColor);
		
		// Enable alpha blending in rendering, because the new alpha might be below one.
		rs.blending.setEnabled(true);
		rs.blending.setBlendingMode(BlendingStates.BlendingMode.ALPHABLEND);
		// Culling and depth testing are turned off so the quad covers the scene regardless of
		// winding or depth buffer contents.
		rs.culling.setEnabled(false);
		rs.depthTest.setEnabled(false);
		rs.activate();
		
		// Render the fullscreen quad.
		mQuad.render();
		
		rs.deactivate();
		
		// Finalize.
		mShader.deactivate();
		rs.popModelMatrix();
	}
	
	/**
	 * Only stored here; it takes effect on the next render().
	 */
	public void setFadeColor(float r, float g, float b, float a) {
		mFadeColor.x = r; mFadeColor.y = g; mFadeColor.z = b; mFadeColor.w = a;
	}
}
