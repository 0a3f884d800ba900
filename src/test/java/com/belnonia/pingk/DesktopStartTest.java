/*
 * Starts the desktop program through the harness, or reuses it if it is already running. On the GL
 * thread it then checks the window title, fullscreen at the desktop width, the touch input layer,
 * and that the first game state is running.
 */
package com.belnonia.pingk;

import com.badlogic.gdx.Gdx;
import com.belnonia.Bauzoid.app.Game;
import com.belnonia.Bauzoid.platform.windows.Win7TouchInput;
import com.belnonia.pingk.gamestates.LogoState;
import com.belnonia.pingk.gamestates.TitleState;

import org.junit.Test;
import org.lwjgl.opengl.Display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The desktop program starts as Main builds it. */
public class DesktopStartTest {

	@Test
	public void mainOpensFullscreenPingkWithTouchInputAndRunsTheLogo() {
		Game game = GameHarness.game();
		GameHarness.onGL(() -> {
			assertEquals("Pingk", Display.getTitle());
			assertTrue(Gdx.graphics.isFullscreen());
			assertEquals(Display.getDesktopDisplayMode().getWidth(), Gdx.graphics.getWidth());
			assertTrue(game.getInput() instanceof Win7TouchInput);
			Object state = GameHarness.get(game.getGameStateManager(), "mCurrentState");
			// Either state passes, as the shared program may already have moved from the logo to
			// the title.
			assertTrue(state instanceof LogoState || state instanceof TitleState);
		});
	}
}
