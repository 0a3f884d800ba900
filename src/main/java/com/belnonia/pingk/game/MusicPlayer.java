package com.belnonia.pingk.game;

import com.belnonia.Bauzoid.app.Game;
import com.belnonia.Bauzoid.app.GameObject;

/**
 * Manages the music during play
 */
public class MusicPlayer extends GameObject {

	// Music
	private static String[] tracks = {"music1.ogg","music2.ogg","music3.ogg","music4.ogg"};

	// Is the music playing?
	private boolean mIsPlaying;

	// current track
	private int mCurrentTrack;

	// How often to check if a new track is to be played
	private final float MUSIC_CHECK_INTERVAL = 5.0f;

	// Time left until the next check
	private float mMusicCheckTimer = MUSIC_CHECK_INTERVAL;

	public MusicPlayer(Game game) {
		super(game);

		mCurrentTrack = 0;
		mIsPlaying = false;
		mMusicCheckTimer = MUSIC_CHECK_INTERVAL;
	}

	// Start playing
	public void start() {
		// With ads enabled, always start with the first track
		if (getGame().areAdsEnabled()) {
			mCurrentTrack = 0;
		} else {
			// The result indexes tracks directly, so it must stay below tracks.length.
			mCurrentTrack = getGame().getRandomInt(0, tracks.length);
		}

		getGame().getAudio().playMusic("data/music/" + tracks[mCurrentTrack], false);
		mIsPlaying = true;
	}

	// Stop playing
	public void stop() {
		getGame().getAudio().pauseMusic();
		// Clearing the flag stops update() from starting the next track.
		mIsPlaying = false;
	}

	// update
	public void update(float deltaTime) {
		// Check every 5 seconds if we need to play another track
		mMusicCheckTimer -= deltaTime;
		// Tracks change only on this check, so up to 5 s of silence can follow a track.
		if (mMusicCheckTimer < 0) {
			// Are we playing and the current music has stopped?
			if (mIsPlaying && !(getGame().getAudio().isMusicPlaying())) {
				// Play the next track

				// If ads are on, keep repeating the current track
				if (!getGame().areAdsEnabled()) { 
					mCurrentTrack = mCurrentTrack + 1;
					// Wraps after the last track: index 3 goes back to 0.
					if (mCurrentTrack >= tracks.length) {
						mCurrentTrack = 0;
					}
				}
				getGame().getAudio().playMusic("data/music/" + tracks[mCurrentTrack], false);
			}

			// The timer restarts at the full interval; overshoot is not carried over.
			mMusicCheckTimer = MUSIC_CHECK_INTERVAL;
		}
	}

	// render
	public void render() {
		// nothing
	}
}
