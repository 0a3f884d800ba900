/*
 * Checks that extractPath drops the file name and its slash, giving an empty string for a bare
 * name.
 */
package com.belnonia.Bauzoid.file;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class FileUtilTest {

	@Test
	public void extractPathKeepsTheFolderWithoutTrailingSlash() {
		assertEquals("data/fonts", FileUtil.extractPath("data/fonts/emulator.txt"));
		assertEquals("", FileUtil.extractPath("emulator.txt"));
	}
}
