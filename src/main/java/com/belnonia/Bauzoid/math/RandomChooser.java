package com.belnonia.Bauzoid.math;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Picks one of its entries at random, each with a chance of its weight over the total weight.
 */
public class RandomChooser {
	private List<Integer> mValues = new ArrayList<Integer>();
	private List<Integer> mWeights = new ArrayList<Integer>();
	private int mTotalWeight = 0;
	private Random mRandom = new Random();

	/**
	 * Adds a value that can be chosen.
	 * @param value The value returned when chosen.
	 * @param weight Its relative chance.
	 */
	public void addEntry(int value, int weight) {
		mValues.add(value);
		mWeights.add(weight);
		mTotalWeight += weight;
	}

	/**
	 * Chooses an entry by weight.
	 * @return The chosen value, or -1 when there is nothing to choose.
	 */
	public int chooseEntry() {
		if (mTotalWeight <= 0) {
			return -1;
		}
		int pick = mRandom.nextInt(mTotalWeight);
		for (int i = 0; i < mValues.size(); i++) {
			pick -= mWeights.get(i);
			if (pick < 0) {
				return mValues.get(i);
			}
		}
		return -1;
	}
}
