/*
 * Drives the logo, title and credits states at 1/60 s per frame, reading their private fields
 * through GameHarness. Each test swaps in a fresh GameStateManager, so a requested switch is only
 * recorded in its mNextStateClass. The tests read that field and reset it to null between cases.
 * Input is faked in two ways: by setting libGDX's justTouched flag for one update, or by sending
 * touch down and up events through the game's input layer and updating the state after each.
 */
package com.belnonia.pingk.gamestates;

import com.badlogic.gdx.Gdx;
import com.belnonia.Bauzoid.app.Game;
import com.belnonia.Bauzoid.audio.Audio;
import com.belnonia.Bauzoid.gamestates.BaseGameState;
import com.belnonia.Bauzoid.gamestates.GameStateManager;
import com.belnonia.Bauzoid.graphics.sprite.Sprite;
import com.belnonia.Bauzoid.math.Vector2;
import com.belnonia.Bauzoid.platform.windows.Win7TouchInput.WindowsTouchInfo;
import com.belnonia.pingk.GameHarness;
import com.belnonia.pingk.ui.TextButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The logo intro, the title menu and the credits, each built on the running
 * program and driven frame by frame. Their switches go to a manager of the test's own, swapped
 * into the game for one GL call, so the running program is not switched around.
 */
public class ScreensTest {

	/**
	 * This is one frame at 60 frames per second; the loops add it up so that time is measured in
	 * seconds.
	 */
	private static final float DT = 1 / 60f;

	private static void withOwnManager(Game game, Consumer<GameStateManager> code) {
		GameHarness.onGL(() -> {
			Object real = game.getGameStateManager();
			GameStateManager own = new GameStateManager(game);
			// States created inside code look up the manager from the game, so they report to own;
			// finally puts the real manager back even when an assertion throws.
			GameHarness.set(game, "mGameStateManager", own);
			try {
				code.accept(own);
			} finally {
				GameHarness.set(game, "mGameStateManager", real);
			}
		});
	}

	private static Object next(GameStateManager gsm) {
		// The field stays null until a state asks to switch, and the loops below keep running only
		// while it is null.
		return GameHarness.get(gsm, "mNextStateClass");
	}

	/** A mouse press as libGDX reports it for this frame: Gdx.input.justTouched(). */
	private static void mousePress(BaseGameState state, GameStateManager gsm) {
		// The flag is cleared in finally so a failing update cannot leave later frames seeing a
		// press.
		GameHarness.set(Gdx.input, "justTouched", true);
		try {
			state.update(DT);
		} finally {
			GameHarness.set(Gdx.input, "justTouched", false);
		}
		assertEquals(TitleState.class, next(gsm));
	}

	/** Presses and releases a touch on a button's anchor, through the game's input layer. */
	private static TextButton click(Game game, BaseGameState state, String button) {
		TextButton b = (TextButton) GameHarness.get(state, button);
		// Button anchors are in an 800 by 480 layout and are scaled to the window; for example, x
		// = 400 on a 1600 pixel wide window becomes 800.
		int x = (int) (b.x * game.getGraphics().getWidth() / 800);
		int y = (int) (b.y * game.getGraphics().getHeight() / 480);
		for (int flag : new int[] { WindowsTouchInfo.TOUCHEVENTF_DOWN, WindowsTouchInfo.TOUCHEVENTF_UP }) {
			GameHarness.touch(game, 31, x, y, flag);
			game.getInput().update();
			state.update(DT);
		}
		return b;
	}

	@Test
	public void logoFormsPaddleBallAndLogoThenTheTitleFollowsAndAClickSkips() {
		Game game = GameHarness.game();
		withOwnManager(game, gsm -> {
			LogoState logo = new LogoState(game);
			logo.init();
			try {
				List<Object> phases = new ArrayList<>();
				float time = 0;
				float formed = -1;
				// The 20 s cap ends the loop if the logo never asks for the title.
				while (next(gsm) == null && time < 20) {
					Object phase = GameHarness.get(logo, "mCurrentState");
					// A phase is recorded only when it differs from the last one, and formed holds
					// the time the newest phase began. After the loop, time - formed is how long
					// the final phase ran, and it must be 3 s within two frames.
					if (!phase.equals(phases.isEmpty() ? null : phases.get(phases.size() - 1))) {
						phases.add(phase);
						formed = time;
					}
					logo.update(DT);
					time += DT;
				}
				assertEquals(Arrays.asList(0, 1, 2, 3, 4, 5), phases);
				assertEquals(TitleState.class, next(gsm));
				assertEquals(3f, time - formed, 2 * DT);
				Sprite[] letters = (Sprite[]) GameHarness.get(logo, "mBelnoniaLogo");
				Vector2[] places = (Vector2[]) GameHarness.get(logo, "mFinalPositions");
				// Each letter must end within one pixel of its final position.
				for (int i = 0; i < letters.length; i++) {
					assertEquals(places[i].x, letters[i].x, 1f);
					assertEquals(places[i].y, letters[i].y, 1f);
				}
			} finally {
				logo.exit();
			}
			// Clears the switch recorded by the timed run so the skip check sees only the press's
			// request.
			GameHarness.set(gsm, "mNextStateClass", null);
			LogoState skipped = new LogoState(game);
			skipped.init();
			try {
				mousePress(skipped, gsm);
			} finally {
				skipped.exit();
			}
		});
	}

	@Test
	public void titleMenuTogglesSoundAndMusicOpensMatchAndCreditsAndStartsMusic() {
		Game game = GameHarness.game();
		Audio audio = game.getAudio();
		withOwnManager(game, gsm -> {
			boolean sound = audio.isSoundEnabled();
			boolean music = audio.isMusicEnabled();
			// The sound count is taken before the title loads anything, so the check after exit
			// shows the title released what it added.
			int sounds = ((List<?>) GameHarness.get(audio, "mManagedSounds")).size();
			audio.setSoundEnabled(false);
			audio.setMusicEnabled(true);
			// Music is enabled but paused, so the playing assertion after init shows that the
			// title started it.
			audio.pauseMusic();
			TitleState title = new TitleState(game);
			title.init();
			try {
				assertTrue("music player started", audio.isMusicPlaying());
				assertEquals("EXIT", ((TextButton) GameHarness.get(title, "mExitButton")).getText());
				// Each label names the current setting, so sound disabled reads SOUND OFF and each
				// click flips both the setting and the label.
				assertEquals("SOUND OFF", ((TextButton) GameHarness.get(title, "mSoundButton")).getText());
				assertEquals("MUSIC ON", ((TextButton) GameHarness.get(title, "mMusicButton")).getText());

				assertEquals("SOUND ON", click(game, title, "mSoundButton").getText());
				assertTrue(audio.isSoundEnabled());
				assertEquals("MUSIC OFF", click(game, title, "mMusicButton").getText());
				assertFalse(audio.isMusicEnabled());
				assertFalse(audio.isMusicPlaying());
				assertEquals("MUSIC ON", click(game, title, "mMusicButton").getText());
				assertTrue(audio.isMusicEnabled());

				// The start and credits buttons only record the next state in own, so the title
				// stays active for the following click.
				click(game, title, "mGameStartButton");
				assertEquals(MainGameState.class, next(gsm));
				click(game, title, "mCreditsButton");
				assertEquals(CreditsState.class, next(gsm));
			} finally {
				title.exit();
				audio.setSoundEnabled(sound);
				audio.setMusicEnabled(music);
			}
			assertEquals("sounds released on exit", sounds,
					((List<?>) GameHarness.get(audio, "mManagedSounds")).size());
		});
	}

	@Test
	public void creditsShowNinePagesInTurnThenTheTitleAndAClickReturns() {
		Game game = GameHarness.game();
		withOwnManager(game, gsm -> {
			CreditsState credits = new CreditsState(game);
			credits.init();
			List<Object> pages = new ArrayList<>();
			float time = 0;
			// The 120 s cap is far above the just over 22.5 s that nine pages of 2.5 s take.
			while (next(gsm) == null && time < 120) {
				Object page = GameHarness.get(credits, "mCurrentPage");
				if (pages.isEmpty() || !page.equals(pages.get(pages.size() - 1))) {
					pages.add(page);
				}
				credits.update(DT);
				time += DT;
			}
			credits.exit();
			assertEquals(Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7, 8), pages);
			assertEquals(TitleState.class, next(gsm));
			assertTrue("each page stays 2.5 s, took " + time, time > 9 * 2.5f);

			GameHarness.set(gsm, "mNextStateClass", null);
			CreditsState clicked = new CreditsState(game);
			clicked.init();
			mousePress(clicked, gsm);
			clicked.exit();
		});
	}
}
