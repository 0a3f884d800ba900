package com.belnonia.Bauzoid.audio;

import com.badlogic.gdx.audio.Sound;
import com.belnonia.pingk.GameHarness;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AudioTest {

	@Test
	public void switchesGateSoundAndMusicAndManagedSoundsAreReleased() {
		GameHarness.game();
		GameHarness.onGL(() -> {
			Audio audio = new Audio();
			List<?> managed = (List<?>) GameHarness.get(audio, "mManagedSounds");
			Sound score = audio.newManagedSound("data/sounds/score.wav");
			audio.newManagedSound("data/sounds/woosh.wav");
			assertEquals(2, managed.size());
			audio.removeManagedSound(score);
			assertEquals(1, managed.size());

			int[] plays = {0};
			Sound probe = (Sound) Proxy.newProxyInstance(Sound.class.getClassLoader(), new Class<?>[] {Sound.class}, (proxy, method, args) -> {
				plays[0] += method.getName().equals("play") ? 1 : 0;
				return method.getReturnType() == long.class ? 0L : null;
			});
			audio.setSoundEnabled(false);
			audio.playSound(probe);
			assertEquals(0, plays[0]);
			audio.setSoundEnabled(true);
			audio.playSound(probe);
			assertEquals(1, plays[0]);

			audio.playMusic("data/music/music1.ogg", false);
			assertTrue(audio.isMusicPlaying());
			audio.setMusicEnabled(false);
			assertFalse(audio.isMusicPlaying());
			audio.playMusic("data/music/music2.ogg", false);
			assertFalse("a new track stays silent while music is off", audio.isMusicPlaying());
			audio.setMusicEnabled(true);
			assertTrue(audio.isMusicPlaying());
			audio.pauseMusic();
			assertFalse(audio.isMusicPlaying());

			audio.exit();
			assertEquals(0, managed.size());
		});
	}
}
