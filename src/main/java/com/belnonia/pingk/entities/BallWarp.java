/*
 * Draws a pulse of four expanding, fading rings around a fixed point. Each ring has its own size
 * and alpha: update grows every ring and fades it until its alpha drops below zero, and render
 * then skips that ring. One sprite serves all four rings and is resized and re-tinted before each
 * draw, so init must run before render. reset puts every ring back to its start values, which
 * restarts the pulse.
 */
package com.belnonia.pingk.entities;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.belnonia.Bauzoid.graphics.sprite.Sprite;
import com.belnonia.pingk.game.GameConsts;
import com.belnonia.pingk.game.GameLogic;

public class BallWarp extends Entity
{
    private Sprite mSprite = null;
    
    /**
     * Kept in step with mAlphas: entry i of both arrays describes ring i, and the loops below
     * assume exactly four entries.
     */
    private float[] mSizes  = { GameConsts.BALL_WARP_SIZE_0, GameConsts.BALL_WARP_SIZE_1, GameConsts.BALL_WARP_SIZE_2, GameConsts.BALL_WARP_SIZE_3 };
    private float[] mAlphas = {  GameConsts.BALL_WARP_ALPHA_0,  GameConsts.BALL_WARP_ALPHA_1,  GameConsts.BALL_WARP_ALPHA_2,  GameConsts.BALL_WARP_ALPHA_3 };
    
    public BallWarp( GameLogic gameLogic )
    {
        super( gameLogic );
    }

    @Override
    public void init()
    {
        mSprite = new Sprite( getGameLogic().getGraphics(), new Texture( Gdx.files.internal("data/textures/warp.png") ) );
        mSprite.x = 400;
        mSprite.y = getGameLogic().getPlayField().getVirtualHeight()/2;
        mSprite.centerPivot();
        mSprite.color = GameConsts.PINGK_COLOR.copy();
        reset();
    }

    @Override
    public void exit()
    {
        if ( mSprite != null )
        {
            mSprite.dispose();
            mSprite = null;
        }
    }

    @Override
    public void update(float deltaTime)
    {
        for ( int i = 0; i < 4; ++i )
        {
            // A ring whose alpha has gone negative is finished and is neither grown nor faded any
            // further.
            if ( mAlphas[i] < 0.0f ) continue;
            mSizes[i] += deltaTime * GameConsts.BALL_WARP_GROWTH;
            mAlphas[i] -= deltaTime * GameConsts.BALL_WARP_FADE;
        }
    }

    @Override
    public void render()
    {
        for ( int i = 0; i < 4; ++i )
        {
            if ( mAlphas[i] < 0.0f ) continue;
            mSprite.w = mSizes[i];
            mSprite.h = mSizes[i];
            // The pivot is recentred after every resize so each ring stays centred on the same x
            // and y.
            mSprite.centerPivot();
            mSprite.color.w = mAlphas[i];
            mSprite.render();
        }
    }

    public void reset()
    {
        mSizes[0] = GameConsts.BALL_WARP_SIZE_0;
        mSizes[1] = GameConsts.BALL_WARP_SIZE_1;
        mSizes[2] = GameConsts.BALL_WARP_SIZE_2;
        mSizes[3] = GameConsts.BALL_WARP_SIZE_3;
        
        mAlphas[0] = GameConsts.BALL_WARP_ALPHA_0;
        mAlphas[1] = GameConsts.BALL_WARP_ALPHA_1;
        mAlphas[2] = GameConsts.BALL_WARP_ALPHA_2;
        mAlphas[3] = GameConsts.BALL_WARP_ALPHA_3;
    }
    
}
