/*
 * Feeds a native touch through the harness and checks how Input reports it in the 800x480 virtual
 * space after each update(): which pointer id it gets, where it lands, and which half of the board
 * it falls in. It also checks that a release is reported once and then cleared.
 */
package com.belnonia.Bauzoid.input;

import com.belnonia.Bauzoid.app.Game;
import com.belnonia.Bauzoid.platform.windows.Win7TouchInput.WindowsTouchInfo;
import com.belnonia.pingk.GameHarness;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

public class InputTest {

	@Test
	public void pointersMapToTheVirtualSizeAndReleaseFiresOnce() {
		Game game = GameHarness.game();
		GameHarness.onGL(() -> {
			Input input = game.getInput();
			int w = game.getGraphics().getWidth();
			int h = game.getGraphics().getHeight();

			// Surface point (w/4, h/2) maps to virtual (200, 240), inside the left half. The first
			// touch takes pointer 1, since the mouse holds pointer 0.
			GameHarness.touch(game, 77, w / 4, h / 2, WindowsTouchInfo.TOUCHEVENTF_DOWN);
			input.update();
			int id = input.getIdInsideVirtual(0, 0, 400, 480);
			assertEquals(1, id);
			assertEquals(200, input.getVirtualX(id), 1);
			assertEquals(240, input.getVirtualY(id), 1);
			assertEquals(-1, input.getIdInsideVirtual(400, 0, 800, 480));
			assertNull(input.getJustReleasedFingerInsideVirtual(0, 0, 400, 480));

			// Lifting the same native id 77 at the same spot.
			GameHarness.touch(game, 77, w / 4, h / 2, WindowsTouchInfo.TOUCHEVENTF_UP);
			input.update();
			assertNull(input.getFingerInsideVirtual(0, 0, 400, 480));
			assertNull(input.getJustReleasedFingerInsideVirtual(400, 0, 800, 480));
			Input.Finger finger = input.getJustReleasedFingerInsideVirtual(0, 0, 400, 480);
			assertNotNull(finger);
			assertEquals(200, finger.x, 1);

			// A second update() with no new event clears the just-released finger, so a release
			// shows for one update only.
			input.update();
			assertNull(input.getJustReleasedFingerInsideVirtual(0, 0, 400, 480));
		});
	}
}
