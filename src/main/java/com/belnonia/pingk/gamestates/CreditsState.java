/*
 * Shows the credits as a series of pages, one page at a time, where each text line slides in from
 * the left, eases to the horizontal center, holds, then slides off to the right at constant speed.
 * `update` advances the current page and moves to the next once every item on it has finished.
 * After the last page, or on any touch, it switches to the title state. `init` builds the pages by
 * calling `newPage` and then `newItem`, and that order matters because `newItem` appends to the
 * last page created.
 */
package com.belnonia.pingk.gamestates;

import com.badlogic.gdx.Gdx;
import com.belnonia.Bauzoid.app.Game;
import com.belnonia.Bauzoid.gamestates.BaseGameState;
import com.belnonia.Bauzoid.graphics.Font;
import com.belnonia.Bauzoid.math.Matrix4;
import com.belnonia.pingk.PingkCustomServices;
import com.belnonia.pingk.game.GameConsts;

import java.util.Vector;

public class CreditsState extends BaseGameState
{
	private static final float TEXT_DISTANCE		= 40.0f;
	private static final float SCROLL_IN_SPEED		= 5.0f;
	private static final float SCROLL_OUT_SPEED		= 1500.0f;
	private static final float ITEM_STAY_TIME		= 2.5f;
	
	private static final int PHASE_SCROLL_IN		= 0;
	private static final int PHASE_STAY				= 1;
	private static final int PHASE_SCROLL_OUT		= 2;
	private static final int PHASE_DONE				= 3;
	
	private class CreditsItem 
	{
		private String		mText;
		private float		scale	= 1.0f;
		private float		x;
		private float		y;
		private float		targetX;
		private float		targetX2;
		private float		mCountdown = 0.0f;
		private int			mState = PHASE_SCROLL_IN;
		
		public CreditsItem(String text, float _scale, float _x, float _y)
		{
			mText	= text;
			scale	= _scale;
			x		= _x;
			y 		= _y;
			
			// Centers the text using its rendered width at this item's scale, so `mFont` must
			// already be set, which `init` does before building any item.
			targetX = (GameConsts.VIRTUAL_SCREEN_WIDTH - mFont.getTextWidth(text, _scale)) / 2.0f;
			// Slide-out end point, relative to the start position; for example a start of -500
			// ends at 1700, well past the right edge.
			targetX2 = x + 2200.0f;
		}
		
		public void update(float deltaTime) 
		{
			if (isDone())
				return;
			
			if (mState == CreditsState.PHASE_SCROLL_IN) {
				float diff = targetX - x;
				if (diff >= 1.0f) {
					// Moves a fixed fraction of the remaining gap each frame, so the motion slows
					// as it nears the center; for example a gap of 400 with deltaTime 0.016 moves
					// 32. Items that start further left, such as -900 against -100, arrive later,
					// which staggers the lines.
					x += diff * deltaTime * SCROLL_IN_SPEED;
				} else {
					// Snaps to the hold phase once within 1 unit; an item starting right of its
					// target gets a negative diff and skips straight to holding.
					mState = CreditsState.PHASE_STAY;
					mCountdown = ITEM_STAY_TIME;
				}
			} else
			if (mState == CreditsState.PHASE_STAY) {
				// Holds for about 2.5 seconds of accumulated deltaTime.
				mCountdown -= deltaTime;
				if (mCountdown < 0.0f) {
					mState = CreditsState.PHASE_SCROLL_OUT;
				}
			} else
			if (mState == CreditsState.PHASE_SCROLL_OUT) {
				if (x < targetX2) {
					// Constant 1500 units per second; from a center near 300 to 1700 that takes
					// just under a second.
					x += deltaTime * SCROLL_OUT_SPEED; 
				} else {
					mState = CreditsState.PHASE_DONE;
				}
			}
		}
		
		public void render() 
		{
			if (isDone())
				return;
			mFont.drawText(mText, x, y, GameConsts.PINGK_COLOR, scale);
		}
		
		public final boolean isDone()
		{
			if (mState == CreditsState.PHASE_DONE)
				return true;
			return false;
		}
	}
	
	private class CreditsPage
	{
		private Vector<CreditsItem>		mItems;
		
		public CreditsPage()
		{
			mItems = new Vector<CreditsItem>();
		}
		
		public void addItem(CreditsItem item)
		{
			mItems.add(item);
		}
		
		public void update(float deltaTime)
		{
			for (int i = 0; i < mItems.size(); i++) {
				mItems.get(i).update(deltaTime);
			}
		}
		
		public void render()
		{
			for (int i = 0; i < mItems.size(); i++) {
				mItems.get(i).render();
			}
		}
		
		/**
		 * A page counts as done only when every item is done, so an empty page finishes
		 * immediately.
		 */
		public final boolean isDone()
		{
			for (int i = 0; i < mItems.size(); i++) {
				if (!mItems.get(i).isDone())
					return false;
			}
			return true;
		}
	}
	
	/**
	 * Set in `init` and read by every `CreditsItem` through the enclosing instance.
	 */
	private Font							mFont		= null;
	private Vector<CreditsPage>				mPages;
	/**
	 * An index equal to the page count means all pages have been shown.
	 */
	private int								mCurrentPage;
	
	public CreditsState(Game game)
	{
		super(game);
		setFading(true, true);
		
		mPages = new Vector<CreditsPage>();
		mCurrentPage = 0;
	}
	
	@Override
	public void init() 
	{
		mFont = PingkCustomServices.getInstance().getFont();
		
		newPage();
			newItem("Presented by",	1.0f, -100.0f, 200.0f);
			newItem("Northwind Games",		1.5f, -500.0f, 240.0f);
			
		newPage();
			newItem("Concept and Game Design",	1.0f, -100.0f, 160.0f);
			newItem("Jonas Weber",	1.5f, -500.0f, 200.0f);
			newItem("Martin Hale",	1.5f, -900.0f, 240.0f);
			newItem("Sam Porter",		1.5f, -1300.0f, 280.0f);
			
		newPage();
			newItem("Programming",		1.0f, -100.0f, 200.0f);
			newItem("Sam Porter",		1.5f, -500.0f, 240.0f);
		
		newPage();
			newItem("Original Programming",		1.0f, -100.0f, 200.0f);
			newItem("Martin Hale",		1.5f, -500.0f, 240.0f);
			
		newPage();
			newItem("Graphics",			1.0f, -100.0f, 160.0f);
			newItem("Sam Porter",		1.5f, -500.0f, 200.0f);
			newItem("Jonas Weber",	1.5f, -900.0f, 240.0f);
			newItem("Martin Hale",	1.5f, -1300.0f, 280.0f);
	
		newPage();
			newItem("Music and Sounds",	1.0f, -100.0f, 200.0f);
			newItem("Sam Porter",		1.5f, -500.0f, 240.0f);
		
		newPage();
			newItem("Testing",		1.0f, -100.0f, 180.0f);
			newItem("Sam Porter",	1.5f, -500.0f, 220.0f);
			newItem("Lin Moreau",	1.5f, -900.0f, 260.0f);
		
		newPage();
			newItem("Uses",				1.0f, -100.0f, 200.0f);
			newItem("libGDX framework",		1.5f, -500.0f, 240.0f);
			
		newPage();
			newItem("Thank you",		2.0f, -100.0f, 200.0f);
			newItem("for playing!",		2.0f, -500.0f, 240.0f);
		
		mCurrentPage = 0;
	}

	@Override
	public void exit() {
		mFont = null;
	}

	@Override
	public void update(float deltaTime) 
	{
		// The switch is requested but this frame's update still runs.
		if (Gdx.input.justTouched())
			switchTo(TitleState.class);
		
		// all pages shown, waiting for the switch to the title
		if (mCurrentPage >= mPages.size())
			return;
		
		CreditsPage page = mPages.get(mCurrentPage);
		page.update(deltaTime);
		
		// is the page completely shown?
		if (page.isDone()) {
			mCurrentPage++;
			if (mCurrentPage >= mPages.size()) {
				switchTo(TitleState.class);
			}
		}
	}

	@Override
	public void render() 
	{
		getGraphics().clear(0.05f, 0.05f, 0.05f, 0.0f);
		// Fixed orthographic projection over a 0–799 by 0–479 area, independent of the real screen
		// size.
		getRenderStates().projection = Matrix4.createOrtho(0.0f, 799.0f, 479.0f, 0.0f, 0.0f, 1.0f);
		
		if (mCurrentPage < mPages.size())
			mPages.get(mCurrentPage).render();
	}
	
	private final void newPage()
	{
		mPages.add( new CreditsPage() );
	}
	
	private final void newItem(String text, float _scale, float _x, float _y)
	{
		mPages.lastElement().addItem( new CreditsItem(text, _scale, _x, _y));
	}

}
