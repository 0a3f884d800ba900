/*
 * Static helpers that build a ShaderProgram from source strings or files and route shader log
 * output, which is dropped unless verbose is true.
 */
package com.belnonia.Bauzoid.graphics.shader;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.belnonia.Bauzoid.graphics.Graphics;

public class ShaderUtil {
	public static final String LOG_TAG = "Bauzoid:ShaderUtil";
	public static boolean verbose = false;

	private ShaderUtil() {

	}

	public static void log(String tag, String msg) {
		if (verbose) {
			Gdx.app.log(tag, msg);
		}
	}

	/**
	 * Both files are read in full as strings before any compiling, then passed to
	 * createShaderFromString.
	 */
	public static ShaderProgram createShaderFromFile(Graphics graphics,
			FileHandle vertexShaderFile, FileHandle fragmentShaderFile) {
		String vertexShaderCode = vertexShaderFile.readString();
		String fragmentShaderCode = fragmentShaderFile.readString();
		return createShaderFromString(graphics, vertexShaderCode, fragmentShaderCode);
	}

	/**
	 * The returned program is already linked and registered for reloadManagedShaders, even when a
	 * shader failed to compile.
	 */
	public static ShaderProgram createShaderFromString(Graphics graphics,
			String vertexShaderCode, String fragmentShaderCode) {
		ShaderProgram program = new ShaderProgram(graphics);
		program.loadShaderProgram(vertexShaderCode, fragmentShaderCode);
		return program;
	}
}
