/*
 * Renders real scenes on the GL thread and checks the back buffer pixel by pixel. The first test
 * renders the test state once with stdout captured so that any printed GL error fails it. It then
 * samples the model, a sprite, text, the background colour and one depth value. The second test
 * draws a one-texel region of a two-texel texture and checks that setAbsolute moves it to the
 * other texel. Both put the render-state matrices back in finally.
 */
package com.belnonia.pingk.gamestates;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.BufferUtils;
import com.belnonia.Bauzoid.app.Game;
import com.belnonia.Bauzoid.graphics.renderstates.RenderStates;
import com.belnonia.Bauzoid.graphics.sprite.AtlasSprite;
import com.belnonia.Bauzoid.graphics.sprite.SpriteRegion;
import com.belnonia.Bauzoid.math.Matrix4;
import com.belnonia.pingk.GameHarness;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The test scene draws the conifer upright in depth, its text and its sprites. */
public class TestStateTest {

	/** Reads one pixel of the back buffer as r, g, b (0..255); y counts from the bottom. */
	static int[] pixel(int x, int y) {
		// With RGBA and unsigned bytes, glReadPixels writes four bytes. The & 0xff turns Java's
		// signed bytes into 0..255 (byte -1 reads 255), and alpha is dropped.
		ByteBuffer rgba = BufferUtils.newByteBuffer(4);
		Gdx.gl.glReadPixels(x, y, 1, 1, GL20.GL_RGBA, GL20.GL_UNSIGNED_BYTE, rgba);
		return new int[] { rgba.get(0) & 0xff, rgba.get(1) & 0xff, rgba.get(2) & 0xff };
	}

	@Test
	public void rendersTheModelTextAndSpritesWithoutGlError() {
		Game game = GameHarness.game();
		GameHarness.onGL(() -> {
			RenderStates rs = game.getGraphics().renderStates;
			// The matrix references are kept so the finally block can assign them back after init
			// and render have run.
			Matrix4 model = rs.model, view = rs.view, projection = rs.projection;
			PrintStream out = System.out;
			ByteArrayOutputStream log = new ByteArrayOutputStream();
			TestState state = new TestState(game);
			try {
				state.init();
				assertNotNull("conifer.model loads", GameHarness.get(state, "mTestModel"));
				state.update(0.0f);
				// Drains errors raised before rendering, since glGetError returns 0 once none are
				// left.
				while (Gdx.gl.glGetError() != 0) {
				}
				// Output is captured with autoflush, and the assertion after finally fails if
				// render printed gl error.
				System.setOut(new PrintStream(log, true));
				state.render();
			} finally {
				System.setOut(out);
				rs.model = model;
				rs.view = view;
				rs.projection = projection;
			}
			assertFalse(log.toString(), log.toString().contains("gl error"));

			int w = Gdx.graphics.getWidth(), h = Gdx.graphics.getHeight();
			// Angle 0: the camera 15 units out at height 5; the cone lies above the centre, the trunk below.
			int[] cone = pixel(w / 2, (int)(h * 0.62f));
			int[] trunk = pixel(w / 2, (int)(h * 0.40f));
			int[] sky = pixel(w / 2, (int)(h * 0.15f));
			// Sprite and text positions count from the top, so the row is flipped: h - 1 - 350 is
			// the row 350 pixels down.
			int[] sprite = pixel(200, h - 1 - 350);
			int[] text = pixel(30, h - 1 - 30);
			String seen = "cone " + Arrays.toString(cone) + " trunk " + Arrays.toString(trunk)
					+ " sky " + Arrays.toString(sky) + " sprite " + Arrays.toString(sprite)
					+ " text " + Arrays.toString(text);
			FloatBuffer depth = BufferUtils.newFloatBuffer(1);
			// A depth strictly between 0.5 and 1.0 at the cone pixel is required, so exactly 1.0
			// fails.
			Gdx.gl.glReadPixels(w / 2, (int)(h * 0.62f), 1, 1, GL20.GL_DEPTH_COMPONENT, GL20.GL_FLOAT, depth);
			assertTrue("the model writes depth: " + depth.get(0), depth.get(0) > 0.5f && depth.get(0) < 1.0f);
			// Colours are checked by their dominant channel. The cone must be clearly green, the
			// trunk red above green above blue, and the background near (0, 77, 128).
			assertTrue(seen, cone[1] > 80 && cone[1] > cone[0] + 40 && cone[1] > cone[2] + 40);
			assertTrue(seen, trunk[0] > 90 && trunk[0] > trunk[1] + 20 && trunk[1] > trunk[2] + 20);
			assertTrue(seen, sky[0] < 10 && Math.abs(sky[1] - 77) < 4 && Math.abs(sky[2] - 128) < 4);
			assertTrue(seen, sprite[0] > 240 && sprite[1] > 240 && sprite[2] > 240);
			assertTrue(seen, text[0] > 240 && Math.abs(text[1] - 102) < 4 && text[2] > 240);
		});
	}

	@Test
	public void anAtlasRegionMovedBySetAbsoluteDrawsItsNewArea() {
		Game game = GameHarness.game();
		GameHarness.onGL(() -> {
			RenderStates rs = game.getGraphics().renderStates;
			Matrix4 view = rs.view, projection = rs.projection;
			Pixmap pixmap = new Pixmap(2, 1, Pixmap.Format.RGBA8888);
			// Pixmap colours are RGBA8888 ints, so texel 0 is red and texel 1 is green.
			pixmap.drawPixel(0, 0, 0xff0000ff);
			pixmap.drawPixel(1, 0, 0x00ff00ff);
			Texture texture = new Texture(pixmap);
			pixmap.dispose();
			// The single region covers the red texel at 0, 0 with size 1 by 1.
			AtlasSprite atlas = new AtlasSprite(game.getGraphics(), texture, new SpriteRegion[] { new SpriteRegion(texture, 0, 0, 1, 1) });
			try {
				rs.view = Matrix4.createIdentity();
				// Bottom is the height and top is 0, so y grows downward. The 20 by 20 quad at
				// 100, 100 then covers pixel 110, 110 from the top, which is read back at row
				// height - 1 - 110.
				rs.projection = Matrix4.createOrtho(0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), 0, 0, 1);
				atlas.pivotX = atlas.pivotY = 0;
				game.getGraphics().clear(0, 0, 0, 1);
				atlas.render(0, 100, 100, 20, 20);
				assertArrayEquals(new int[] { 255, 0, 0 }, pixel(110, Gdx.graphics.getHeight() - 1 - 110));
				// Moves region 0 onto the second texel, so the same render call must now show
				// green.
				atlas.setAbsolute(0, 1, 0, 1, 1);
				atlas.render(0, 100, 100, 20, 20);
				assertArrayEquals(new int[] { 0, 255, 0 }, pixel(110, Gdx.graphics.getHeight() - 1 - 110));
			} finally {
				rs.view = view;
				rs.projection = projection;
				atlas.dispose();
			}
		});
	}
}
