/*
 * Manages barrier segments that bounce the ball and then break into swinging shards. Each Particle
 * is a horizontal or vertical segment that grows in over a fixed time. After that it checks on
 * every update whether the ball's last step crossed it; if so it moves the ball onto the crossing
 * point, reflects it and loses a life. At zero lives it spawns two Shards split at the crossing
 * point, and the outer update removes it. Particles and shards all draw through the single
 * mBarrier sprite and set its properties before each draw, so init must have run first.
 */
package com.belnonia.pingk.entities;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.belnonia.Bauzoid.graphics.sprite.Sprite;
import com.belnonia.Bauzoid.math.Interpolation;
import com.belnonia.Bauzoid.math.MathUtil;
import com.belnonia.Bauzoid.math.Vector2;
import com.belnonia.pingk.game.GameConsts;
import com.belnonia.pingk.game.GameLogic;

import java.util.Vector;

public class Barriers extends Entity
{
    
    /**
     * A barrier segment centred on x and y, whose drawn and colliding length is
     * POWERUP_BARRIERS_LENGTH scaled by getGrowth().
     */
    public class Particle
    {
        private boolean mIsHorizontal = false;
        private float x;
        private float y;
        
        private float mLifeTime = 0.0f;
        private int mLives = GameConsts.POWERUP_BARRIERS_LIVES;
        
        private float mFlickerTimer = -1.0f;
        
        public Particle( float _x, float _y, boolean _horizontal )
        {
            mIsHorizontal = _horizontal;
            x = _x;
            y = _y;
        }
        
        public void update( float deltaTime )
        {
            mLifeTime += deltaTime;
            
            if ( mFlickerTimer > 0.0f )
                mFlickerTimer -= deltaTime;
            
            // A barrier that is still growing in lets the ball pass straight through.
            if ( mLifeTime < GameConsts.POWERUP_BARRIERS_GROWTH_TIME ) return;
            
            Ball ball = getGameLogic().getBall();
            
            float growth = this.getGrowth();
            float length = GameConsts.POWERUP_BARRIERS_LENGTH*growth;
            
            // The ball's movement during its last step, from its last position to its current one.
            Vector2 v = new Vector2( ball.getX() - ball.getLastX(), ball.getY() - ball.getLastY() );
            
            if ( mIsHorizontal )
            {
                // A ball with no vertical movement cannot cross a horizontal line, and this check
                // also avoids dividing by zero below.
                if ( v.y == 0 ) return;
                
                // t is the fraction of the step at which the ball's path reaches the barrier's
                // line, and sx is the x where it does. Example: last y 90, y 110 and a barrier at
                // 100 give t 0.5; with last x 200 and x 210, sx is 205.
                float t = (y-ball.getLastY())/v.y;
                
                float sx = ball.getLastX() + t*v.x;
                // Only a crossing point on the barrier's current length counts; the side test
                // inside confirms that the ball actually passed the line during this step.
                if ( sx >= x-length/2.0f && sx <= x+length/2.0f )
                {
                    // The side the ball came from picks the normal angle passed to collideWithBall
                    // and the sign of the shards' swing.
                    if ( ball.getLastY() < y && ball.getY() >= y )
                    {
                        collideWithBall( sx, y, 180.0f );
                        if ( !isAlive() )
                        {
                            createHorizontalShards( x, y, sx, length, -getGameLogic().getGame().getRandomFloat(30.0f, 50.0f ) );
                        }
                    }
                    else if ( ball.getLastY() > y && ball.getY() <= y )
                    {
                        collideWithBall( sx, y, 0.0f );
                        if ( !isAlive() )
                        {
                            createHorizontalShards( x, y, sx, length, getGameLogic().getGame().getRandomFloat(30.0f, 50.0f ) );
                        }
                    }

                }
                
                
            }
            else
            {
                // Same test as the horizontal case with the axes swapped: t is where the path
                // reaches the barrier's x, and sy is the y there.
                if ( v.x == 0 ) return;
                
                float t = (x - ball.getLastX())/v.x;
                float sy = ball.getLastY() + t*v.y;

                if ( sy >= y-length/2.0f && sy <= y+length/2.0f )
                {
                    if ( ball.getLastX() < x && ball.getX() >= x )
                    {
                        collideWithBall( x, sy, 270.0f );
                        if ( !isAlive() )
                        {
                            createVerticalShards( x, y, sy, length, -getGameLogic().getGame().getRandomFloat(30.0f, 50.0f ) );
                        }                        
                    }
                    else if ( ball.getLastX() > x && ball.getX() <= x )
                    {
                        collideWithBall( x, sy, 90.0f );
                        if ( !isAlive() )
                        {
                            createVerticalShards( x, y, sy, length, getGameLogic().getGame().getRandomFloat(30.0f, 50.0f ) );
                        }
                    }
                }
            }
        }
        
        public void render()
        {
            float growth = this.getGrowth();
            
            mBarrier.x = x;
            mBarrier.y = y;
            mBarrier.w = GameConsts.POWERUP_BARRIERS_LENGTH*growth;
            mBarrier.h = GameConsts.POWERUP_BARRIERS_WIDTH;
            if ( mIsHorizontal )
            {
                mBarrier.angle = 0.0f;
            }
            else
            {
                mBarrier.angle = 90.0f;
            }
            mBarrier.pivotX = mBarrier.w / 2.0f;
            mBarrier.pivotY = mBarrier.h / 2.0f;
            // While flickering, the barrier gets a random alpha and a random offset of up to
            // POWERUP_BARRIERS_WAGGLE on each axis every frame; otherwise its alpha follows its
            // growth, so it fades in as it lengthens.
            if ( mFlickerTimer > 0.0f )
            {
                mBarrier.color.w = getGameLogic().getGame().getRandomFloat( 0.4f, 0.9f );
                mBarrier.x += getGameLogic().getGame().getRandomFloat( -GameConsts.POWERUP_BARRIERS_WAGGLE, GameConsts.POWERUP_BARRIERS_WAGGLE );
                mBarrier.y += getGameLogic().getGame().getRandomFloat( -GameConsts.POWERUP_BARRIERS_WAGGLE, GameConsts.POWERUP_BARRIERS_WAGGLE );
            }
            else
            {
                mBarrier.color.w = growth;
            }
            mBarrier.render();
        }
        
        /**
         * Snaps the ball onto the crossing point before reflecting it, then starts the flicker and
         * spends one life. The last life plays the shatter sound instead of the hit sound. Every
         * hit is also reported to the crystal hit counter at the crossing point.
         */
        public void collideWithBall( float x, float y, float angle )
        {
            Ball ball = getGameLogic().getBall();
            ball.setX( x );
            ball.setY( y );
            ball.reflectAlongNormal( angle );

            mFlickerTimer = GameConsts.POWERUP_BARRIERS_FLICKER_TIME;
            --mLives;
            
            if ( isAlive() )
            {
                getAudio().playSound( mBarrierHit );
            }
            else
            {
                getAudio().playSound( mBarrierShatter );
            }
            
            getGameLogic().getCrystalHitCounter().addHit(x,y);
        }
        
        public boolean isAlive()
        {
            if ( mLives > 0 )
                return true;
            
            return false;
        }
        
        public float getGrowth()
        {
            // Life time over the growth time, clamped to 0..1 and eased, so growth rises from 0 to
            // 1 over the first POWERUP_BARRIERS_GROWTH_TIME seconds and then stays at 1.
            return Interpolation.simpleEaseInOut( MathUtil.clamp( mLifeTime / GameConsts.POWERUP_BARRIERS_GROWTH_TIME, 0.0f, 1.0f ) );
        }
    }
    
    /**
     * One broken piece of a barrier, drawn from an anchor at its given position with a fixed
     * pivot, which turns toward mTargetAngle and fades out.
     */
    public class Shard
    {
        private float x;
        private float y;
        private float w;
        private float h;
        private float mPivotX;
        private float mPivotY;
        private float mAngle;
        private float mTargetAngle;
        private float mLifeTime = 0.0f;
        
        public Shard( float _x, float _y, float _w, float _h, float _pX, float _pY, float _angle, float _targetAngle )
        {
            x = _x;
            y = _y;
            w = _w;
            h = _h;
            mPivotX = _pX;
            mPivotY = _pY;
            mAngle = _angle;
            mTargetAngle = _targetAngle;
        }
        
        public void update( float deltaTime )
        {
            float diff = mTargetAngle - mAngle;
            
            // Turns by a share of the remaining difference each step, so the swing slows as it
            // nears the target. Example: with 40 degrees left and a deltaTime of 0.02 it turns by
            // 2.4 degrees.
            mAngle += (diff * deltaTime) * 3;
            
            mLifeTime += deltaTime;
        }
        
        public void render()
        {
            mBarrier.x = x;
            mBarrier.y = y;
            mBarrier.w = w;
            mBarrier.h = h;
            mBarrier.angle = mAngle;
            mBarrier.pivotX = mPivotX;
            mBarrier.pivotY = mPivotY;
            
            // Alpha falls linearly from 1 to 0 over one second, the same span after which isAlive
            // turns false.
            float alpha = 1.0f - MathUtil.clamp( mLifeTime / 1.0f, 0.0f, 1.0f );
            mBarrier.color.w = alpha;
            mBarrier.render();
        }
        
        public boolean isAlive()
        {
            if ( mLifeTime < 1.0f )
                return true;
            
            return false;
        }
    }

    
    private Vector<Particle> mParticles = new Vector<Particle>();
    private Vector<Shard> mShards = new Vector<Shard>();
    
    private Sprite mBarrier = null;
    
    private Sound mBarrierHit = null;
    private Sound mBarrierShatter = null;
    
    public Barriers( GameLogic gameLogic )
    {
        super( gameLogic );
    }

    @Override
    public void init()
    {
        mBarrier = new Sprite( getGraphics(), new Texture( Gdx.files.internal("data/textures/barrier.png") ) );
        mBarrier.color = GameConsts.PINGK_COLOR.copy();
        mBarrierHit = getAudio().newManagedSound("data/sounds/barrier_hit.wav");
        mBarrierShatter = getAudio().newManagedSound("data/sounds/barrier_shatter.wav");
    }

    @Override
    public void exit()
    {
        if ( mBarrier != null )
        {
            mBarrier.dispose();
            mBarrier = null;
        }
        getAudio().removeManagedSound( mBarrierHit );
        getAudio().removeManagedSound( mBarrierShatter );
        mBarrierHit = null;
        mBarrierShatter = null;
    }

    @Override
    public void update( float deltaTime )
    {
        
        // The index only advances when the current entry stays, since a removal shifts the next
        // entry into slot i.
        for ( int i = 0; i < mParticles.size(); )
        {
            Particle p = mParticles.get( i );
            p.update( deltaTime );
            if ( !p.isAlive() )
            {
                mParticles.remove( i );
            }
            else
            {
                ++i;
            }
        }
        
        for ( int i = 0; i < mShards.size(); )
        {
            Shard s = mShards.get( i );
            s.update( deltaTime );
            if ( !s.isAlive() )
            {
                mShards.remove( i );
            }
            else
            {
                ++i;
            }
        }
        
        mSpin += deltaTime * 90.0f;
    }

    float mSpin = 90.0f;

    @Override
    public void render()
    {
        for ( int i = mParticles.size()-1; i >= 0; --i )
        {
            mParticles.get(i).render();
        }
        for ( int i = mShards.size()-1; i >= 0; --i )
        {
            mShards.get(i).render();
        }
    }
    
    /**
     * Adds a barrier with full lives that starts growing from zero length; nothing here limits how
     * many exist.
     */
    public void spawnBarrier( float pos_x, float pos_y, boolean horizontal )
    {
        Particle p = new Particle( pos_x, pos_y, horizontal );
        mParticles.add( p );
    }
    
    public int getNumBarriers()
    {
        return mParticles.size();
    }
    
    /**
     * Splits a vertical barrier at the crossing height sy into two pieces, one anchored at each
     * end of the barrier. Both start at 90 degrees and swing by angleDirection in opposite
     * directions.
     */
    public void createVerticalShards( float x, float y, float sy, float length, float angleDirection )
    {
        mShards.add( new Shard( x, y-length/2.0f, sy - (y-length/2.0f), GameConsts.POWERUP_BARRIERS_WIDTH, sy - (y-length/2.0f), 3, 90.0f, 90.0f-angleDirection ) );
        mShards.add( new Shard( x, y+length/2.0f, length/2.0f - sy + y, GameConsts.POWERUP_BARRIERS_WIDTH, 0, 3, 90.0f, 90.0f+angleDirection ) );
    }
    
    /**
     * Splits a horizontal barrier at sx into a piece anchored at its left end with pivot 0 and a
     * piece anchored at its right end with its pivot at its own width, so each hinges on its outer
     * end. Example: x 400, length 100 and sx 420 give a left piece at 350 of width 70 and a right
     * piece at 450 of width 30.
     */
    public void createHorizontalShards( float x, float y, float sx, float length, float angleDirection )
    {
        mShards.add( new Shard( x-length/2.0f, y, sx - (x-length/2.0f), GameConsts.POWERUP_BARRIERS_WIDTH, 0, 3, 0.0f, angleDirection ) );
        mShards.add( new Shard( x+length/2.0f, y, length/2.0f - sx + x, GameConsts.POWERUP_BARRIERS_WIDTH, length/2.0f - sx + x, 3, 0.0f, -angleDirection ) );
    }
}
