/*
 * Draws a field of drifting, spinning monkey and banana sprites behind the game. init loads the
 * textures and fills the list through createMonkeys; update moves each Monkey and wraps it around
 * the screen edges; render draws each one with its own size, angle and alpha. While the flower
 * power-up is active, the flower sprite is drawn in place of either kind. The spin rate is shared
 * by every monkey through mMonkeySpeed, which Ball sets every frame via setMonkeyRotationSpeed.
 */
package com.belnonia.pingk.entities;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.belnonia.Bauzoid.graphics.sprite.Sprite;
import com.belnonia.Bauzoid.math.Vector2;
import com.belnonia.pingk.game.GameConsts;
import com.belnonia.pingk.game.GameLogic;

import java.util.Vector;

public class Background extends Entity {
    public static final int SPRITE_MONKEY = 0;
    public static final int SPRITE_BANANA = 1;

    /**
     * Inner, non-static class, so each instance reads the outer mMonkeySpeed, mFlower and
     * getGameLogic(); every instance keeps its own position, angle, size, alpha scale and drift
     * velocity.
     */
    public class Monkey {
        private float   x;
        private float   y;
        private float   mRotation;
        private float   mSize;
        private float   mIntensity;
        private float   mMoveX;
        private float   mMoveY;
        private Sprite  mSprite = null;

        public Monkey( float posX, float posY, float size, float intensity, Sprite sprite ){
            x          = posX;
            y          = posY;
            // A random starting angle keeps copies that spin at the same shared rate out of step
            // with each other.
            mRotation  = getGameLogic().getGame().getRandomFloat( 0.0f, 360.0f );
            mSize      = size;
            mIntensity = intensity;
            // Each axis gets an independent drift in ±MONKEY_MOVE_SPEED, so monkeys wander in
            // different directions at different speeds.
            mMoveX     = getGameLogic().getGame().getRandomFloat( -GameConsts.MONKEY_MOVE_SPEED, GameConsts.MONKEY_MOVE_SPEED );
            mMoveY     = getGameLogic().getGame().getRandomFloat( -GameConsts.MONKEY_MOVE_SPEED, GameConsts.MONKEY_MOVE_SPEED );
            mSprite    = sprite;
        }

        public void update( float deltaTime ){
            x = x + mMoveX * deltaTime;
            y = y + mMoveY * deltaTime;
            // The spin rate comes from the outer class, so all monkeys speed up and slow down
            // together; the angle is never wrapped and just keeps growing.
            mRotation += mMonkeySpeed * deltaTime;

            // The 50-unit margin past each edge lets a sprite leave the screen before it reappears
            // on the far side; for example, x = -51 jumps to width + 50.
            float maxX = GameConsts.VIRTUAL_SCREEN_WIDTH+50;
            float maxY = GameConsts.VIRTUAL_SCREEN_HEIGHT+50;

            if( x< -50){
                x = maxX;
            }
            if( y< -50 ){
                y= maxY;
            }

            // A monkey just wrapped to maxX is not sent back, because this test needs strictly
            // greater.
            if( x > maxX ){
                x = -50;
            }
            if( y > maxY ){
                y = -50;
            }
        }

        public void render( ){
            // Monkeys of one kind share a single Sprite, so colour, position, angle and size must
            // be written on every draw.
            Sprite theSprite = mSprite;
            if( getGameLogic().getPowerUpLogic().isFlowerActive() ){
                // One flower sprite stands in for every monkey and banana; its alpha uses
                // FLOWER_MAX_INTENSITY instead of the monkey maximum.
                theSprite = mFlower;
                theSprite.color.x = GameConsts.MONKEY_COLOR.x;
                theSprite.color.y = GameConsts.MONKEY_COLOR.y;
                theSprite.color.z = GameConsts.MONKEY_COLOR.z;
                theSprite.color.w = mIntensity*GameConsts.FLOWER_MAX_INTENSITY;
            }else{
                theSprite.color.x = GameConsts.MONKEY_COLOR.x;
                theSprite.color.y = GameConsts.MONKEY_COLOR.y;
                theSprite.color.z = GameConsts.MONKEY_COLOR.z;
                theSprite.color.w = mIntensity * GameConsts.MONKEY_MAX_INTENSITY;
            }


            theSprite.x = x;
            theSprite.y= y;
            theSprite.angle = mRotation;
            theSprite.w = mSize;
            theSprite.h = mSize;

            // Pivot at the centre so the sprite spins about its middle.
            theSprite.pivotX = mSize /2f;
            theSprite.pivotY = mSize /2f;
            theSprite.render();
        }
    }

    /**
     * Indexed by SPRITE_MONKEY and SPRITE_BANANA; each Monkey holds a reference to one of these.
     */
    private Sprite mSprites[] = new Sprite[2];
    private Vector<Monkey> mMonkeys = new Vector<Monkey>();
    /**
     * Starts at zero, so monkeys do not spin until Ball first calls setMonkeyRotationSpeed.
     */
    private float mMonkeySpeed = 0;
    private Sprite mFlower    = null;
    
    public Background( GameLogic gameLogic ){
        super( gameLogic );
    }

    @Override
    public void init(){
        mSprites[SPRITE_MONKEY] = new Sprite( getGraphics(), new Texture( Gdx.files.internal( "data/textures/monkey.png" )));
        mSprites[SPRITE_BANANA] = new Sprite( getGraphics(), new Texture( Gdx.files.internal( "data/textures/banana.png" )));

        mFlower = new Sprite( getGraphics(), new Texture( Gdx.files.internal( "data/textures/flower.png" )));

        // The sprites must exist before this call, since each Monkey stores a sprite reference.
        createMonkeys();
    }

    @Override
    public void exit(){
        // Each slot is nulled after disposal, so a second exit does not dispose it again.
        for( int i = 0; i < 2; ++i ){
            if( mSprites[i] != null ){
                mSprites[i].dispose();
                mSprites[i] = null;
            }
        }

        if( mFlower != null ){
            mFlower.dispose();
            mFlower = null;
        }
    }

    @Override
    public void update( float deltaTime ){
        for( int i = 0; i < mMonkeys.size(); ++i ){
            mMonkeys.get(i).update( deltaTime );
        }
    }

    @Override
    public void render(){
        for( int i = 0; i < mMonkeys.size(); ++i ){
            mMonkeys.get(i).render();
        }
    }

    public void createMonkeys(){
        // Cell size of the placement grid; with 10 columns, for instance, each cell is 85 units
        // wide.
        Vector2 interval = new Vector2( 850f/GameConsts.MONKEY_COUNT_X, 530f/GameConsts.MONKEY_COUNT_Y );

        // Pass 0 adds all monkeys and pass 1 all bananas, so bananas sit later in the list and are
        // updated and drawn after them.
        for( int i = 0; i < 2; ++i ){
            for( int x = 0; x < GameConsts.MONKEY_COUNT_X; ++x ){
                for( int y = 0; y < GameConsts.MONKEY_COUNT_Y; ++y ){
                    // Checkerboard: cells whose x and y parities match get a monkey, the rest a
                    // banana, so each cell gets one sprite; (0,0) and (1,1) are monkeys, (1,0) is
                    // a banana.
                    if( ( ( x % 2 ) == ( y % 2 ) && i == SPRITE_MONKEY ) || ( ( ( x % 2 ) != ( y % 2 ) && i == SPRITE_BANANA ) ) ){
                        // Starts at the same -50 margin used for wrapping, then adds the cell
                        // offset and a random jitter of up to MONKEY_POSITION_SPREAD_FACTOR of a
                        // cell.
                        float posX = -50 +
                                     ( interval.x * x ) + ( getGameLogic().getGame().getRandomFloat( 0, interval.x * GameConsts.MONKEY_POSITION_SPREAD_FACTOR ) );
                        float posY = -50 +
                                     ( interval.y * y ) + ( getGameLogic().getGame().getRandomFloat( 0, interval.y * GameConsts.MONKEY_POSITION_SPREAD_FACTOR ) );
                        Monkey monkey = new Monkey( posX, posY,
                                                    getGameLogic().getGame().getRandomFloat( 200, 200 ),
                                                    getGameLogic().getGame().getRandomFloat( 0.7f, 1.0f ), mSprites[i] );
                        mMonkeys.add( monkey );
                    }
                }
            }
        }
    }

    /**
     * Ball passes its angular velocity here every frame, so the monkeys turn while the ball curves
     * and stop once that velocity decays to zero.
     */
    public void setMonkeyRotationSpeed( float angularSpeed ){
        mMonkeySpeed = angularSpeed * GameConsts.MONKEY_SPEED_FACTOR;
    }
}
