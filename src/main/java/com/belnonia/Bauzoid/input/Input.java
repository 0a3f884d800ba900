package com.belnonia.Bauzoid.input;

import com.badlogic.gdx.Gdx;
import com.belnonia.Bauzoid.app.Game;
import com.belnonia.Bauzoid.app.GameObject;

/**
 * The game's pointer layer. Pointers are read through getX, getY and isTouched, which platform
 * inputs override, and are mapped from the surface size to a virtual size.
 */
public class Input extends GameObject {
	/** Number of pointer indices tracked */
	public static final int MAX_POINTERS = 10;

	/**
	 * A pointer and its position in virtual coordinates.
	 */
	public static class Finger {
		public int id;
		public float x;
		public float y;

		public Finger(int id, float x, float y) {
			this.id = id;
			this.x = x;
			this.y = y;
		}
	}

	private float mVirtualWidth = 0;
	private float mVirtualHeight = 0;
	private boolean[] mTouched = new boolean[MAX_POINTERS];
	private boolean[] mWasTouched = new boolean[MAX_POINTERS];
	/** Last virtual position of each pointer while it was down */
	private float[] mLastX = new float[MAX_POINTERS];
	private float[] mLastY = new float[MAX_POINTERS];

	public Input(Game game) {
		super(game);
	}

	/**
	 * Initializes the input; the virtual size starts as the surface size.
	 */
	public void init() {
		setVirtualSize(getGame().getGraphics().getWidth(), getGame().getGraphics().getHeight());
	}

	/**
	 * Reads the pointers for this frame. Called by the game once per frame.
	 */
	public void update() {
		for (int i = 0; i < MAX_POINTERS; i++) {
			mWasTouched[i] = mTouched[i];
			mTouched[i] = isTouched(i);
			if (mTouched[i]) {
				mLastX[i] = getVirtualX(i);
				mLastY[i] = getVirtualY(i);
			}
		}
	}

	/**
	 * Sets the size of the virtual coordinate space pointers are mapped to.
	 */
	public void setVirtualSize(float width, float height) {
		mVirtualWidth = width;
		mVirtualHeight = height;
	}

	public int getX(int id) {
		return Gdx.input.getX(id);
	}

	public int getY(int id) {
		return Gdx.input.getY(id);
	}

	public boolean isTouched(int id) {
		return Gdx.input.isTouched(id);
	}

	public float getVirtualX(int id) {
		return getX(id) * mVirtualWidth / getGame().getGraphics().getWidth();
	}

	public float getVirtualY(int id) {
		return getY(id) * mVirtualHeight / getGame().getGraphics().getHeight();
	}

	/**
	 * Returns a touched pointer inside a virtual rectangle.
	 * @return The pointer index, or -1 if none.
	 */
	public int getIdInsideVirtual(float x1, float y1, float x2, float y2) {
		Finger finger = getFingerInsideVirtual(x1, y1, x2, y2);
		return finger != null ? finger.id : -1;
	}

	/**
	 * Returns a finger that is down inside a virtual rectangle.
	 * @return The finger, or null if none.
	 */
	public Finger getFingerInsideVirtual(float x1, float y1, float x2, float y2) {
		for (int i = 0; i < MAX_POINTERS; i++) {
			if (mTouched[i] && isInside(mLastX[i], mLastY[i], x1, y1, x2, y2)) {
				return new Finger(i, mLastX[i], mLastY[i]);
			}
		}
		return null;
	}

	/**
	 * Returns a finger that was lifted this frame and was last inside a virtual rectangle.
	 * @return The finger, or null if none.
	 */
	public Finger getJustReleasedFingerInsideVirtual(float x1, float y1, float x2, float y2) {
		for (int i = 0; i < MAX_POINTERS; i++) {
			if (mWasTouched[i] && !mTouched[i] && isInside(mLastX[i], mLastY[i], x1, y1, x2, y2)) {
				return new Finger(i, mLastX[i], mLastY[i]);
			}
		}
		return null;
	}

	private static boolean isInside(float x, float y, float x1, float y1, float x2, float y2) {
		return x >= x1 && x <= x2 && y >= y1 && y <= y2;
	}
}
