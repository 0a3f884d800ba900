/*
 * Logging helper: log passes a tag and message to the libGDX application log only while verbose is
 * true.
 */
package com.belnonia.Bauzoid.graphics.sprite;

import com.badlogic.gdx.Gdx;

public class SpriteUtil {

	public static final String LOG_TAG = "Bauzoid:SpriteUtil";

	public static boolean verbose = true;

	private SpriteUtil() {
		// used only statically
	}

	public static void log(String tag, String msg) {

		if (verbose) Gdx.app.log(tag, msg);
	}
}
