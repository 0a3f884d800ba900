/*
 * Draws one whole texture as a textured unit quad that is scaled, pivoted, mirrored, rotated and
 * moved through public fields. The constructor takes the size and a centered pivot from the
 * texture and builds the quad. render sets the model matrix, activates the shared sprite shader
 * and render states, draws, then undoes them in reverse order. The corner and hit-test helpers
 * work on the unrotated rectangle placed around x, y.
 */
package com.belnonia.Bauzoid.graphics.sprite;

import com.badlogic.gdx.graphics.Texture;
import com.belnonia.Bauzoid.graphics.Graphics;
import com.belnonia.Bauzoid.graphics.GraphicsObject;
import com.belnonia.Bauzoid.graphics.model.Geometry;
import com.belnonia.Bauzoid.graphics.model.SimpleGeometry;
import com.belnonia.Bauzoid.graphics.renderstates.RenderStates;
import com.belnonia.Bauzoid.math.Matrix4;
import com.belnonia.Bauzoid.math.Vector2;
import com.belnonia.Bauzoid.math.Vector4;

public class Sprite extends GraphicsObject {

	public float x = 0, y = 0;
	public float w = 0, h = 0;
	public float angle = 0;
	public float alpha = 1;
	public Vector4 color = new Vector4(1,1,1,1);
	public boolean mirrorX = false;
	public boolean mirrorY = false;
	public float pivotX = 0;
	public float pivotY = 0;

	protected Texture mTexture = null;
	/**
	 * Built in the constructor by initGeometry; a subclass may hide it with its own mesh.
	 */
	protected SimpleGeometry mMesh = null;

	public Sprite(Graphics graphics, Texture texture) {

		super(graphics);

		mTexture = texture;
		// With no texture, size and pivot stay 0, so the quad draws at zero size until w and h are
		// set.
		if (mTexture != null) {

			w = texture.getWidth();
			h = texture.getHeight();

			pivotX = w / 2;
			pivotY = h / 2;
		}

		// This is called from the constructor, so an override runs before a subclass's own field
		// initializers.
		initGeometry();
	}

	protected void initGeometry() {

		// initialize default quad geometry
		float vertices[] = {
				0, 0, 0,
				1, 0, 0,
				1, 1, 0,
				0, 1, 0
		};
		float texCoords[] = {
				0,0,
				1,0,
				1,1,
				0,1
		};
		float colors[] = {
				1,1,1,1,
				1,1,1,1,
				1,1,1,1,
				1,1,1,1
		};
		short indices[] = {
				0,1,2,
				0,2,3
		};

		mMesh = new SimpleGeometry(getGraphics(), Geometry.PrimitiveType.TRIANGLES);
		mMesh.setPositions(vertices);
		mMesh.setTexCoords(texCoords, false);
		mMesh.setColors(colors);
		mMesh.setIndices(indices);
	}

	/**
	 * The sprite owns its texture. Disposing it disposes the texture for every other user of that
	 * texture too, and releases the quad's buffers.
	 */
	public void dispose() {

		if (mTexture != null) {
			mTexture.dispose();
			mTexture = null;
		}
		mMesh.dispose();
	}

	public void update(float deltaTime) {
		// no timer state
	}

	public void render() {
		
		render(x,y,w,h);
	}

	public void render(float _x, float _y, float _w, float _h) {

		SpriteShader shader = getGraphics().getSpriteShader();
		RenderStates rs = getRenderStates();

		// compile the transformation matrix
		Matrix4 modelMatrix = Matrix4.multiply(Matrix4.createScale(_w, _h, 1), Matrix4.createTranslation(-pivotX, -pivotY, 0));
		modelMatrix = Matrix4.multiply(modelMatrix, Matrix4.createScale(mirrorX ? -1 : 1, mirrorY ? -1 : 1, 1));
		modelMatrix = Matrix4.multiply(modelMatrix, Matrix4.createRotationZ(angle));
		modelMatrix = Matrix4.multiply(modelMatrix, Matrix4.createTranslation(_x, _y, 0));

		// push the new matrix
		rs.pushModelMatrix();
		// The push comes first, so the pop after drawing restores the previous model matrix.
		rs.model = modelMatrix;

		// activate the shader
		shader.activate(mTexture, alpha, color);

		// prepare render states for sprite rendering
		rs.blending.setEnabled(true);
		rs.culling.setEnabled(false);
		rs.activate();

		// render this sprite
		mMesh.render();

		// finish
		rs.deactivate();
		shader.deactivate();

		// pop the transformation matrix
		rs.popModelMatrix();
	}

	/**
	 * Changing w or h does not move the pivot; call this afterwards to recenter it.
	 */
	public void centerPivot() {

		pivotX = w / 2;
		pivotY = h / 2;
	}

	public final int getTextureWidth() {

		if (mTexture == null) return 0;
		return mTexture.getWidth();
	}

	public final int getTextureHeight() {

		if (mTexture == null) return 0;
		return mTexture.getHeight();
	}

	public final Texture getTexture() {

		return mTexture;
	}

	public final void setTexture(Texture texture) {

		// Only the texture is replaced; w, h and the pivot keep the old texture's values.
		if (mTexture != null) mTexture.dispose();
		mTexture = texture;
	}

	public Vector2 getTopLeft() {
		// y grows downward here: the top edge is y minus pivotY. Angle and mirroring are ignored.
		return new Vector2(x - pivotX, y - pivotY);
	}

	public Vector2 getTopRight() {
		return new Vector2(x - pivotX + w, y - pivotY);
	}

	public Vector2 getBottomLeft() {
		return new Vector2(x - pivotX, y - pivotY + h);
	}

	public Vector2 getBottomRight() {
		return new Vector2(x - pivotX + w, y - pivotY + h);
	}

	public boolean isInside(float x, float y) {

		Vector2 topLeft = getTopLeft();
		Vector2 bottomRight = getBottomRight();

		// Edges count as inside. For example, x 100, y 50, size 64 by 32 and a centered pivot give
		// corners (68, 34) and (132, 66). So (132, 66) is inside and (133, 66) is not.
		if ((x >= topLeft.x) &&
				(y >= topLeft.y) &&
				(x <= bottomRight.x) &&
				(y <= bottomRight.y))
			return true;
		return false;
	}
}
