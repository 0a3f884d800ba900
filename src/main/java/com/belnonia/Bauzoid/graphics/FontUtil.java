package com.belnonia.Bauzoid.graphics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.belnonia.Bauzoid.file.FileUtil;
import com.belnonia.Bauzoid.graphics.sprite.AtlasSprite;
import com.belnonia.Bauzoid.graphics.sprite.SpriteRegion;
import com.belnonia.Bauzoid.parser.ScanException;
import com.belnonia.Bauzoid.parser.Tokenizer;

import java.util.Vector;

/**
 * Utility functions for fonts.
 * 
 */
public class FontUtil {
	/**
	 * Tag passed to the log call on scan errors while reading font files.
	 */
	public static final String LOG_TAG = "Bauzoid:FontUtil";
	/**
	 * Defaults to true, so log() writes unless this is switched off.
	 */
	public static boolean verbose = true;

	/**
	 * One glyph rectangle in the font image, in file units. It is divided by the layer multiplier
	 * before it becomes a sprite region.
	 */
	private static class CharacterRect {
		public float x;
		public float y;
		public float w;
		public float h;

		public CharacterRect(float _x, float _y, float _w, float _h) {
			x = _x;
			y = _y;
			w = _w;
			h = _h;
		}
	}
	private static class CharacterOffset {
		public float x;
		public float y;

		public CharacterOffset(float _x, float _y) {
			x = _x;
			y = _y;
		}
	}

	private FontUtil() {};
	
	/**
	 * Logs a message if verbose mode is enabled.
	 * @param tag
	 * @param msg
	 */
	public static void log(final String tag, final String msg)
	{
		if(verbose)
		{
			Gdx.app.log(tag, msg);
		}
	}

	/**
	 * Creates a font from a file (e.g. font.fnt).
	 * @param graphics The graphics subsystem.
	 * @param file The file handle.
	 * @return Font instance, or null when the file is malformed (the error is logged).
	 */
	public static Font createFontFromFile(final Graphics graphics, final FileHandle file) {
		// The whole font description is read into memory before parsing.
		String fileContents = file.readString();
		Vector<Character> charList = null;
		Vector<Float> widthList = null;
		Vector<CharacterRect> rectList = null;
		Vector<CharacterOffset> offsetList = null;
		Font font = new Font(graphics);
		Texture texture = null;

		float multiplier = 1.0f;

		try {
			// "Parse" the FNT file
			Tokenizer tokenizer = new Tokenizer(fileContents);
			// Strings in the file may be quoted with either single or double quotes.
			tokenizer.setStringDelimiter(new char[] { '\'', '"' });
			// Each statement starts with an identifier and ends with ';'. Every branch consumes
			// its own ';' so the next pass starts at an identifier again.
			while (!tokenizer.checkNoMoreTokens()) {
				String identifier = tokenizer.readIdentifier();
				if (identifier.equalsIgnoreCase("Define")) {
					String define = tokenizer.readIdentifier();
					if (define.equalsIgnoreCase("CharList")) {
						// The list of characters
						charList = parseCharList(tokenizer);
					} 
					else if (define.equalsIgnoreCase("WidthList")) {
						// The widths of the characters
						widthList = parseWidthList(tokenizer);
					} 
					else if (define.equalsIgnoreCase("RectList")) {
						// The characters in the relevant image
						rectList = parseRectList(tokenizer);
					} 
					else if (define.equalsIgnoreCase("OffsetList")) {
						// The list of character offsets
						offsetList = parseOffsetList(tokenizer);
					}
					tokenizer.readToken(";");					
				} 
				else if (identifier.equalsIgnoreCase("CreateLayer")) {
					// Create a layer, not important
					tokenizer.readIdentifier();		// Layer Index, not important
					tokenizer.readToken(";");
				} 
				else if (identifier.equalsIgnoreCase("LayerSetImage")) {
					// Set image for the layer
					tokenizer.readIdentifier();							// Layer, not important
					// The image is looked up next to the font file, with '.png' appended, and
					// loaded as an internal file.
					String filename = FileUtil.extractPath(file.path()) + "/" + tokenizer.readString() + ".png";					
					texture = new Texture(Gdx.files.internal(filename));
					tokenizer.readToken(";");
				} 
				else if (identifier.equalsIgnoreCase("LayerRegionMultiplier")) {
					// Multiplies all widths, heights and offsets
					tokenizer.readIdentifier();
					// Rect coordinates are divided by this below. For example, 2 turns (64, 32,
					// 16, 16) into (32, 16, 8, 8). The value is also handed to the font.
					multiplier = tokenizer.readNumber();
					tokenizer.readToken(";");
				} 
				else if (identifier.equalsIgnoreCase("LayerSetAscent")) {
					// Sets the ascent for a layer
					tokenizer.readIdentifier();
					float ascent = tokenizer.readNumber();
					font.setAscent(ascent);
					tokenizer.readToken(";");
				} 
				else if (identifier.equalsIgnoreCase("LayerSetCharWidths")) {
					// Set widths for additional characters; inline lists are appended
					// to the predefined lists, named references are skipped
					tokenizer.readIdentifier();
					// The named form is three identifiers and is skipped. The inline form appends
					// to the lists from CharList and WidthList, so those defines must come first.
					if (tokenizer.checkIdentifier()) {
						tokenizer.readIdentifier();
						tokenizer.readIdentifier();
					} 
					else if (tokenizer.checkToken("(")) {
						Vector<Character> charListExtra = parseCharList(tokenizer);
						Vector<Float> widthListExtra = parseWidthList(tokenizer);
						// Both lists grow by the same amount, so index i still pairs a character
						// with its width.
						charList.addAll(charListExtra);
						widthList.addAll(widthListExtra);
					}
					tokenizer.readToken(";");
				} 
				else if (identifier.equalsIgnoreCase("LayerSetImageMap")) {
					// Sets specific image rectangles for characters
					// Not used either
					tokenizer.readIdentifier();
					tokenizer.readIdentifier();
					tokenizer.readIdentifier();
					tokenizer.readToken(";");
				} 
				else if (identifier.equalsIgnoreCase("LayerSetCharOffsets")) {
					// Sets specific offsets for chars
					// Not used either
					tokenizer.readIdentifier();
					tokenizer.readIdentifier();
					tokenizer.readIdentifier();
					tokenizer.readToken(";");
				} 
				else if (identifier.equalsIgnoreCase("LayerSetAscentPadding")) {
					// Sets the padding in points for the layer
					// Not used either
					tokenizer.readIdentifier();
					tokenizer.readNumber();
					tokenizer.readToken(";");					
				} 
				else if (identifier.equalsIgnoreCase("LayerSetLineSpacingOffset")) {
					// Sets the line spacing offset for the layer
					// Not used either
					tokenizer.readIdentifier();
					tokenizer.readNumber();
					tokenizer.readToken(";");					
				} 
				else if (identifier.equalsIgnoreCase("LayerSetPointSize")) {
					// Sets the point size for this layer
					// Not used...
					tokenizer.readIdentifier();
					tokenizer.readNumber();
					tokenizer.readToken(";");										
				} 
				else if (identifier.equalsIgnoreCase("SetDefaultPointSize")) {
					// Sets the default point size
					// Not used...
					tokenizer.readNumber();
					tokenizer.readToken(";");										
				}
			}
		} 
		catch (ScanException ex) {
			ex.log(LOG_TAG);
			return null;
		}

		// Now we have the characters and image, let's fill up an AtlasSprite and Font
		Font.CharacterInfo[] characters = new Font.CharacterInfo[charList.size()];
		SpriteRegion[] regions = new SpriteRegion[rectList.size()];

		for (int i = 0; i < characters.length; i++) {
			characters[i] = new Font.CharacterInfo(charList.elementAt(i));
			characters[i].width = widthList.elementAt(i);
			// Without an offset list, or beyond it, characters keep the default offsets of
			// CharacterInfo.
			if (offsetList != null && i < offsetList.size()) {
				characters[i].offsetX = offsetList.elementAt(i).x;
				characters[i].offsetY = offsetList.elementAt(i).y;
			}
			if (i < rectList.size()) {
				CharacterRect rect = rectList.elementAt(i);
				regions[i] = new SpriteRegion(texture, rect.x
                        / multiplier, rect.y / multiplier, rect.w
                        / multiplier, rect.h / multiplier);
			}
		}

		// All glyphs share one texture through this sprite, and region i belongs to character i.
		AtlasSprite sprite = new AtlasSprite(graphics, texture, regions);
		// Assign sprite instances to the characters
		for (int i = 0; i < regions.length; i++) {
			characters[i].setSpriteInstance(sprite.createSpriteInstance(i));
		}

		font.setCharacters(characters);
		font.setSprite(sprite);
		font.setGlobalMultiplier(multiplier);

		return font;
	}

	/**
	 * Parses a list of characters in the Font file.
	 * @param t The tokenizer.
	 * @return Vector of characters.
	 * @throws ScanException
	 */
	private static Vector<Character> parseCharList(final Tokenizer t) throws ScanException
	{
		Vector<Character> charList = new Vector<Character>();

		// The expected syntax is ( 'a', 'b', ... ). An empty list and a trailing comma are both
		// accepted.
		t.readToken("(");

		// Read the chars in the font file
		while (!t.checkToken(")")) {
			String character = t.readString();
			// Each entry must be a single-character string.
			if (character.length() > 1) {
				throw new ScanException("Character can only have "
						+ "length 1!", t.getSurroundings());
			}
			charList.add(Character.valueOf(character.charAt(0)));
			if (t.checkToken(")")) {
				break;
			}
			t.readToken(",");
		}

		t.readToken(")");
		
		return charList;
	}

	/**
	 * Parses the widths of the characters and generates a list.
	 * @param t The tokenizer.
	 * @return Vector of character widths.
	 * @throws ScanException
	 */
	private static Vector<Float> parseWidthList(final Tokenizer t) throws ScanException
	{
		Vector<Float> widthList = new Vector<Float>();

		// The expected syntax is ( 1, 2.5, ... ). An empty list and a trailing comma are both
		// accepted.
		t.readToken("(");

		// Load the character widths from the file
		while (!t.checkToken(")")) {
			float width = t.readNumber();
			widthList.add(Float.valueOf(width));
			if (t.checkToken(")")) {
				break;
			}
			t.readToken(",");
		}

		t.readToken(")");
		
		return widthList;
	}

	/**
	 * Parses all the character rectangles in the image of this font.
	 * @param t The tokenizer.
	 * @return Vector of character rectangles.
	 * @throws ScanException
	 */
	private static Vector<CharacterRect> parseRectList(final Tokenizer t) throws ScanException
	{
		Vector<CharacterRect> rectList = new Vector<CharacterRect>();

		float x, y, w, h;

		// The expected syntax is ( (x, y, w, h), ... ), with an optional trailing comma.
		t.readToken("(");

		// Get the character positions from file
		while (t.checkToken("(")) {
			t.readToken("(");

			x = t.readNumber();
			t.readToken(",");
			y = t.readNumber();
			t.readToken(",");
			w = t.readNumber();
			t.readToken(",");
			h = t.readNumber();

			rectList.add(new CharacterRect(x, y, w, h));

			t.readToken(")");

			if (!t.checkToken(",")) {
				break;
			} 
			else {
				t.readToken(",");
			}
		}

		// Anything other than ')' after the last tuple is rejected.
		if (!t.checkToken(")")) {
			throw new ScanException("Syntax error in RectList!", t.getSurroundings());
		}

		t.readToken(")");
		
		return rectList;
	}

	/**
	 * Parses the offsets of the characters and generates a list.
	 * @param t The tokenizer.
	 * @return Vector of character offsets.
	 * @throws ScanException
	 */
	private static Vector<CharacterOffset> parseOffsetList(final Tokenizer t) throws ScanException
	{
		Vector<CharacterOffset> offsetList = new Vector<CharacterOffset>();

		float x, y;

		// The expected syntax is ( (x, y), ... ), with an optional trailing comma.
		t.readToken("(");

		// Get the character offsets from file
		while (t.checkToken("(")) {
			t.readToken("(");

			x = t.readNumber();
			t.readToken(",");
			y = t.readNumber();

			offsetList.add(new CharacterOffset(x, y));

			t.readToken(")");

			// Check for more
			if (!t.checkToken(",")) {
				break;
			} 
			else {
				t.readToken(",");
			}
		}

		if (!t.checkToken(")")) {
			throw new ScanException("Syntax error in OffsetList!", t.getSurroundings());
		}

		t.readToken(")");
		
		return offsetList;
	}

}
