/*
 * Runs a spreading field of crystals that bounce the ball and burst into shards. After its
 * regrowth time, each Particle tries random directions to place a new crystal beside itself inside
 * the inner board, until it has spawned its maximum; spawnCrystal also caps the total count. Every
 * update tests each crystal for the ball entering it. A hit reflects the ball off the crystal's
 * centre, bursts the crystal into Shards, removes it and records the hit. destroyCrystals bursts
 * every crystal at once, and Shards drift, spin and fade until their life time passes.
 */
package com.belnonia.pingk.entities;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.belnonia.Bauzoid.graphics.sprite.Sprite;
import com.belnonia.Bauzoid.math.MathUtil;
import com.belnonia.Bauzoid.math.Vector2;
import com.belnonia.pingk.game.GameConsts;
import com.belnonia.pingk.game.GameLogic;

import java.util.Vector;

public class Crystals extends Entity
{
    
    /**
     * A single crystal; mLifeTime drives both its grow-in animation and the timing of its spawn
     * attempts.
     */
    public class Particle
    {
        private float x;
        private float y;
        private float mAngle;
        
        // Time this crystal has been alive
        private float mLifeTime;
        
        // Number of crystals spawned by this crystal
        private int mNumSpawned;
        
        // The direction this crystal grew in
        private Vector2 mDirection;
        
        // At which time will the next particle be 'spawned' near this one?
        private float mRegrowthTime;
        
        public Particle( float posX, float posY, Vector2 direction, float regrowthTime )
        {
            x = posX;
            y = posY;
            // The y component is negated before taking the angle, so the sprite's rotation uses
            // the opposite vertical sense to direction.
            mAngle = new Vector2( direction.x, -direction.y ).getAngle();
            mLifeTime = 0.0f;
            mNumSpawned = 0;
            mDirection = direction;
            mRegrowthTime = regrowthTime;
        }
        
        public void update( float deltaTime )
        {
            mLifeTime += deltaTime;
            
            // Attempts repeat until POWERUP_CRYSTAL_PARTICLE_MAX_RESPAWN crystals have been
            // placed; a round in which none of the ten directions fits still uses up the wait.
            if ( mNumSpawned < GameConsts.POWERUP_CRYSTAL_PARTICLE_MAX_RESPAWN && mLifeTime > mRegrowthTime )
            {
                // Spawn into a random direction
                for ( int i = 0; i < 10; ++i )
                {
                    float rot  = getGameLogic().getGame().getRandomFloat(0.0f,360.0f);
                    Vector2 direction = Vector2.fromRotation(rot);
                    
                    // The probe point 32 units out must lie inside the inner board and not within
                    // 11 units of an existing crystal's edge, while the new crystal itself is
                    // placed POWERUP_CRYSTAL_PARTICLE_DISTANCE away.
                    float testX = x + direction.x * 32.0f;
                    float testY = y + direction.y * 32.0f;
                    
                    float nextX = x + direction.x * GameConsts.POWERUP_CRYSTAL_PARTICLE_DISTANCE;
                    float nextY = y + direction.y * GameConsts.POWERUP_CRYSTAL_PARTICLE_DISTANCE;
                    
                    if ( !getGameLogic().getPlayField().isOutOfBoardInner( testX, testY ) )
                    {
                        if ( findCrystalAt( testX, testY, 11.0f ) == null )
                        {
                            spawnCrystal( nextX, nextY, direction );
                            // Counts as placed even when spawnCrystal declines because the total
                            // cap is reached.
                            mNumSpawned += 1;
                            break;
                        }
                    }
                }
                // Resetting to 0.6 rather than 0 keeps the crystal at full size in render, since
                // growth is life time over 0.6. The next attempt then comes regrowth time minus
                // 0.6 seconds later.
                mLifeTime = 0.6f;
            }
            
        }
        
        public void render()
        {
            // A new crystal grows to full size over 0.6 seconds while sliding 32 units outward
            // along its direction. Example: at 0.3 seconds growth is 0.5, so it is drawn at half
            // size, 16 units back from its place.
            float growth = MathUtil.clamp( mLifeTime / 0.6f, 0, 1 );
            
            mCrystal.x = x;
            mCrystal.y = y;
            mCrystal.w = GameConsts.POWERUP_CRYSTAL_SIZE * growth;
            mCrystal.h = GameConsts.POWERUP_CRYSTAL_SIZE * growth;
            mCrystal.pivotX = mCrystal.w/2.0f;
            mCrystal.pivotY = mCrystal.h/2.0f;
            mCrystal.angle = mAngle;
            mCrystal.x -= mDirection.x * 32.0f * (1.0f - growth);
            mCrystal.y -= mDirection.y * 32.0f * (1.0f - growth);
            mCrystal.render();
        }
        
        /**
         * Distance from the crystal's edge rather than from its centre, negative inside it.
         */
        public float distanceFrom( float posX, float posY )
        {
            float dx = posX - x;
            float dy = posY - y;
            return (float)Math.sqrt( dx*dx + dy*dy ) - GameConsts.POWERUP_CRYSTAL_RADIUS;
        }
        
        public boolean isInside( float posX, float posY )
        {
            if ( distanceFrom( posX, posY ) <= 0.0f )
            {
                return true;
            }
            return false;
        }
    }
    
    public class Shard
    {
        private float x;
        private float y;
        private int mSpriteIndex;
        private Vector2 mDirection;
        private float mLifeTime;
        private float mSize;
        
        public Shard( float posX, float posY, int spriteIndex, Vector2 direction, float size )
        {
            x = posX;
            y = posY;
            mDirection = direction;
            mSpriteIndex = spriteIndex;
            mLifeTime = 0.0f;
            mSize = size;
        }
        
        public void update( float deltaTime )
        {
            mLifeTime += deltaTime;
            
            // mDirection is a velocity in units per second, so shards move in straight lines
            // without slowing.
            x += mDirection.x * deltaTime;
            y += mDirection.y * deltaTime;
        }
        
        public void render()
        {
            // Fades linearly to zero at POWERUP_CRYSTAL_SHARDS_LIFETIME, the point after which
            // isDone turns true.
            float alpha = 1.0f - MathUtil.clamp( mLifeTime / GameConsts.POWERUP_CRYSTAL_SHARDS_LIFETIME, 0.0f, 1.0f );
            
            mShardSprites[mSpriteIndex].color.w = alpha;
            mShardSprites[mSpriteIndex].x = x;
            mShardSprites[mSpriteIndex].y = y;
            mShardSprites[mSpriteIndex].w = mSize;
            mShardSprites[mSpriteIndex].h = mSize;
            mShardSprites[mSpriteIndex].angle = mLifeTime * GameConsts.POWERUP_CRYSTAL_SHARDS_ROTATE_SPEED;
            mShardSprites[mSpriteIndex].pivotX = mShardSprites[mSpriteIndex].w/2.0f;
            mShardSprites[mSpriteIndex].pivotY = mShardSprites[mSpriteIndex].h/2.0f;
            mShardSprites[mSpriteIndex].render();
        }
        
        public boolean isDone()
        {
            if ( mLifeTime > GameConsts.POWERUP_CRYSTAL_SHARDS_LIFETIME )
                return true;
            
            return false;
        }
    }
    
    private Vector<Particle> mParticles = new Vector<Particle>();
    private Vector<Shard> mShards = new Vector<Shard>();
    
    private static String[] mShardSpriteNames =
    {
        "data/textures/shard1.png",
        "data/textures/shard2.png",
        "data/textures/shard3.png",
        "data/textures/shard4.png",
        "data/textures/shard5.png"
    };
    
    /**
     * Derived from the name list, so adding a texture name also adds a sprite slot.
     */
    private static final int NUM_SHARD_SPRITES = mShardSpriteNames.length;
    
    private Sprite mCrystal = null;
    private Sprite[] mShardSprites = new Sprite[NUM_SHARD_SPRITES];
    
    private Sound mCrystal1 = null;
    private Sound mCrystal2 = null;
    
    public Crystals( GameLogic gameLogic )
    {
        super( gameLogic );
    }

    @Override
    public void init()
    {
        mCrystal = new Sprite( getGraphics(), new Texture( "data/textures/crystal.png" ) );
        mCrystal.color = GameConsts.PINGK_COLOR.copy();
        
        for ( int i = 0; i < NUM_SHARD_SPRITES; ++i )
        {
            mShardSprites[i] = new Sprite( getGraphics(), new Texture( mShardSpriteNames[i] ) );
            mShardSprites[i].color = GameConsts.PINGK_COLOR.copy();
        }
        
        mCrystal1 = getAudio().newManagedSound( "data/sounds/crystal1.wav" );
        mCrystal2 = getAudio().newManagedSound( "data/sounds/crystal2.wav" );
    }

    @Override
    public void exit()
    {
        if ( mCrystal != null )
        {
            mCrystal.dispose();
            mCrystal = null;
        }
        for ( int i = 0; i < NUM_SHARD_SPRITES; ++i )
        {
            if ( mShardSprites[i] != null )
            {
                mShardSprites[i].dispose();
                mShardSprites[i] = null;
            }
        }
        getAudio().removeManagedSound( mCrystal1 );
        getAudio().removeManagedSound( mCrystal2 );
    }
    
    @Override
    public void update( float deltaTime )
    {
        Ball ball = getGameLogic().getBall();
        for ( int i = 0; i < mParticles.size(); )
        {
            Particle p = mParticles.get(i);
            p.update( deltaTime );
            // A hit needs the ball inside now but not at its last position, so it registers only
            // on the step the ball enters the crystal.
            if ( p.isInside( ball.getX(), ball.getY() ) && !p.isInside( ball.getLastX(), ball.getLastY() ) )
            {
                // Collision detected! Reflect the ball along the normal from the crystal's center
                Vector2 normal = new Vector2( ball.getX()-p.x, ball.getY()-p.y );
                float angle = normal.getAngle();
                ball.reflectAlongNormal( angle );
                
                spawnShards( p.x, p.y );
                
                // Destroy particle
                mParticles.remove(i);
                
                getAudio().playSound( mCrystal1 );
                // p is still held after its removal from the list, so its position remains usable
                // here.
                getGameLogic().getCrystalHitCounter().addHit(p.x, p.y);
            }
            else
            {
                ++i;
            }
        }
        
        // Update shards
        for ( int i = 0; i < mShards.size(); )
        {
            Shard s = mShards.get(i);
            s.update( deltaTime );
            
            // Destroy?
            if ( s.isDone() )
            {
                mShards.remove(i);
            }
            else
            {
                ++i;
            }
        }
    }
    
    @Override
    public void render()
    {
        for ( int i = mParticles.size()-1; i >= 0; --i )
        {
            mParticles.get(i).render();
        }
        for ( int i = 0; i < mShards.size(); ++i )
        {
            mShards.get(i).render();
        }
    }
    
    public void spawnCrystal( float posX, float posY, Vector2 direction )
    {
        // Requests beyond POWERUP_CRYSTAL_MAX_PARTICLES are dropped without notice.
        if ( mParticles.size() < GameConsts.POWERUP_CRYSTAL_MAX_PARTICLES )
        {
            // Both bounds are 4.0, so every crystal waits four seconds before its first spawn
            // attempt.
            float regrowthTime = getGameLogic().getGame().getRandomFloat(4.0f, 4.0f);
            Particle p = new Particle( posX, posY, direction, regrowthTime );
            mParticles.add( p );
        }
    }
    
    public void destroyCrystals()
    {
        // The sound plays even when there are no crystals to break.
        getAudio().playSound( mCrystal2 );
        for ( int i = 0; i < mParticles.size(); ++i )
        {
            Particle p = mParticles.get(i);
            spawnShards( p.x, p.y );
        }
        mParticles.clear();
    }
    
    /**
     * Returns the first crystal, in list order, whose edge is within maxDistance of the point, or
     * null if none is. With maxDistance 0 the point must be inside the crystal or on its edge.
     */
    public Particle findCrystalAt( float posX, float posY, float maxDistance )
    {
        for ( int i = 0; i < mParticles.size(); ++i )
        {
            Particle p = mParticles.get(i);
            
            if ( p.distanceFrom( posX, posY ) <= maxDistance )
            {
                return p;
            }
        }
        return null;
    }
    
    public Particle findCrystalAt( float posX, float posY )
    {
        return findCrystalAt(posX, posY, 0.0f);
    }
    
    public void spawnShards( float posX, float posY )
    {
        for ( int i = 0; i < GameConsts.POWERUP_CRYSTAL_MAX_SHARDS; ++i )
        {
            // The result indexes mShardSprites directly, so it must stay below NUM_SHARD_SPRITES.
            int whichSprite = getGameLogic().getGame().getRandomInt(0, NUM_SHARD_SPRITES );
            
            // Each shard starts at a random offset of up to POWERUP_CRYSTAL_SHARDS_SPREAD on each
            // axis and flies off in a random direction at POWERUP_CRYSTAL_SHARDS_SPREAD_SPEED.
            float x = posX + getGameLogic().getGame().getRandomFloat(-GameConsts.POWERUP_CRYSTAL_SHARDS_SPREAD, GameConsts.POWERUP_CRYSTAL_SHARDS_SPREAD);
            float y = posY + getGameLogic().getGame().getRandomFloat(-GameConsts.POWERUP_CRYSTAL_SHARDS_SPREAD, GameConsts.POWERUP_CRYSTAL_SHARDS_SPREAD);
            
            Vector2 direction = Vector2.fromRotation(getGameLogic().getGame().getRandomFloat(0,360.0f));
            direction.setLength( GameConsts.POWERUP_CRYSTAL_SHARDS_SPREAD_SPEED );
            float size = getGameLogic().getGame().getRandomFloat(GameConsts.POWERUP_CRYSTAL_SHARDS_MIN_SIZE,GameConsts.POWERUP_CRYSTAL_SHARDS_MAX_SIZE);
            
            mShards.add( new Shard( x, y, whichSprite, direction, size) );
        }
    }
    
    public int getNumCrystals()
    {
        return mParticles.size();
    }
}
