/*
 * Shows a running hit count as floating text at the latest hit. addHit restarts a display timer,
 * adds one to the count and moves the text to the hit; update runs the timer down; render draws
 * the count and " HITS!" only while the timer is positive. The count keeps growing across hits
 * until resetHits clears it.
 */
package com.belnonia.pingk.entities;

import com.belnonia.Bauzoid.graphics.Font;
import com.belnonia.Bauzoid.math.Interpolation;
import com.belnonia.Bauzoid.math.MathUtil;
import com.belnonia.Bauzoid.math.Vector4;
import com.belnonia.pingk.PingkCustomServices;
import com.belnonia.pingk.game.GameConsts;
import com.belnonia.pingk.game.GameLogic;

public class CrystalHitCounter extends Entity
{
    private Font mFont = null;
    
    private float mCurrentDisplay = -1.0f;
    private int mCurrentHits = 0;
    private float x;
    private float y;
    private Vector4 mColor;
    
    public CrystalHitCounter( GameLogic gameLogic )
    {
        super( gameLogic );
    }

    @Override
    public void init()
    {
        PingkCustomServices services = (PingkCustomServices) getGameLogic().getGame().getCustomServices();
        mFont = services.getFont();
        mColor = GameConsts.PINGK_COLOR.copy();
    }

    @Override
    public void exit()
    {
        mFont = null;
        mColor = null;
    }

    @Override
    public void update(float deltaTime)
    {
        mCurrentDisplay -= deltaTime;
    }

    @Override
    public void render()
    {
        // A single hit never shows; only the second and later hits in a run do.
        if ( mCurrentDisplay > 0.0f && mCurrentHits > 1 )
        {
            float alpha = MathUtil.clamp( mCurrentDisplay / GameConsts.CRYSTAL_HITCOUNTER_DISPLAY_TIME, 0.0f, 1.0f );
            // The extra size comes from easing (display - 2) / 0.5, clamped to 0..1, so it changes
            // only while between 2 and 2.5 seconds remain. Example: at 2.25 seconds left the eased
            // input is 0.5.
            float scale = GameConsts.CRYSTAL_HITCOUNTER_SCALE + Interpolation.simpleEaseInOut(MathUtil.clamp( (mCurrentDisplay-2.0f) / 0.5f, 0.0f, 1.0f))*1.5f;
            
            String str = String.format("%d", mCurrentHits );
            
            mColor.w = alpha;
            float w = mFont.getTextWidth(str, scale);
            float h = mFont.getTextHeight(str, scale);
            mFont.drawText( str, x -w/2.0f, y -h/2.0f, mColor, scale );
            
            str = " HITS!";
            
            scale = 1.0f;
            mFont.getTextWidth(str, scale);
            float h2 = mFont.getTextHeight(str, scale);
            // The suffix starts at the number's right edge, at scale 1, centred on the same y.
            mFont.drawText( str, x +w/2.0f, y -h2/2.0f, mColor, scale );
        }
    }
    
    public void addHit( float posX, float posY )
    {
        mCurrentDisplay = GameConsts.CRYSTAL_HITCOUNTER_DISPLAY_TIME;
        ++mCurrentHits;
        x = posX;
        y = posY;
    }
    
    public void resetHits()
    {
        mCurrentDisplay = -1.0f;
        mCurrentHits = 0;
    }
    
    public int getCurrentHits()
    {
        return mCurrentHits;
    }
    
}
