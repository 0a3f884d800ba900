/*
 * Simulates a lost GL surface on the running game by deleting a sprite's four vertex and index
 * buffers and the sprite shader program and by changing the viewport and the depth test. It then
 * checks that Graphics.onSurfaceRecreated restores the full-window viewport and the depth test,
 * that the sprite draws an exact green pixel with the rebuilt objects, and that the game's own
 * frames afterwards raise no GL error. The game's view and projection are swapped for a
 * pixel-space setup during the draw and put back in finally.
 */
package com.belnonia.Bauzoid.graphics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.BufferUtils;
import com.belnonia.Bauzoid.graphics.model.SimpleGeometry;
import com.belnonia.Bauzoid.graphics.renderstates.RenderStates;
import com.belnonia.Bauzoid.graphics.sprite.Sprite;
import com.belnonia.Bauzoid.math.Matrix4;
import com.belnonia.Bauzoid.math.Vector4;
import com.belnonia.pingk.GameHarness;

import org.junit.Test;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** After the surface is recreated, buffers and shaders are rebuilt and the game keeps drawing. */
public class SurfaceRecreatedTest {

	@Test
	public void surfaceRecreatedRebuildsLostBuffersAndShadersAndTheGameKeepsDrawing() throws InterruptedException {
		Graphics graphics = GameHarness.game().getGraphics();
		GameHarness.onGL(() -> {
			RenderStates rs = graphics.renderStates;
			Matrix4 view = rs.view, projection = rs.projection;
			Sprite sprite = new Sprite(graphics, new Texture(Gdx.files.internal("data/testsprite2.png")));
			SimpleGeometry mesh = (SimpleGeometry) GameHarness.get(sprite, "mMesh");
			try {
				// Lose what a lost surface takes: the sprite's buffers, the sprite shader, the viewport.
				IntBuffer id = BufferUtils.newIntBuffer(1);
				for (String stream : new String[] { "mPositions", "mTexCoords", "mColors", "mIndices" }) {
					id.put(0, (Integer) GameHarness.get(GameHarness.get(mesh, stream), "mBufferID"));
					Gdx.gl20.glDeleteBuffers(1, id);
				}
				Gdx.gl20.glDeleteProgram((Integer) GameHarness.get(graphics.getSpriteShader().getShader(), "mProgramID"));
				Gdx.gl20.glViewport(0, 0, 1, 1);
				Gdx.gl20.glDisable(GL20.GL_DEPTH_TEST);
				// Drains GL errors left by the deletions, so the later glGetError checks report
				// only errors from the rebuild and the draws.
				while (Gdx.gl.glGetError() != 0) {
				}

				graphics.onSurfaceRecreated();
				IntBuffer viewport = BufferUtils.newIntBuffer(16);
				Gdx.gl20.glGetIntegerv(GL20.GL_VIEWPORT, viewport);
				assertArrayEquals(new int[] { 0, 0, graphics.getWidth(), graphics.getHeight() },
						new int[] { viewport.get(0), viewport.get(1), viewport.get(2), viewport.get(3) });
				assertTrue(Gdx.gl20.glIsEnabled(GL20.GL_DEPTH_TEST));

				rs.view = Matrix4.createIdentity();
				// With bottom = height and top = 0, y grows downward, so the sprite at y = height
				// - 100 lands 100 pixels above the window's bottom edge, where glReadPixels(100,
				// 100) samples.
				rs.projection = Matrix4.createOrtho(0, graphics.getWidth(), graphics.getHeight(), 0, 0, 1);
				sprite.x = 100;
				sprite.y = graphics.getHeight() - 100;
				sprite.color = new Vector4(0, 1, 0, 1);
				graphics.clear(0, 0, 0, 1);
				sprite.render();
				ByteBuffer rgba = BufferUtils.newByteBuffer(4);
				Gdx.gl20.glReadPixels(100, 100, 1, 1, GL20.GL_RGBA, GL20.GL_UNSIGNED_BYTE, rgba);
				assertArrayEquals(new int[] { 0, 255, 0 }, new int[] { rgba.get(0) & 0xff, rgba.get(1) & 0xff, rgba.get(2) & 0xff });
				assertEquals(0, Gdx.gl.glGetError());
			} finally {
				rs.view = view;
				rs.projection = projection;
				sprite.dispose();
			}
		});
		// The game draws its next frames with the rebuilt buffers and shaders.
		Thread.sleep(300);
		// After the sleep the game has drawn further frames, and a zero error code shows its own
		// rendering works with the rebuilt objects.
		assertEquals(0, (int) GameHarness.onGL(() -> Gdx.gl.glGetError()));
	}
}
