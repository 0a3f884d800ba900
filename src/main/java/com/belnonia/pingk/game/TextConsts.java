/*
 * Holds the main-menu and pause-menu labels as string constants; the private constructor below
 * keeps the class from being instantiated, so the labels are read through the class name.
 */
package com.belnonia.pingk.game;

/**
 * Constants for all texts in the game
 */
public class TextConsts {

	private TextConsts() {
		
	}
	
	//	Main menu
	public static final String START_GAME = "START GAME";
	/**
	 * Sound and music each get an ON and an OFF label, kept as separate constants.
	 */
	public static final String SOUND_ON = "SOUND ON";
	public static final String SOUND_OFF = "SOUND OFF";
	public static final String MUSIC_ON = "MUSIC ON";
	public static final String MUSIC_OFF = "MUSIC OFF";
	public static final String HELP = "HELP";
	public static final String CREDITS = "CREDITS";
	public static final String EXIT = "EXIT";
	
	//	Pause menu
	public static final String PAUSED = "-PAUSED-";
	public static final String PAUSE_RESTART = "RESTART";
	public static final String PAUSE_QUIT = "QUIT";
}
