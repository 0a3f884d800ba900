/*
 * Hands native touch events straight to Win7TouchInput and checks its pointer slots. Each new
 * native id takes the next free slot after the mouse, and a move updates the slot of its id. An id
 * that never went down is ignored, and lifting a touch shifts every later touch down one slot.
 */
package com.belnonia.Bauzoid.platform.windows;

import com.belnonia.Bauzoid.app.Game;
import com.belnonia.pingk.GameHarness;

import org.junit.Test;

import static com.belnonia.Bauzoid.platform.windows.Win7TouchInput.WindowsTouchInfo.TOUCHEVENTF_DOWN;
import static com.belnonia.Bauzoid.platform.windows.Win7TouchInput.WindowsTouchInfo.TOUCHEVENTF_MOVE;
import static com.belnonia.Bauzoid.platform.windows.Win7TouchInput.WindowsTouchInfo.TOUCHEVENTF_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Native touches become pointers 1, 2, ... beside the mouse at pointer 0. */
public class Win7TouchInputTest {

	@Test
	public void touchesTakeSlotsMoveAndShiftDownWhenOneIsLifted() {
		Game game = GameHarness.game();
		GameHarness.onGL(() -> {
			Win7TouchInput input = (Win7TouchInput) game.getInput();
			GameHarness.touch(game, 11, 10, 20, TOUCHEVENTF_DOWN);
			GameHarness.touch(game, 22, 30, 40, TOUCHEVENTF_DOWN);
			// DOWN|MOVE for the known id 11 moves its slot 1 to (15, 25) and takes no third slot.
			GameHarness.touch(game, 11, 15, 25, TOUCHEVENTF_DOWN | TOUCHEVENTF_MOVE);
			assertTrue(input.isTouched(1) && input.isTouched(2));
			assertFalse(input.isTouched(3));
			assertEquals(15, input.getX(1));
			assertEquals(40, input.getY(2));

			GameHarness.touch(game, 22, 35, 45, TOUCHEVENTF_MOVE);
			assertEquals(35, input.getX(2));
			// Id 99 never went down, so no slot is made for it.
			GameHarness.touch(game, 99, 0, 0, TOUCHEVENTF_MOVE);
			assertFalse("an unknown touch is ignored", input.isTouched(3));

			// Freeing slot 1 moves id 22 from slot 2 to slot 1 with its last position, x 35.
			GameHarness.touch(game, 11, 15, 25, TOUCHEVENTF_UP);
			assertEquals("the later touch moves down", 35, input.getX(1));
			assertFalse(input.isTouched(2));
			GameHarness.touch(game, 22, 35, 45, TOUCHEVENTF_UP);
			assertFalse(input.isTouched(1));

			// Ids 100 to 120 are 21 touches, each with x equal to its id, so slot 21 holds x 120.
			for (int id = 100; id <= 120; id++) {
				GameHarness.touch(game, id, id, 5, TOUCHEVENTF_DOWN);
			}
			assertEquals("a 21st touch gets a slot of its own", 120, input.getX(21));
			for (int id = 100; id <= 120; id++) {
				GameHarness.touch(game, id, id, 5, TOUCHEVENTF_UP);
			}
			assertFalse(input.isTouched(1));
			game.getInput().update();
		});
	}
}
