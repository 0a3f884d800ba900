/*
 * Button drawn as a text label in the shared font and PINGK_COLOR. Its size is measured from the
 * current text and scale, so setText or a scale change also resizes the hit area.
 */
package com.belnonia.pingk.ui;

import com.belnonia.Bauzoid.app.Game;
import com.belnonia.pingk.game.GameConsts;

public class TextButton extends BaseButton
{
	private String mText;

	public TextButton( Game game, String text )
	{
		super( game );
		mText = text;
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
		super.update( deltaTime );
	}

	@Override
	public void render()
	{
		super.render();

		if ( mText.length() > 0 )
		{
			// While a button with a listener is held, the label becomes =text= and is shifted left
			// by one '=' width, so the original text stays where it was.
			if ( mTouchListener != null && isPushed() )
			{
				float offset = getFont().getTextWidth( "=", scale );
				getFont().drawText( "=" + mText + "=", getTopLeftX() - offset, getTopLeftY(), GameConsts.PINGK_COLOR, scale );
			}
			else
			{
				getFont().drawText( mText, getTopLeftX(), getTopLeftY(), GameConsts.PINGK_COLOR, scale );
			}
		}
	}

	public void setText( String text )
	{
		mText = text;
	}

	public String getText()
	{
		return mText;
	}

	@Override
	public float getWidth()
	{
		return getFont().getTextWidth( mText, scale );
	}

	@Override
	public float getHeight()
	{
		return getFont().getTextHeight( mText, scale );
	}
}
