/*
 * Feeds ModelUtil small model files, each broken in one way, plus a path that does not exist, and
 * requires an IOException for every one of them. A valid vertex line is 'v' with three position
 * and four colour numbers, and face indices start at 0, so with one vertex only index 0 is in
 * range.
 */
package com.belnonia.Bauzoid.graphics.model;

import com.badlogic.gdx.files.FileHandle;
import com.belnonia.Bauzoid.graphics.Graphics;
import com.belnonia.pingk.GameHarness;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import static org.junit.Assert.fail;

/** Model loading: a malformed model file raises the IOException TestState logs. */
public class ModelUtilTest {

	@Rule
	public TemporaryFolder mFolder = new TemporaryFolder();

	@Test
	public void malformedOrMissingFilesRaiseIOException() throws IOException {
		Graphics graphics = GameHarness.game().getGraphics();
		String vertex = "v 0 0 0 1 1 1 1\n";
		String[] malformed = {
				"v 0 0 0 1 1 1\n",				// a colour component missing
				vertex + "f 0 0 x\n",			// not a number
				vertex + "f 0 0 1\n",			// index past the vertices
				vertex + "f 0 0 -1\n",			// negative index
				"n 0 0 1\n",					// unknown statement
		};
		// Each text goes into its own new file in the rule's temporary folder, which JUnit deletes
		// after the test.
		for (String text : malformed) {
			File file = mFolder.newFile();
			Files.write(file.toPath(), text.getBytes("UTF-8"));
			try {
				ModelUtil.createModelFromFile(graphics, new FileHandle(file));
				fail("no IOException for " + text);
			} catch (IOException expected) {
			}
		}
		try {
			ModelUtil.createModelFromFile(graphics, new FileHandle(new File(mFolder.getRoot(), "none.model")));
			fail("no IOException for a missing file");
		} catch (IOException expected) {
		}
	}
}
