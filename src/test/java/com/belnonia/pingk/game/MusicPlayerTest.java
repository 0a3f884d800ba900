/*
 * Checks the music player against the harness game's audio on the GL thread. Repeated starts must
 * pick more than one track. A stopped track is replaced only after five seconds of updates.
 * Nothing plays while music is off. The caller's music setting is restored in finally.
 */
package com.belnonia.pingk.game;

import com.badlogic.gdx.audio.Music;
import com.belnonia.Bauzoid.app.Game;
import com.belnonia.Bauzoid.audio.Audio;
import com.belnonia.pingk.GameHarness;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.*;

/** The music player on the program's audio. */
public class MusicPlayerTest {

	@Test
	public void startsARandomTrackPlaysTheNextWhenItEndsOnTheFiveSecondCheckAndKeepsSilentWithMusicOff() {
		Game game = GameHarness.game();
		GameHarness.onGL(() -> {
			Audio audio = game.getAudio();
			boolean music = audio.isMusicEnabled();
			try {
				audio.setMusicEnabled(true);
				MusicPlayer player = new MusicPlayer(game);
				Set<Object> tracks = new HashSet<Object>();
				for (int i = 0; i < 30; i++) {
					player.start();
					tracks.add(GameHarness.get(player, "mCurrentTrack"));
				}
				assertTrue(tracks.size() > 1);
				assertTrue(audio.isMusicPlaying());
				int track = (Integer) GameHarness.get(player, "mCurrentTrack");
				((Music) GameHarness.get(audio, "mMusic")).stop();
				// 4.9 s stays just short of the five-second check, so the stopped track stays
				// silent. The next 0.2 s crosses the check, and the player moves to (track + 1) %
				// 4; for example, track 3 becomes track 0.
				player.update(4.9f);
				assertFalse(audio.isMusicPlaying());
				player.update(0.2f);
				assertTrue(audio.isMusicPlaying());
				assertEquals((track + 1) % 4, GameHarness.get(player, "mCurrentTrack"));
				audio.setMusicEnabled(false);
				assertFalse(audio.isMusicPlaying());
				player.start();
				player.update(5.1f);
				assertFalse(audio.isMusicPlaying());
			} finally {
				audio.setMusicEnabled(music);
			}
		});
	}
}
