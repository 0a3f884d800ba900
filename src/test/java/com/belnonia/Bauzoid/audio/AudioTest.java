/*
 * Exercises Audio on the running game: a match state's init registers managed sounds, playSound
 * reaches the backend only while sound is enabled, the music switch silences and restarts tracks,
 * and exit releases every managed sound. Whether a sound was played is judged from the audio
 * backend's nextSoundId, and the managed list is read through GameHarness.get, with all work done
 * inside GameHarness.onGL.
 */
package com.belnonia.Bauzoid.audio;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.openal.OpenALSound;
import com.belnonia.Bauzoid.app.Game;
import com.belnonia.pingk.GameHarness;
import com.belnonia.pingk.gamestates.MainGameState;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

/** The sound switches and the managed sounds, as a match loads and releases them. */
public class AudioTest {

	/**
	 * The test relies on this id rising by one per sound the backend actually plays, so comparing
	 * it before and after a call shows whether playSound got through.
	 */
	private static long played() {
		return (Long) GameHarness.get(Gdx.audio, "nextSoundId");
	}

	@Test
	public void soundsPlayOnlyWhileSoundIsOnAndEverySoundAMatchLoadsIsReleasedWhenItExits() {
		Game game = GameHarness.game();
		GameHarness.onGL(() -> {
			Audio audio = game.getAudio();
			@SuppressWarnings("unchecked")
			List<Sound> managed = (List<Sound>) GameHarness.get(audio, "mManagedSounds");
			// Snapshot taken before init, so removing it from the list after init leaves exactly
			// the sounds the match loaded.
			List<Sound> before = new ArrayList<Sound>(managed);
			boolean sound = audio.isSoundEnabled();
			MainGameState state = new MainGameState(game);
			state.init();
			List<Sound> loaded = new ArrayList<Sound>(managed);
			loaded.removeAll(before);
			// The finally block restores the game's own sound switch and exits the match even if
			// an assertion fails, so later tests start from the game's settings.
			try {
				assertFalse(loaded.isEmpty());
				audio.setSoundEnabled(true);
				long count = played();
				audio.playSound(loaded.get(0));
				assertEquals(count + 1, played());
				audio.setSoundEnabled(false);
				audio.playSound(loaded.get(0));
				assertEquals(count + 1, played());
			} finally {
				audio.setSoundEnabled(sound);
				state.exit();
			}
			// After exit the list must equal its snapshot, and each loaded sound's OpenAL bufferID
			// must read -1, which the test takes as released.
			assertEquals(before, managed);
			for (Sound s : loaded) {
				assertEquals(-1, GameHarness.get(s, OpenALSound.class, "bufferID"));
			}
		});
	}

	@Test
	public void musicSwitchPausesAndResumesAndExitReleasesEverySound() {
		GameHarness.game();
		GameHarness.onGL(() -> {
			// A fresh Audio, so its managed list starts empty and the counts below are 2 after two
			// loads and 1 after one removal.
			Audio audio = new Audio();
			List<?> managed = (List<?>) GameHarness.get(audio, "mManagedSounds");
			Sound score = audio.newManagedSound("data/sounds/score.wav");
			audio.newManagedSound("data/sounds/woosh.wav");
			assertEquals(2, managed.size());
			audio.removeManagedSound(score);
			assertEquals(1, managed.size());

			audio.playMusic("data/music/music1.ogg", false);
			assertTrue(audio.isMusicPlaying());
			audio.setMusicEnabled(false);
			assertFalse(audio.isMusicPlaying());
			audio.playMusic("data/music/music2.ogg", false);
			assertFalse("a new track stays silent while music is off", audio.isMusicPlaying());
			// Turning music back on must start the track that was chosen while it was off.
			audio.setMusicEnabled(true);
			assertTrue(audio.isMusicPlaying());
			audio.pauseMusic();
			assertFalse(audio.isMusicPlaying());

			// exit must release the one sound still managed, leaving the list empty.
			audio.exit();
			assertEquals(0, managed.size());
		});
	}
}
