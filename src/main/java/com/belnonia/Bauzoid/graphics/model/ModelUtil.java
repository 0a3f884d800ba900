package com.belnonia.Bauzoid.graphics.model;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.belnonia.Bauzoid.graphics.Graphics;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads models from text files. One statement a line, words split by whitespace:
 * <pre>
 * # a comment; empty lines are skipped
 * v x y z r g b a    a vertex: position and colour
 * f i j k            a triangle: indices of three vertices, counted from 0
 * </pre>
 */
public class ModelUtil {

	private ModelUtil() {
	}

	/**
	 * Reads a model from a file.
	 * @param graphics The graphics subsystem.
	 * @param file The model file.
	 * @return The model, not yet uploaded.
	 * @throws IOException If the file can't be read or is malformed.
	 */
	public static Model createModelFromFile(Graphics graphics, FileHandle file) throws IOException {
		String text;
		try {
			text = file.readString();
		} catch (GdxRuntimeException ex) {
			throw new IOException("Can't read " + file.path(), ex);
		}

		List<Float> positions = new ArrayList<Float>();
		List<Float> colors = new ArrayList<Float>();
		List<Short> indices = new ArrayList<Short>();
		String[] lines = text.split("\n");
		for (int i = 0; i < lines.length; i++) {
			String line = lines[i].trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] words = line.split("\\s+");
			try {
				if (words[0].equals("v") && words.length == 8) {
					for (int w = 1; w < 4; w++) {
						positions.add(Float.parseFloat(words[w]));
					}
					for (int w = 4; w < 8; w++) {
						colors.add(Float.parseFloat(words[w]));
					}
				} else if (words[0].equals("f") && words.length == 4) {
					for (int w = 1; w < 4; w++) {
						indices.add(Short.parseShort(words[w]));
					}
				} else {
					throw new IOException(file.path() + ":" + (i + 1) + ": unknown statement: " + line);
				}
			} catch (NumberFormatException ex) {
				throw new IOException(file.path() + ":" + (i + 1) + ": bad number: " + line, ex);
			}
		}

		int numVertices = positions.size() / 3;
		for (short index : indices) {
			if (index < 0 || index >= numVertices) {
				throw new IOException(file.path() + ": index " + index + " has no vertex");
			}
		}

		float[] positionArray = new float[positions.size()];
		for (int i = 0; i < positionArray.length; i++) {
			positionArray[i] = positions.get(i);
		}
		float[] colorArray = new float[colors.size()];
		for (int i = 0; i < colorArray.length; i++) {
			colorArray[i] = colors.get(i);
		}
		short[] indexArray = new short[indices.size()];
		for (int i = 0; i < indexArray.length; i++) {
			indexArray[i] = indices.get(i);
		}
		return new Model(graphics, positionArray, colorArray, indexArray);
	}
}
