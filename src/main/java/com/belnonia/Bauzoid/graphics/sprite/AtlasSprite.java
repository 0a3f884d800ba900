/*
 * Draws many rectangular sub-areas of one texture from a single shared mesh. The constructor turns
 * each SpriteRegion into a unit quad whose texture coordinates cover that region, and packs all
 * quads into one indexed triangle mesh. Drawing a region renders only that quad's six indices,
 * located from the region index. AtlasSpriteInstance objects keep their own transform but draw
 * through this sprite's mesh, texture and render states. setAbsolute rebuilds and replaces the
 * whole mesh, so a mesh reference held from before then points at a disposed mesh.
 */
package com.belnonia.Bauzoid.graphics.sprite;

import com.badlogic.gdx.graphics.Texture;
import com.belnonia.Bauzoid.graphics.Graphics;
import com.belnonia.Bauzoid.graphics.model.Geometry;
import com.belnonia.Bauzoid.graphics.model.SimpleGeometry;
import com.belnonia.Bauzoid.graphics.renderstates.RenderStates;
import com.belnonia.Bauzoid.math.Matrix4;

public class AtlasSprite extends Sprite {

	public static int NUM_INDICES_PER_REGION = 6;
	public static int NUM_ATTRIBUTES_PER_REGION = 4;

	private SpriteRegion[] mRegions = null;
	/**
	 * Hides the mMesh that Sprite's constructor fills with the default quad; dispose releases both
	 * meshes.
	 */
	private SimpleGeometry mMesh = null;


	public AtlasSprite(Graphics graphics, Texture texture, SpriteRegion[] regions) {

		super(graphics, texture);

		mRegions = regions;
		// Must come after the assignment, because createGeometry sizes its arrays from
		// mRegions.length.
		mMesh = createGeometry();
	}

	@Override
	public void dispose() {

		// The superclass disposes the texture and the inherited default quad; the atlas mesh is
		// released here.
		super.dispose();

		mRegions = null;
		if (mMesh != null) {
			mMesh.dispose();
			mMesh = null;
		}
	}

	public SimpleGeometry createGeometry() {

		// With three regions this gives 36 position floats, 24 texture floats, 48 color floats and
		// 18 indices.
		float[] vertices = new float[NUM_ATTRIBUTES_PER_REGION * 3 * mRegions.length];
		float[] texCoords = new float[NUM_ATTRIBUTES_PER_REGION * 2 * mRegions.length];
		float[] colors = new float[NUM_ATTRIBUTES_PER_REGION * 4 * mRegions.length];
		short[] indices = new short[NUM_INDICES_PER_REGION * mRegions.length];

		for (int i = 0; i < mRegions.length; i++) {

			SpriteRegion r = getRegion(i);
			float[] v = {
					0, 0, 0,
					1, 0, 0,
					1, 1, 0,
					0, 1, 0
			};
			// The unit quad's corners map to the region's top-left, top-right, bottom-right and
			// bottom-left, in that order.
			float[] t = {
					r.left, r.top,
					r.right, r.top,
					r.right, r.bottom,
					r.left, r.bottom
			};
			float[] c = {
					1,1,1,1,
					1,1,1,1,
					1,1,1,1,
					1,1,1,1
			};

			// place in the vertex array
			System.arraycopy(v, 0, vertices, NUM_ATTRIBUTES_PER_REGION * 3 * i, v.length);
			System.arraycopy(t, 0, texCoords, NUM_ATTRIBUTES_PER_REGION * 2 * i, t.length);
			System.arraycopy(c, 0, colors, NUM_ATTRIBUTES_PER_REGION * 4 * i, c.length);

			// create the indices (two triangles -> six indices)
			int n = i * NUM_INDICES_PER_REGION;
			// Region i uses vertices 4i to 4i+3. For i = 2 the base is 8, and indices 8, 9, 10, 8,
			// 10, 11 go into positions 12 to 17. Vertex numbers are stored as shorts, so they are
			// only correct while 4i + 3 fits in a short.
			short base = (short)(i * NUM_ATTRIBUTES_PER_REGION);
			indices[n++] = base;
			indices[n++] = (short)(base + 1);
			indices[n++] = (short)(base + 2);
			indices[n++] = base;
			indices[n++] = (short)(base + 2);
			indices[n++] = (short)(base + 3);
		}

		SimpleGeometry mesh = new SimpleGeometry(getGraphics(), Geometry.PrimitiveType.TRIANGLES);
		mesh.setPositions(vertices);
		mesh.setTexCoords(texCoords, false);
		mesh.setColors(colors);
		mesh.setIndices(indices);
		return mesh;
	}

	public final AtlasSpriteInstance createSpriteInstance(int regionIndex) {

		return new AtlasSpriteInstance(this, regionIndex);
	}

	@Override
	public void update(float deltaTime) {
		// no timer state
	}

	@Override
	public void render() {
		// no self rendering ability
	}

	/**
	 * Uses the sprite's own x, y, w and h, which the base constructor sets from the full texture
	 * size, not the region's size.
	 */
	public void render(int regionIndex) {

		render(regionIndex, x, y, w, h);
	}

	public void render(int regionIndex, float _x, float _y) {

		render(regionIndex, _x, _y, w, h);
	}

	public void render(int regionIndex, float _x, float _y, float _w, float _h) {

		// After dispose the regions are gone, so drawing does nothing.
		if (mRegions == null)
			return;

		SpriteShader shader = getGraphics().getSpriteShader();
		RenderStates rs = getRenderStates();

		// compile the transformation matrix
		Matrix4 modelMatrix = Matrix4.multiply(Matrix4.createScale(_w, _h, 1), Matrix4.createTranslation(-pivotX, -pivotY, 0));
		// The factors are multiplied in the order size, negative pivot, mirror, rotation,
		// position. Reordering them changes the point about which mirroring and rotation act.
		modelMatrix = Matrix4.multiply(modelMatrix, Matrix4.createScale(mirrorX ? -1 : 1, mirrorY ? -1 : 1, 1));
		modelMatrix = Matrix4.multiply(modelMatrix, Matrix4.createRotationZ(angle));
		modelMatrix = Matrix4.multiply(modelMatrix, Matrix4.createTranslation(_x, _y, 0));

		// push the new matrix
		rs.pushModelMatrix();
		// The matrix is assigned after the push, so the pop at the end restores the caller's model
		// matrix.
		rs.model = modelMatrix;

		// activate the shader
		shader.activate(getTexture(), alpha, color);

		// prepare render states for sprite rendering
		rs.blending.setEnabled(true);
		rs.culling.setEnabled(false);
		rs.activate();

		// render this sprite
		mMesh.render(getMeshStartIndex(regionIndex), NUM_INDICES_PER_REGION);

		// finish
		rs.deactivate();
		shader.deactivate();

		// pop the transformation matrix
		rs.popModelMatrix();
	}

	/**
	 * A negative index throws, and an index past the end is ignored. The mesh is rebuilt, so the
	 * region draws its new area.
	 */
	public void setAbsolute(int regionIndex, float x, float y, float w, float h) {

		if ((mTexture == null) || (mRegions == null) || (regionIndex >= mRegions.length)) return;

		if (mRegions[regionIndex] == null) mRegions[regionIndex] = new SpriteRegion(mTexture, x, y, w, h);
		else mRegions[regionIndex].setAbsolute(mTexture, x, y, w, h);
		// The old mesh is released before the rebuilt one replaces it. The rebuild covers every
		// region, not just the changed one.
		mMesh.dispose();
		mMesh = createGeometry();
	}

	public final int getRegionCount() {

		if (mRegions == null) return 0;
		return mRegions.length;
	}

	public final SpriteRegion getRegion(int i) {

		if (mRegions == null) return null;
		return mRegions[i];
	}

	public final float getRegionWidth(int i) {

		if (mRegions == null) return 0;
		// Regions are stored as 0 to 1 fractions, so the pixel width is the fraction times the
		// texture width. For example, left 0.25 and right 0.5 on a 256-wide texture give 64.
		return (mRegions[i].right - mRegions[i].left) * mTexture.getWidth();
	}

	public final float getRegionHeight(int i) {

		if (mRegions == null) return 0;
		return (mRegions[i].bottom - mRegions[i].top) * mTexture.getHeight();
	}

	public final SimpleGeometry getMesh() {

		return mMesh;
	}

	public final int getMeshStartIndex(int regionIndex) {
		// This is the offset into the index buffer; region 3 starts at index 18.
		return regionIndex * NUM_INDICES_PER_REGION;
	}
}
