/*
 * Base for touchable UI buttons. Each update tests the input's virtual fingers against the
 * button's area, grown by TOUCH_TOLERANCE; it calls the listener on a release and records whether
 * a finger is currently pressing. Subclasses supply the width and height, while x and y form an
 * anchor whose meaning is set by the alignment.
 */
package com.belnonia.pingk.ui;

import com.belnonia.Bauzoid.app.Game;
import com.belnonia.Bauzoid.input.Input;

public abstract class BaseButton extends UiObject
{
	/**
	 * This many units are added on every side of the hit area; the field is static and public, so
	 * changing it affects every button.
	 */
	public static float TOUCH_TOLERANCE = 15f;

	public static enum HorizontalAlignment
	{
		LEFT,
		CENTER,
		RIGHT
	}

	public static enum VerticalAlignment
	{
		TOP,
		MIDDLE,
		BOTTOM
	}

	/**
	 * TouchListener is a class with an empty onTouched rather than an interface, so a listener
	 * overrides only what it needs; tag carries the button's mTag.
	 */
	public static class TouchListener
	{
		public void onTouched( BaseButton sender, int tag )
		{
		}
	}

	public float x = 0f;
	public float y = 0f;
	public float scale = 1f;

	private HorizontalAlignment mHorizontalAlignment = HorizontalAlignment.LEFT;
	private VerticalAlignment mVerticalAlignment = VerticalAlignment.TOP;

	private boolean mWasTouched = false;
	private boolean mPushed = false;
	private boolean mCurrentlyOnButton = false;

	protected TouchListener mTouchListener = null;

	private int mTag = 0;

	public BaseButton( Game game )
	{
		super( game );
	}

	@Override
	public void init()
	{
	}

	@Override
	public void exit()
	{
	}

	@Override
	public void update( float deltaTime )
	{
		// for the purpose of fingers, use touchtolerance
		final float tlx = getTopLeftX() - TOUCH_TOLERANCE;
		final float tly = getTopLeftY() - TOUCH_TOLERANCE;
		final float brx = tlx + getWidth() + ( 2f * TOUCH_TOLERANCE );
		final float bry = tly + getHeight() + ( 2f * TOUCH_TOLERANCE );

		Input.Finger finger = getGame().getInput().getJustReleasedFingerInsideVirtual( tlx, tly, brx, bry );

		// A release inside the area fires the listener with this button's tag; nothing fires when
		// no listener is set.
		if ( finger != null && mTouchListener != null )
		{
			mTouchListener.onTouched( this, mTag );
		}

		finger = getGame().getInput().getFingerInsideVirtual( tlx, tly, brx, bry );
		mPushed = finger != null;

		mCurrentlyOnButton = finger != null;
		mWasTouched = finger != null;
	}

	@Override
	public void render()
	{
	}

	public float getTopLeftX()
	{
		switch ( mHorizontalAlignment )
		{
			case CENTER:
				return x - getWidth() / 2f;
			case RIGHT:
				return x - getWidth();
			case LEFT:
				return x;
			default:
				return x;
		}
	}

	public float getTopLeftY()
	{
		switch ( mVerticalAlignment )
		{
			case MIDDLE:
				return y - getHeight() / 2f;
			case BOTTOM:
				return y - getHeight();
			case TOP:
				return y;
			default:
				return y;
		}
	}

	public abstract float getWidth();
	public abstract float getHeight();

	public void setAlignment( HorizontalAlignment horizontal, VerticalAlignment vertical )
	{
		mHorizontalAlignment = horizontal;
		mVerticalAlignment = vertical;
	}

	public void setTouchListener( TouchListener listener )
	{
		mTouchListener = listener;
	}

	public void setTag( int tag )
	{
		mTag = tag;
	}

	public int getTag()
	{
		return mTag;
	}

	public boolean isPushed()
	{
		return mPushed;
	}

	public boolean isCurrentlyTouched()
	{
		return mCurrentlyOnButton;
	}
}
