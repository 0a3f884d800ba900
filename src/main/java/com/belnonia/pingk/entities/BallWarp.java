package com.belnonia.pingk.entities;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.belnonia.Bauzoid.graphics.sprite.Sprite;
import com.belnonia.pingk.game.GameConsts;
import com.belnonia.pingk.game.GameLogic;

/**
 * Draws four expanding, fading rings from one sprite. Each ring grows 120 units/s and loses 1.0
 * alpha/s. Ring 0 lasts 1 s and ends near size 130.
 */
public class BallWarp extends Entity
{
    private Sprite mSprite = null;
    
    private float[] mSizes  = { 10.0f, 35.0f, 60.0f, 85.0f };
    private float[] mAlphas = {  1.0f,  0.8f,  0.6f,  0.4f };
    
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
            // A ring whose alpha has dropped below zero is finished and stays frozen until reset.
            if ( mAlphas[i] < 0.0f ) continue;
            mSizes[i] += deltaTime * 120.0f;
            mAlphas[i] -= deltaTime * 1.0f;
        }
    }

    @Override
    public void render()
    {
        for ( int i = 0; i < 4; ++i )
        {
            if ( mAlphas[i] < 0.0f ) continue;
            // The one sprite is shared by all rings, so size, pivot and alpha are set again for
            // each ring.
            mSprite.w = mSizes[i];
            mSprite.h = mSizes[i];
            // The pivot depends on w and h, so it must be re-centred after every size change.
            mSprite.centerPivot();
            mSprite.color.w = mAlphas[i];
            mSprite.render();
        }
    }

    /**
     * These values must match the field initialisers, or the first run differs from later ones.
     */
    public void reset()
    {
        mSizes[0] = 10.0f;
        mSizes[1] = 35.0f;
        mSizes[2] = 60.0f;
        mSizes[3] = 85.0f;
        
        mAlphas[0] = 1.0f;
        mAlphas[1] = 0.8f;
        mAlphas[2] = 0.6f;
        mAlphas[3] = 0.4f;
    }
    
}
