package com.belnonia.Bauzoid.graphics;

import com.badlogic.gdx.graphics.Texture;
import com.belnonia.Bauzoid.graphics.sprite.AtlasSprite;
import com.belnonia.Bauzoid.graphics.sprite.AtlasSpriteInstance;
import com.belnonia.Bauzoid.math.Vector4;

/**
 * Font is used for writing styled text to the screen.
 * 
 * You should free the object with dispose() when it is no longer needed.
 * 
 * You can set the font's characters manually with an array of CharacterInfo objects.
 * The character info specifies individual characters in the texture atlas.
 * You need to set the sprite with an AtlasSprite object.
 * 
 * You can render a text with a font using drawText(). It linearly draws the specified
 * individual characters in correct order. There is also a global multiplier that can be used
 * to tweak the stretching of all texts.
 */
public class Font extends GraphicsObject {
	/**
	 * A class for storing rendering information of a single character.
	 * 
	 * Includes the character and what part of the font map to use.
	 */
	public static class CharacterInfo {
		private char mCharacter;
		private AtlasSpriteInstance mSpriteInstance = null;
		
		public float offsetX = 0;
		public float offsetY = 0;
		public float width;
		
		public CharacterInfo(char character) {
			mCharacter = character;
		}
		
		public final char getCharacter() { return mCharacter; }
		
		/**
		 * Function for setting the sprite instance for the character.
		 * 
		 * The instance stores what section of the complete font sprite to use for the
		 * character. The instance is stored as given, not copied.
		 * 
		 * @param	instance		The instance to use for the character.
		 */
		public void setSpriteInstance(AtlasSpriteInstance instance) {
			mSpriteInstance = instance;
		}
		
		/**
		 * Function for retrieving the instance on the character.
		 * 
		 * Gets the object given to setSpriteInstance().
		 */
		public final AtlasSpriteInstance getSpriteInstance() {
			return mSpriteInstance;
		}
		
		/**
		 * Renders the character by rendering the sprite instance.
		 */
		public void render() {
			if(mSpriteInstance == null) return;
			mSpriteInstance.render();
		}
	}
	
	private CharacterInfo[] mCharacters = null;
	private float mAscent = 0;
	
	/**
	 * Scales only the drawn sprite size, not the advance or the line height. A region 8 wide at
	 * scale 1 is drawn 16 wide while the pen moves by width.
	 */
	private float mGlobalMultiplier = 2.0f;
	
	private AtlasSprite mSprite = null;
	
	public Font(Graphics graphics) {
		super(graphics);
	}
	
	/**
	 * Only drops the character array; the sprite is left untouched. Lookups after this need
	 * setCharacters() again.
	 */
	public void dispose() {
		mCharacters = null;
	}
	
	public void setAscent(float ascent) {
		mAscent = ascent;
	}
	
	public void setCharacters(CharacterInfo[] characters) {
		mCharacters = characters;
	}
	
	public void setSprite(AtlasSprite sprite) {
		mSprite = sprite;
	}
	
	public void setGlobalMultiplier(float multiplier) {
		mGlobalMultiplier = multiplier;
	}
	
	public void drawText(String text, float x, float y, Vector4 color) {
		drawText(text, x, y, color, 1.0f);
	}
	
	/**
	 * A function for rendering the given string using the font.
	 * If a character is used in the text string but doesn't exists in the font,
	 * it's not rendered.
	 * 
	 * @param	text		The string to render.
	 * @param	x			The x-coordinate of the upper-left corner of the string.
	 * @param	y			The y-coordinate of the upper-left corner of the string.
	 * @param	color		A colour to apply to the rendered text.
	 * @param	scale		Scale of the text.
	 */
	public void drawText(String text, float x, float y, Vector4 color, float scale) {
		float posX = x, posY = y;
		for(int i = 0; i < text.length(); i++) {
			if(text.charAt(i) == '\n') {
				// Y grows downward per line by ascent * scale, and x returns to the start of the
				// line.
				posY += mAscent * scale;
				posX = x;
				continue;
			}
			
			// Lookup tries the exact character first, then lower case, then upper case. A
			// character not found in any form is skipped without advancing.
			int n = getCharacterIndex(text.charAt(i));
			if(n == -1) {
				n = getCharacterIndex(Character.toLowerCase(text.charAt(i)));
				if(n == -1) {
					n = getCharacterIndex(Character.toUpperCase(text.charAt(i)));
					if(n == -1) {
						continue;
					}
				}
			}
			// Each CharacterInfo owns one sprite instance that is overwritten on every draw. The
			// colour is stored by reference.
			CharacterInfo c = mCharacters[n];
			
			if(c.mSpriteInstance != null) {
				c.mSpriteInstance.x = posX;
				c.mSpriteInstance.y = posY;
				c.mSpriteInstance.color = color;
				// Requires setSprite() to have been called first.
				c.mSpriteInstance.w = mSprite.getRegionWidth(c.mSpriteInstance.getRegionIndex()) * scale * mGlobalMultiplier;
				c.mSpriteInstance.h = mSprite.getRegionHeight(c.mSpriteInstance.getRegionIndex()) * scale * mGlobalMultiplier;
				c.mSpriteInstance.pivotX = 0.0f;
				c.mSpriteInstance.pivotY = 0.0f;
				c.render();
			}
			
			// Advances even when the character has no sprite instance, so glyphs such as a space
			// can take width without drawing.
			posX += c.width * scale;
		}
	}
	
	/**
	 * Returns the width of the widest line. For "ab\nc" with widths 5, 6 and 7 at scale 1, the
	 * result is max(11, 7) = 11. Empty text gives 0.
	 */
	public float getTextWidth(String text, float scale) {
		float maxWidth = 0;
		float width = 0;
		float posX = 0, posY = 0;
		for(int i = 0; i < text.length(); i++) {
			if(text.charAt(i) == '\n') {
				posY += mAscent * scale;
				posX = 0;
				continue;
			}
			
			int n = getCharacterIndex(text.charAt(i));
			if(n == -1) {
				n = getCharacterIndex(Character.toLowerCase(text.charAt(i)));
				if(n == -1) {
					n = getCharacterIndex(Character.toUpperCase(text.charAt(i)));
					if(n == -1) {
						continue;
					}
				}
			}
			CharacterInfo c = mCharacters[n];
			width = posX + c.width * scale;
			if(maxWidth < width) maxWidth = width;
			
			posX += c.width * scale;
		}
		
		return maxWidth;
	}
	
	/**
	 * Counts ascent * scale down to the last line that holds a known character; trailing empty
	 * lines add nothing. With ascent 10, "a\nb" gives 20 and "a\n" gives 10.
	 */
	public float getTextHeight(String text, float scale) {
		float maxHeight = 0;
		float posY = 0;
		for(int i = 0; i < text.length(); i++) {
			if(text.charAt(i) == '\n') {
				posY += mAscent * scale;
				continue;
			}
			
			int n = getCharacterIndex(text.charAt(i));
			if(n == -1) {
				n = getCharacterIndex(Character.toLowerCase(text.charAt(i)));
				if(n == -1) {
					n = getCharacterIndex(Character.toUpperCase(text.charAt(i)));
					if(n == -1) {
						continue;
					}
				}
			}
			CharacterInfo c = mCharacters[n];
			
			float charHeight = mAscent * scale;
			if(posY + charHeight > maxHeight) {
				maxHeight = posY + charHeight;
			}
		}
		
		return maxHeight;
	}
	
	/**
	 * Linear search. If characters are duplicated, the first match wins. Requires setCharacters()
	 * to have been called first.
	 */
	public int getCharacterIndex(char c) {
		for(int i = 0; i < mCharacters.length; i++) {
			if(mCharacters[i].getCharacter() == c) {
				return i;
			}
		}
		
		return -1;
	}
	
	public CharacterInfo getCharacter(char c) {
		int i = getCharacterIndex(c);
		if(i != -1) {
			return mCharacters[i];
		}
		
		return null;
	}
	
	/**
	 * Changes the filter on the whole texture, which affects everything else that draws from it.
	 * Requires a sprite to be set.
	 */
	public void setFiltering(boolean filter) {
		if(filter) {
			mSprite.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		} else {
			mSprite.getTexture().setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
		}
	}
}
