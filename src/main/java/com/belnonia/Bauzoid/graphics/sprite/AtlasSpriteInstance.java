/*
 * Draws one region of an AtlasSprite with its own position, size, angle, mirroring, pivot, alpha
 * and color. It shares the atlas's mesh, texture, shader and render states, so many instances can
 * point at one atlas. Each render fetches the mesh again, so a rebuild by setAbsolute is picked
 * up.
 */
package com.belnonia.Bauzoid.graphics.sprite;

import com.belnonia.Bauzoid.graphics.renderstates.RenderStates;
import com.belnonia.Bauzoid.math.Matrix4;
import com.belnonia.Bauzoid.math.Vector4;

public class AtlasSpriteInstance {

	public float x = 0, y = 0;
	public float w = 0, h = 0;
	public float angle = 0;
	public float alpha = 1;
	public Vector4 color = new Vector4(1,1,1,1);
	public boolean mirrorX = false;
	public boolean mirrorY = false;
	public float pivotX = 0;
	public float pivotY = 0;
	
	private AtlasSprite mSprite = null;
	private int mRegionIndex = -1;
	
	public AtlasSpriteInstance(AtlasSprite sprite, int regionIndex) {
		
		mSprite = sprite;
		mRegionIndex = regionIndex;
		
		// The size starts as the region's pixel size, so a 64 by 32 region gets a pivot of 32, 16
		// at its center. An index outside the array throws here, and an atlas with no regions
		// gives 0 by 0.
		w = mSprite.getRegionWidth(mRegionIndex);
		h = mSprite.getRegionHeight(mRegionIndex);
		
		pivotX = w / 2;
		pivotY = h / 2;
	}

	public void render() {
		
		render(x,y,w,h);
	}

	public void render(float _x, float _y, float _w, float _h) {
		
		SpriteShader shader = mSprite.getGraphics().getSpriteShader();
		RenderStates rs = mSprite.getRenderStates();

		// compile the transformation matrix
		Matrix4 modelMatrix = Matrix4.multiply(Matrix4.createScale(_w, _h, 1), Matrix4.createTranslation(-pivotX, -pivotY, 0));
		modelMatrix = Matrix4.multiply(modelMatrix, Matrix4.createScale(mirrorX ? -1 : 1, mirrorY ? -1 : 1, 1));
		modelMatrix = Matrix4.multiply(modelMatrix, Matrix4.createRotationZ(angle));
		modelMatrix = Matrix4.multiply(modelMatrix, Matrix4.createTranslation(_x, _y, 0));

		// push the new matrix
		rs.pushModelMatrix();
		// The push comes before the assignment, so the pop after drawing restores the previous
		// model matrix.
		rs.model = modelMatrix;

		// activate the shader
		shader.activate(mSprite.getTexture(), alpha, color);
		
		// prepare render states for sprite rendering
		rs.blending.setEnabled(true);
		rs.culling.setEnabled(false);
		rs.activate();

		// render this sprite
		mSprite.getMesh().render(mSprite.getMeshStartIndex(mRegionIndex), AtlasSprite.NUM_INDICES_PER_REGION);

		// finish
		rs.deactivate();
		shader.deactivate();

		// pop the transformation matrix
		rs.popModelMatrix();
	}

	public final int getRegionIndex() {
		return mRegionIndex;
	}
}
