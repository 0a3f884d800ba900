package com.belnonia.Bauzoid.graphics.sprite;

import com.badlogic.gdx.graphics.Texture;

// region describing a sub-area of a texture, measured as a 0...1 range from the top-left corner
public class SpriteRegion {

	public float left;
	public float top;
	public float bottom;
	public float right;
	
	// measure absolute texture dimensions for when the texture is known
	public SpriteRegion(Texture texture, float x, float y, float w, float h) {
		// texture must be non-null.
		setAbsolute(texture, x, y, w, h);
	}
	
	// alternatively, care for the region yourself
	// (but make sure to use the 0...1 coordinate range)
	public SpriteRegion(float _top, float _left, float _right, float _bottom) {
		
		// The parameter order is top, left, right, bottom, which is not the field order.
		top = _top;
		left = _left;
		right = _right;
		bottom = _bottom;
	}
	
	public void setAbsolute(Texture texture, float x, float y, float w, float h) {
		
		// On a 256-wide texture, x=64 and w=128 give left 0.25 and right 0.75.
		left = x / texture.getWidth();
		top = y / texture.getHeight();
		right = left + (w / texture.getWidth());
		bottom = top + (h / texture.getHeight());
	}
}
