package com.belnonia.Bauzoid.audio;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

import java.util.ArrayList;
import java.util.List;

/**
 * Sound effects and music, with switches for both. Sounds loaded here are kept in a managed list
 * until removed or until the game exits.
 */
public class Audio {
	private List<Sound> mManagedSounds = new ArrayList<Sound>();
	private Music mMusic = null;
	private boolean mSoundEnabled = true;
	private boolean mMusicEnabled = true;

	/**
	 * Loads a sound and keeps it in the managed list.
	 * @param path Internal path of the sound file.
	 * @return The sound.
	 */
	public Sound newManagedSound(String path) {
		Sound sound = Gdx.audio.newSound(Gdx.files.internal(path));
		mManagedSounds.add(sound);
		return sound;
	}

	/**
	 * Disposes a managed sound and drops it from the list.
	 * @param sound The sound to remove.
	 */
	public void removeManagedSound(Sound sound) {
		if (mManagedSounds.remove(sound)) {
			sound.dispose();
		}
	}

	/**
	 * Plays a sound once, if sound is enabled.
	 * @param sound The sound to play.
	 */
	public void playSound(Sound sound) {
		if (mSoundEnabled) {
			sound.play();
		}
	}

	/**
	 * Replaces the current music track and plays it, if music is enabled.
	 * @param path Internal path of the music file.
	 * @param loop True to loop the track.
	 */
	public void playMusic(String path, boolean loop) {
		if (mMusic != null) {
			mMusic.dispose();
		}
		mMusic = Gdx.audio.newMusic(Gdx.files.internal(path));
		mMusic.setLooping(loop);
		if (mMusicEnabled) {
			mMusic.play();
		}
	}

	public void pauseMusic() {
		if (mMusic != null) {
			mMusic.pause();
		}
	}

	public boolean isMusicPlaying() {
		return mMusic != null && mMusic.isPlaying();
	}

	public boolean isSoundEnabled() {
		return mSoundEnabled;
	}

	public void setSoundEnabled(boolean enabled) {
		mSoundEnabled = enabled;
	}

	public boolean isMusicEnabled() {
		return mMusicEnabled;
	}

	/**
	 * Switches music on or off: off pauses the current track, on resumes it.
	 * @param enabled True to enable music.
	 */
	public void setMusicEnabled(boolean enabled) {
		mMusicEnabled = enabled;
		if (mMusic == null) {
			return;
		}
		if (enabled) {
			mMusic.play();
		} else {
			mMusic.pause();
		}
	}

	/**
	 * Disposes every managed sound and the music.
	 */
	public void exit() {
		for (Sound sound : mManagedSounds) {
			sound.dispose();
		}
		mManagedSounds.clear();
		if (mMusic != null) {
			mMusic.dispose();
			mMusic = null;
		}
	}
}
