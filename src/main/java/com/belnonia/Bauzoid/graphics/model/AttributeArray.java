package com.belnonia.Bauzoid.graphics.model;

import java.util.Arrays;

/**
 * A float array filled piece by piece, for building vertex attributes.
 */
public class AttributeArray {
	private float[] mValues;
	private int mUsedCount = 0;

	/**
	 * Creates a new instance of AttributeArray.
	 * @param capacity The most floats it can hold.
	 */
	public AttributeArray(int capacity) {
		mValues = new float[capacity];
	}

	/**
	 * Appends values after the ones written so far.
	 * @param values The values to append.
	 */
	public void fill(float... values) {
		System.arraycopy(values, 0, mValues, mUsedCount, values.length);
		mUsedCount += values.length;
	}

	/**
	 * Returns the number of floats written.
	 * @return Used count.
	 */
	public final int getUsedCount() {
		return mUsedCount;
	}

	/**
	 * Returns the floats written so far.
	 * @return A new array of getUsedCount() floats.
	 */
	public float[] getAttributeArray() {
		return Arrays.copyOf(mValues, mUsedCount);
	}
}
