package com.belnonia.pingk;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglNativesLoader;
import com.belnonia.Bauzoid.app.BauzoidApp;
import com.belnonia.Bauzoid.app.Game;
import com.belnonia.pingk.gamestates.TitleState;

import org.junit.Test;

import java.awt.Dimension;
import java.awt.Frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * MainApplet, hosted as examples/AppletHost does, runs the game as an applet: the title
 * menu has no EXIT. Runs in its own JVM (pom.xml), as LWJGL's Display hosts one application per
 * process; the applet stays up until that JVM ends, since destroying it ends the JVM.
 */
public class AppletStartTest {

	@Test
	public void appletRunsTheGameWithoutExit() throws Exception {
		GameHarness.assumeNatives();
		LwjglNativesLoader.load();
		MainApplet applet = new MainApplet();
		Frame frame = new Frame("Pingk");
		applet.setPreferredSize(new Dimension(800, 480));
		frame.add(applet);
		frame.pack();
		applet.init();
		applet.start();
		frame.setVisible(true);
		Game game = GameHarness.onGL(() -> (Game) GameHarness.get(((LwjglApplication) Gdx.app).getApplicationListener(), BauzoidApp.class, "mGame"));
		Object title = null;
		for (int i = 0; i < 300 && !(title instanceof TitleState); i++) {
			Thread.sleep(100);
			title = GameHarness.onGL(() -> GameHarness.get(game.getGameStateManager(), "mCurrentState"));
		}
		Object menu = title;
		GameHarness.onGL(() -> {
			assertEquals(Application.ApplicationType.Applet, Gdx.app.getType());
			assertTrue(menu instanceof TitleState);
			assertNotNull(GameHarness.get(menu, "mGameStartButton"));
			assertNull(GameHarness.get(menu, "mExitButton"));
		});
	}
}
