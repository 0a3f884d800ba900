package com.belnonia.Bauzoid.file;

/**
 * File name helpers.
 */
public class FileUtil {

	/**
	 * Returns the folder part of a path.
	 * @param path A file path using '/' separators.
	 * @return The path up to its last '/', without it; empty when there is none.
	 */
	public static String extractPath(String path) {
		int index = path.lastIndexOf('/');
		if (index < 0) {
			return "";
		}
		return path.substring(0, index);
	}
}
