/*
 * Drives a real GameStateManager through two small states and checks the fade timing update by
 * update. Fading fades in from blue and out to red, Plain does neither, and both count update
 * calls in one static counter, so the test can see which frames reach a state and which are taken
 * by the fader. The fader's colour is read through GameHarness.get, and one frame is read back
 * from GL to check what the fader draws.
 */
package com.belnonia.Bauzoid.gamestates;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.utils.BufferUtils;
import com.belnonia.Bauzoid.app.Game;
import com.belnonia.Bauzoid.math.Vector4;
import com.belnonia.pingk.GameHarness;

import java.nio.ByteBuffer;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A manager of the test's own (the real class, on the running program's GL context)
 * switching between two small states.
 */
public class GameStateManagerTest {

	/**
	 * Shared by both states and static, so each test resets it before counting.
	 */
	static int sUpdates;

	/** Fades in from blue and out to red. */
	public static class Fading extends BaseGameState {
		public Fading(Game game) {
			super(game);
			setFading(true, true);
			setFadeInColor(new Vector4(0, 0, 1, 0));
			setFadeOutColor(new Vector4(1, 0, 0, 0));
		}
		public void init() { }
		public void exit() { }
		public void update(float deltaTime) { sUpdates++; }
		public void render() { getGraphics().clear(0, 0, 0, 1); }
	}

	public static class Plain extends BaseGameState {
		public Plain(Game game) { super(game); }
		public void init() { }
		public void exit() { }
		public void update(float deltaTime) { sUpdates++; }
		public void render() { }
	}

	/**
	 * Red and blue are compared exactly; alpha gets a small tolerance because it is built up from
	 * float time steps.
	 */
	private static void assertFader(GameStateManager gsm, float r, float b, float alpha) {
		Vector4 c = (Vector4) GameHarness.get(GameHarness.get(gsm, "mScreenFader"), "mFadeColor");
		assertEquals(r, c.x, 0f);
		assertEquals(b, c.z, 0f);
		assertEquals(alpha, c.w, 1e-5f);
	}

	@Test
	public void stateFadesInAndOutThroughTheFaderAndGetsNoUpdatesMeanwhile() {
		Game game = GameHarness.game();
		GameHarness.onGL(() -> {
			GameStateManager gsm = new GameStateManager(game);
			gsm.init();
			try {
				sUpdates = 0;
				gsm.switchTo(Fading.class);
				// The first update after switchTo installs Fading with the fader fully blue at
				// alpha 1.
				gsm.update(0.2f);
				assertTrue(GameHarness.get(gsm, "mCurrentState") instanceof Fading);
				assertFader(gsm, 0, 1, 1f);
				// Two more 0.2 s steps bring the blue cover from alpha 1 down to 0.2, and none of
				// these updates reaches the state.
				gsm.update(0.2f);
				gsm.update(0.2f);
				assertFader(gsm, 0, 1, 0.2f);
				assertEquals("no update while fading in", 0, sUpdates);
				// This fourth update is the first one passed on to Fading, so the counter becomes
				// 1.
				gsm.update(0.2f);
				assertEquals(1, sUpdates);

				// Switching does not replace the state at once: the next updates drive the red
				// fade-out while Fading stays current and receives no updates.
				gsm.switchTo(Plain.class);
				gsm.update(0.2f);
				gsm.update(0.2f);
				assertTrue("old state stays while fading out", GameHarness.get(gsm, "mCurrentState") instanceof Fading);
				assertEquals(1, sUpdates);
				assertFader(gsm, 1, 0, 0.8f);
				// Rendering draws the fader over the state's black clear; red at alpha 0.8 gives
				// 0.8 * 255 = 204 in the red byte, with 3 allowed for rounding.
				gsm.render();
				ByteBuffer pixel = BufferUtils.newByteBuffer(4);
				Gdx.gl.glReadPixels(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2, 1, 1,
						GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, pixel);
				assertEquals("red 0.8 over black", 204, pixel.get(0) & 0xff, 3);
				assertEquals(0, pixel.get(2) & 0xff, 3);

				// The update that ends the fade-out installs Plain, and since Plain has no fade-in
				// it is updated in that same frame.
				gsm.update(0.2f);
				assertTrue(GameHarness.get(gsm, "mCurrentState") instanceof Plain);
				assertEquals("a state without fade-in updates at once", 2, sUpdates);
			} finally {
				// Exits the manager even when an assertion fails, so no test state stays
				// installed.
				gsm.exit();
			}
		});
	}

	@Test
	public void switchByClassNameFadesOutLikeSwitchByClass() {
		Game game = GameHarness.game();
		GameHarness.onGL(() -> {
			GameStateManager gsm = new GameStateManager(game);
			gsm.init();
			try {
				gsm.switchTo(Fading.class);
				gsm.update(0.6f);
				gsm.update(0.6f);
				// The class-name overload must behave like the Class one: 0.2 s after the switch
				// Fading is still current, and after 0.6 s in total Plain has replaced it.
				gsm.switchTo(Plain.class.getName());
				gsm.update(0.2f);
				assertTrue(GameHarness.get(gsm, "mCurrentState") instanceof Fading);
				gsm.update(0.4f);
				assertTrue(GameHarness.get(gsm, "mCurrentState") instanceof Plain);
			} finally {
				gsm.exit();
			}
		});
	}
}
