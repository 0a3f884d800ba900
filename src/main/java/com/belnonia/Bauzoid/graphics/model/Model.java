package com.belnonia.Bauzoid.graphics.model;

import com.badlogic.gdx.Gdx;
import com.belnonia.Bauzoid.graphics.Graphics;
import com.belnonia.Bauzoid.graphics.GraphicsObject;
import com.belnonia.Bauzoid.graphics.renderstates.RenderStates;
import com.belnonia.Bauzoid.graphics.shader.ShaderProgram;
import com.belnonia.Bauzoid.graphics.shader.ShaderUtil;

/**
 * A mesh of triangles with vertex colours. It draws itself with its own plain shader under the
 * current model, view and projection matrices, with depth testing on.
 */
public class Model extends GraphicsObject {
	private float[] mPositions;
	private float[] mColors;
	private short[] mIndices;

	private SimpleGeometry mGeometry = null;
	private ShaderProgram mShader = null;

	/**
	 * Creates a new instance of Model. Nothing reaches the GPU before upload().
	 * @param graphics The graphics subsystem.
	 * @param positions x, y, z of each vertex.
	 * @param colors r, g, b, a of each vertex.
	 * @param indices Three vertex indices per triangle.
	 */
	public Model(Graphics graphics, float[] positions, float[] colors, short[] indices) {
		super(graphics);
		mPositions = positions;
		mColors = colors;
		mIndices = indices;
	}

	/**
	 * Uploads the mesh to GPU streams and loads the model shader.
	 */
	public void upload() {
		mGeometry = new SimpleGeometry(getGraphics(), Geometry.PrimitiveType.TRIANGLES);
		mGeometry.setPositions(mPositions);
		mGeometry.setColors(mColors);
		mGeometry.setIndices(mIndices);
		mShader = ShaderUtil.createShaderFromFile(getGraphics(), Gdx.files.internal("data/shaders/model.vert"), Gdx.files.internal("data/shaders/model.frag"));
	}

	/**
	 * Draws the model. Nothing is drawn before upload().
	 */
	public void render() {
		if (mGeometry == null) {
			return;
		}
		RenderStates rs = getRenderStates();
		mShader.activate();
		rs.depthTest.setEnabled(true);
		rs.culling.setEnabled(false);
		rs.activate();

		mGeometry.render();

		rs.deactivate();
		mShader.deactivate();
	}

	/**
	 * Releases the streams and the shader that upload() made.
	 */
	public void dispose() {
		if (mGeometry != null) {
			mGeometry.dispose();
			mGeometry = null;
		}
		if (mShader != null) {
			mShader.dispose();
			mShader = null;
		}
	}
}
