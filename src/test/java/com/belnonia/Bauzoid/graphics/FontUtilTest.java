/*
 * Loads fonts through FontUtil and checks how Font measures and draws text. The cases are the
 * game's own font file, small hand-written font files that exercise case fallback, unknown
 * characters, line breaks, the region multiplier, the ascent and per-character offsets, and
 * malformed files whose errors must be logged rather than thrown. Hand-written files are placed in
 * a temporary folder next to a copy of the game font's image, because they name that image by its
 * base name. Each font is disposed together with its atlas sprite.
 */
package com.belnonia.Bauzoid.graphics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.belnonia.Bauzoid.app.Game;
import com.belnonia.Bauzoid.graphics.sprite.AtlasSprite;
import com.belnonia.Bauzoid.graphics.sprite.AtlasSpriteInstance;
import com.belnonia.Bauzoid.math.Vector4;
import com.belnonia.pingk.GameHarness;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Fonts read by FontUtil, measured and drawn by Font. */
public class FontUtilTest {

	/** Writes a font file beside a copy of the game font's image and reads it. */
	private static Font read(Game game, String contents) throws Exception {
		// A new temporary folder for each call, so each font file is read on its own.
		FileHandle dir = Gdx.files.absolute(Files.createTempDirectory("font").toString());
		// The font file refers to its image only by base name, so the image must sit in the same
		// folder.
		Gdx.files.internal("data/fonts/emulator.png").copyTo(dir.child("emulator.png"));
		FileHandle file = dir.child("test.txt");
		file.writeString(contents, false);
		try {
			return FontUtil.createFontFromFile(game.getGraphics(), file);
		} finally {
			// The folder is removed once createFontFromFile returns or throws.
			dir.deleteDirectory();
		}
	}

	/**
	 * Disposes the atlas sprite held in the font's mSprite as well as the font itself.
	 */
	private static void dispose(Font font) {
		((AtlasSprite) GameHarness.get(font, "mSprite")).dispose();
		font.dispose();
	}

	@Test
	public void gameFontMeasuresAndDrawsText() {
		Game game = GameHarness.game();
		GameHarness.onGL(() -> {
			Font font = FontUtil.createFontFromFile(game.getGraphics(), Gdx.files.internal("data/fonts/emulator.txt"));
			try {
				// Each glyph of the game font advances 18 units, so five letters at scale 1
				// measure 5 * 18 = 90, and one line is 16 high.
				assertEquals(5 * 18f, font.getTextWidth("PINGK", 1f), 0f);
				assertEquals(16f, font.getTextHeight("PINGK", 1f), 0f);
				Vector4 color = new Vector4(1, 0, 1, 1);
				// At scale 2 the second glyph starts 2 * 18 after x = 10, the 16-unit glyph
				// becomes 32 by 32, and the instance holds the very colour object passed in.
				font.drawText("PK", 10f, 20f, color, 2f);
				AtlasSpriteInstance k = font.getCharacter('K').getSpriteInstance();
				assertEquals(10f + 2 * 18f, k.x, 0f);
				assertEquals(20f, k.y, 0f);
				assertEquals(32f, k.w, 0f);
				assertEquals(32f, k.h, 0f);
				assertSame(color, k.color);
			} finally {
				dispose(font);
			}
		});
	}

	@Test
	public void caseFallbackUnknownCharactersLinesMultiplierAndOffsets() {
		Game game = GameHarness.game();
		GameHarness.onGL(() -> {
			// Multiplier 2 and ascent 10; 'a' has width 5, 'B' width 6 and 'b' width 7 with a 32
			// by 64 rect, and the single offset pair goes to the first character only.
			Font font = read(game, "CreateLayer 0;\nLayerSetImage 0 'emulator';\nLayerRegionMultiplier 0 2;\n"
					+ "LayerSetAscent 0 10;\nDefine CharList ( 'a', 'B', 'b' );\nDefine WidthList ( 5, 6, 7 );\n"
					+ "Define RectList ( (0, 0, 32, 32), (32, 0, 32, 32), (64, 0, 32, 64) );\n"
					+ "Define OffsetList ( (1, 2) );\n");
			try {
				// 'A' falls back to 'a'; 'B' and 'b' are both defined and each finds its own.
				assertEquals(5 + 7 + 6, font.getTextWidth("AbB", 1f), 0f);
				// '?' is not defined and adds no width, so the text measures 5 + 5 = 10.
				assertEquals("unknown skipped", 10f, font.getTextWidth("a?a", 1f), 0f);
				// At scale 2 the line 'ab' is (5 + 7) * 2 = 24 and 'B' is 6 * 2 = 12, so the width
				// is that of the widest line.
				assertEquals("widest line", 24f, font.getTextWidth("ab\nB", 2f), 0f);
				// Two lines of ascent 10 at scale 2 give 2 * 10 * 2 = 40.
				assertEquals(40f, font.getTextHeight("a\nB", 2f), 0f);
				assertEquals("lines of unknowns add nothing", 10f, font.getTextHeight("a\n?\n", 1f), 0f);

				// After the line break x returns to 3 and y moves by ascent times scale, 10 * 2 =
				// 20.
				font.drawText("A\nb", 3f, 4f, new Vector4(1, 1, 1, 1), 2f);
				AtlasSpriteInstance b = font.getCharacter('b').getSpriteInstance();
				assertEquals("'A' drawn as 'a'", 4f, font.getCharacter('a').getSpriteInstance().y, 0f);
				assertEquals(3f, b.x, 0f);
				assertEquals(4f + 10 * 2, b.y, 0f);
				// rect 32 x 64 divided by the multiplier, times scale 2 and the multiplier again
				assertEquals(64f, b.w, 0f);
				assertEquals(128f, b.h, 0f);

				assertEquals(1f, font.getCharacter('a').offsetX, 0f);
				assertEquals(2f, font.getCharacter('a').offsetY, 0f);
				assertEquals(0f, font.getCharacter('B').offsetX, 0f);
			} finally {
				dispose(font);
			}
			// No CreateLayer, multiplier, ascent or OffsetList: the file still loads, and offsets
			// default to 0.
			Font noOffsets = read(game, "LayerSetImage 0 'emulator';\nDefine CharList ( 'a' );\nDefine WidthList ( 5 );\n"
					+ "Define RectList ( (0, 0, 32, 32) );\n");
			try {
				assertEquals("offsets are optional", 0f, noOffsets.getCharacter('a').offsetX, 0f);
			} finally {
				dispose(noOffsets);
			}
			return null;
		});
	}

	@Test
	public void malformedFileIsLoggedThroughScanExceptionNotThrown() {
		Game game = GameHarness.game();
		GameHarness.onGL(() -> {
			// Each case pairs a broken file with the message FontUtil must print under its
			// LOG_TAG.
			String[][] cases = {
					{ "Define CharList ( 'A' 'B' );\n", "Unexpected Token!" },
					{ "Define CharList ( 'AB' );\n", "Character can only have length 1!" },
			};
			for (String[] c : cases) {
				PrintStream out = System.out;
				ByteArrayOutputStream log = new ByteArrayOutputStream();
				// System.out is captured for the read and restored in finally, even if reading
				// throws.
				System.setOut(new PrintStream(log, true));
				Font font;
				try {
					font = read(game, c[0]);
				} finally {
					System.setOut(out);
				}
				// A scan error yields a null font, and the log must hold both the message and the
				// 'near:' line that gives its context.
				assertNull(font);
				assertTrue(log.toString(), log.toString().contains(FontUtil.LOG_TAG + ": " + c[1]));
				assertTrue(log.toString(), log.toString().contains(FontUtil.LOG_TAG + ": near: "));
			}
			return null;
		});
	}
}
