package com.belnonia.pingk.game;

import com.badlogic.gdx.audio.Sound;
import com.belnonia.Bauzoid.app.Game;
import com.belnonia.Bauzoid.app.GameObject;
import com.belnonia.Bauzoid.graphics.Graphics;
import com.belnonia.pingk.effects.FlowerEffect;
import com.belnonia.pingk.effects.OffscreenEffect;
import com.belnonia.pingk.entities.Background;
import com.belnonia.pingk.entities.Ball;
import com.belnonia.pingk.entities.BallTrail;
import com.belnonia.pingk.entities.BallWarp;
import com.belnonia.pingk.entities.Barriers;
import com.belnonia.pingk.entities.CrystalHitCounter;
import com.belnonia.pingk.entities.Crystals;
import com.belnonia.pingk.entities.Entity;
import com.belnonia.pingk.entities.IReflectable;
import com.belnonia.pingk.entities.MenuBar;
import com.belnonia.pingk.entities.Paddle;
import com.belnonia.pingk.entities.PaddleImpact;
import com.belnonia.pingk.entities.PauseScreen;
import com.belnonia.pingk.entities.PlayField;
import com.belnonia.pingk.entities.PowerUpLogic;
import com.belnonia.pingk.entities.PowerUpSystem;
import com.belnonia.pingk.entities.ScoreDisplay;

import java.util.Vector;

/**
 * This is the main game logic, encapsulates all the game rules and the
 * ball-paddle-barriers-crystals states (except the power ups state in
 * the power up system).
 */
public class GameLogic extends GameObject {
	
	//	The playing phases
	public static final int		PHASE_INITIAL_PAUSE = 0;
	public static final int		PHASE_GAMEPLAY = 1;
	public static final int		PHASE_SCORE = 2;
	
	//	The current playing phase
	private int					mPlayPhase = PHASE_INITIAL_PAUSE;
	
	//	Game paused or not
	private boolean				mPaused = false;
	
	//	Initial pause countdown at the start of the game
	private float				mInitialPauseCountdown = 2.0f;
	
	//	The players' scores
	private int[]				mScores = new int[2];
	
	//	Entities
	private Background			mBackground = null;
	private PlayField			mPlayField = null;
	private MenuBar				mMenuBar = null;
	private Paddle[]			mPaddles = new Paddle[GameConsts.NUM_PADDLES];
	private Ball				mBall = null;
	private PowerUpSystem		mPowerUpSystem = null;
	private Crystals			mCrystals = null;
	private CrystalHitCounter	mCrystalHitCounter = null;
	private Barriers			mBarriers = null;
	private PaddleImpact		mPaddleImpact = null;
	private BallWarp			mBallWarp = null;
	private BallTrail			mBallTrail = null;
	private OffscreenEffect		mOffscreenEffect = null;
	private FlowerEffect		mFlowerEffect = null;
	private ScoreDisplay		mScoreDisplay = null;
	private PauseScreen			mPauseScreen = null;
	
	//	Sound played when a new ball starts
	private Sound				mNewBall = null;
	
	//	All loaded entities
	private Vector<Entity>		mEntities = new Vector<Entity>();
	
	//	All entities that implement IReflectable
	private Vector<IReflectable>	mReflectables = new Vector<IReflectable>();
	
	public GameLogic(Game game) {
		super(game);
	}

	/**
	 * Entities are created in this order and later initialised in it, and exit() runs them in
	 * reverse. Ball is created before BallTrail because the trail takes the ball in its
	 * constructor.
	 */
	public void init() {
		
		//	Note: order is important
		mBackground = (Background)addEntity(new Background(this));
		mPlayField = (PlayField)addEntity(new PlayField(this));
		mMenuBar = (MenuBar)addEntity(new MenuBar(this));
		mPaddles[0] = (Paddle)addEntity(new Paddle(this, 0));
		mPaddles[1] = (Paddle)addEntity(new Paddle(this, 1));
		mBall = (Ball)addEntity(new Ball(this));
		mPowerUpSystem = (PowerUpSystem)addEntity(new PowerUpSystem(this));
		mCrystals = (Crystals)addEntity(new Crystals(this));
		mCrystalHitCounter = (CrystalHitCounter)addEntity(new CrystalHitCounter(this));
		mBarriers = (Barriers)addEntity(new Barriers(this));
		mPaddleImpact = (PaddleImpact)addEntity(new PaddleImpact(this));
		mBallWarp = (BallWarp)addEntity(new BallWarp(this));
		mBallTrail = (BallTrail)addEntity(new BallTrail(this, mBall));
		mOffscreenEffect = (OffscreenEffect)addEntity(new OffscreenEffect(this));
		mFlowerEffect = (FlowerEffect)addEntity(new FlowerEffect(this));
		mScoreDisplay = (ScoreDisplay)addEntity(new ScoreDisplay(this));
		mPauseScreen = (PauseScreen)addEntity(new PauseScreen(this));
		
		//	Must first add all entities, then init them
		for (int i = 0; i < mEntities.size(); i++) {
			// All entities exist before the first init() runs, so any init() can reach any other
			// entity through the getters here.
			mEntities.get(i).init();
		}
		
		//	Clear scores
		mScores[0] = mScores[1] = 0;
		
		//	Initial pause normally 2 seconds
		mInitialPauseCountdown = 2.0f;
		
		// Load a sound to be played when the ball is reset
		mNewBall = getGame().getAudio().newManagedSound("data/sounds/newball.wav");
	}

	public void exit() {
		mReflectables.clear();
		
		//	Exit all managed entities in the reverse order of their creation
		for (int i = mEntities.size() - 1; i >= 0; i--) {
			mEntities.get(i).exit();
		}
		mEntities.clear();
		
		mBackground = null;
		mPlayField = null;
		mMenuBar = null;
		mPaddles[0] = null;
		mPaddles[1] = null;
		mBall = null;
		mPowerUpSystem = null;
		mCrystals = null;
		mCrystalHitCounter = null;
		mBarriers = null;
		mPaddleImpact = null;
		mBallWarp = null;
		mBallTrail = null;
		mOffscreenEffect = null;
		mFlowerEffect = null;
		mScoreDisplay = null;
		mPauseScreen = null;
		
		// The managed sound is released before the reference is dropped. Otherwise it stays
		// registered with the audio system.
		getGame().getAudio().removeManagedSound(mNewBall);
		mNewBall = null;
	}

	/**
	 * Background, menu bar and pause screen keep updating while paused, so the pause screen can
	 * still animate. Everything else freezes.
	 */
	public void update(float deltaTime) {
		
		//	Always update the background
		mBackground.update(deltaTime);
		
		//	Always update the menu bar
		mMenuBar.update(deltaTime);
		
		//	Always update the pause screen
		mPauseScreen.update(deltaTime);
		
		//	Do not update the rest if the game is paused
		if (isPaused()) {
			return;
		}
		
		mPlayField.update(deltaTime);
		
		updateStates(deltaTime);
		
		//	Update the score display last
		mScoreDisplay.update(deltaTime);
	}
	
	public void updateStates(float deltaTime) {
		// Slow motion runs game time at 30%. For example, a 0.016 s frame advances the game by
		// 0.0048 s.
		float dtime = getPowerUpLogic().isSlowMoActive() ? (deltaTime * GameConsts.POWERUP_SLOWMO_FACTOR) : deltaTime;
		switch (mPlayPhase) {
		case PHASE_INITIAL_PAUSE:
			mPaddleImpact.update(dtime);
			mPaddles[0].update(dtime);
			mPaddles[1].update(dtime);
			mBallWarp.update(dtime);
			
			// The countdown uses scaled time, so slow motion stretches the 2 s pause to about 6.7
			// s. It is only reset in init(), so it runs once per game.
			mInitialPauseCountdown -= dtime;
			if (mInitialPauseCountdown < 0) {
				startGameRound();
			}
			break;
		case PHASE_GAMEPLAY:
			//	Update these before the Ball
			mPaddleImpact.update(dtime);
			mPaddles[0].update(dtime);
			mPaddles[1].update(dtime);
			
			//	The core gameplay
			mBall.update(dtime);
			
			//	Update these after the Ball
			mBallWarp.update(dtime);
			// The trail uses unscaled time, so it keeps its pace during slow motion.
			mBallTrail.update(deltaTime);
			
			//	Update these independently of the core gameplay
			mPowerUpSystem.update(dtime);
			mOffscreenEffect.update(dtime);
			mCrystals.update(dtime);
			mCrystalHitCounter.update(dtime);
			mBarriers.update(dtime);
			mFlowerEffect.update(dtime);
			break;
		case PHASE_SCORE:
			mPaddles[0].update(dtime);
			mPaddles[1].update(dtime);
			mPaddleImpact.update(dtime);
			mBallWarp.update(dtime);
			// During the score phase the trail only fades; it gets no new ball positions.
			mBallTrail.updateFade(deltaTime);
			
			//	Update these independently of the core gameplay
			mPowerUpSystem.update(dtime);
			mOffscreenEffect.update(dtime);
			mCrystals.update(dtime);
			mCrystalHitCounter.update(dtime);
			mBarriers.update(dtime);
			mFlowerEffect.update(dtime);
			
			// The next round starts only when the score display reports it is done. The phase then
			// goes back to gameplay.
			if (mScoreDisplay.isDone()) {
				startGameRound();
			}
			break;
		}
	}

	public void render() {
		// The game is drawn into the offscreen texture so the effect can process it. The menu bar
		// and pause screen are drawn afterwards, untouched by the effect.
		mOffscreenEffect.beginRenderToTexture();
		
		renderGame();
		
		mOffscreenEffect.endRenderToTexture();
		mOffscreenEffect.render();
		mMenuBar.render();
		mPauseScreen.render();
	}
	
	//	The core rendering
	public void renderGame() {
		
		//	Background
		mBackground.render();
		
		//	Must render the paddles before the ball
		mPaddles[0].render();
		mPaddles[1].render();
		
		mPaddleImpact.render();
		
		//	Need this to be under the ball
		if (mPlayPhase == PHASE_SCORE) {
			mBallTrail.render();
		}
		else if (mPlayPhase == PHASE_GAMEPLAY) {
			mBallTrail.render();
			mBall.render();
			mBallWarp.render();
		}
			
		//	Needs to be rendered over the ball
		mPowerUpSystem.render();
		
		//	Needs to be rendered over the ball
		mCrystals.render();
		
		//	Needs to be rendered over the crystals
		mFlowerEffect.render();
		
		mCrystalHitCounter.render();
		
		//	Renders the barriers
		mBarriers.render();
		
		//	Renders the main borders
		mPlayField.render();
		
		mScoreDisplay.render();
	}
	
	public void startGameRound() {
		mPlayPhase = PHASE_GAMEPLAY;
		// Passes 1 when player 0 scored last and 0 for any other value.
		mBall.reset(mScoreDisplay.getLastPlayerScored() == 0 ? 1 : 0);
		mBallWarp.reset();
		mOffscreenEffect.startFlash(GameConsts.SCREENFLASH_BALLSPAWN_TIME);
		getGame().getAudio().playSound(mNewBall);
	}
	
	public void playerGainsScore(int playerIndex, int lastPaddleTouched) {
		mPlayPhase = PHASE_SCORE;
		int score = 1;
		// Up to 2 crystal hits give 1 point; from 3 hits the score equals the hit count. For
		// example, 2 hits give 1 point and 4 hits give 4.
		if (mCrystalHitCounter.getCurrentHits() > 2) {
			score = mCrystalHitCounter.getCurrentHits();
		}
		// playerIndex must be 0 or 1.
		mScores[playerIndex] += score;
		
		//	Use a different display mode if the ball was last touched by
		//	the other player's paddle
		if (lastPaddleTouched != -1 && lastPaddleTouched != playerIndex) {
			mScoreDisplay.startDisplay(playerIndex, 1, score);
		}
		else {
			mScoreDisplay.startDisplay(playerIndex, 0, score);
		}
		// Hits are cleared after scoring, so each rally counts from zero.
		mCrystalHitCounter.resetHits();
		mOffscreenEffect.startFlash(GameConsts.SCREENFLASH_SCORE_TIME);
	}
	
	// Pause the game
	public void pause(boolean doPause) {
		// Show the pause screen
		mPaused = doPause;
		mPauseScreen.startShowing();
	}
	
	// Is the game paused?
	public boolean isPaused() {
		return mPaused;
	}
	
	/**
	 * Only stores the entity. It must be added before init() runs its loop, or it is never
	 * initialised or exited. Returning it allows the cast-and-assign calls in init().
	 */
	public Entity addEntity(Entity entity) {
		mEntities.add(entity);
		return entity;
	}
	
	/**
	 * Duplicates are not checked; the list is cleared in exit().
	 */
	public void addReflectable(IReflectable reflectable) {
		mReflectables.add(reflectable);
	}
	
	public float dipToVirtualX(float dipX) {
		// Maps to an 800-unit virtual width. For example, scale 1.5 and width 1200 turn 100 dip
		// into (150 + 0.5) × 0.667 ≈ 100.3.
		return ((dipX * getGraphics().getDipToPixelScale()) + 0.5f) * (GameConsts.VIRTUAL_SCREEN_WIDTH / getGraphics().getWidth());
	}
	
	public float dipToVirtualY(float dipY) {
		// Same mapping onto a 480-unit virtual height.
		return ((dipY * getGraphics().getDipToPixelScale()) + 0.5f) * (GameConsts.VIRTUAL_SCREEN_HEIGHT / getGraphics().getHeight());
	}
	
	public boolean isOutOfBoard(float x, float y) {
		// Margins are 11 units top and bottom and 8 left and right; 792 is 800 minus 8.
		if (y < GameConsts.PLAYFIELD_BORDER_Y || y > getPlayField().getVirtualHeight() - GameConsts.PLAYFIELD_BORDER_Y) {
			return true;
		} else if (x < GameConsts.PLAYFIELD_BORDER_X || x > GameConsts.VIRTUAL_SCREEN_WIDTH - GameConsts.PLAYFIELD_BORDER_X) {
			return true;
		}
		return false;
	}
	
	public boolean isOutOfBoardInner(float x, float y) {
		if (y < GameConsts.PLAYFIELD_BORDER_Y || y > getPlayField().getVirtualHeight() - GameConsts.PLAYFIELD_BORDER_Y) {
			return true;
		} else if (x < 85 || x > 715) {
			return true;
		}
		return false;
	}
	
	public IReflectable getReflectable(int index) {
		return mReflectables.get(index);
	}
	
	public int getNumReflectables() {
		return mReflectables.size();
	}
	
	public final Graphics getGraphics() {
		return getGame().getGraphics();
	}
	
	public final Background getBackground() {
		return mBackground;
	}
	
	public final PlayField getPlayField() {
		return mPlayField;
	}
	
	public final MenuBar getMenuBar() {
		return mMenuBar;
	}
	
	public final Ball getBall() {
		return mBall;
	}
	
	/**
	 * playerIndex must be 0 or 1.
	 */
	public final Paddle getPaddle(int playerIndex) {
		return mPaddles[playerIndex];
	}
	
	public final PowerUpSystem getPowerUpSystem() {
		return mPowerUpSystem;
	}
	
	public final PowerUpLogic getPowerUpLogic() {
		// Valid only between init() and exit(), while mPowerUpSystem is set.
		return mPowerUpSystem.getPowerUpLogic();
	}
	
	public final Crystals getCrystals() {
		return mCrystals;
	}
	
	public CrystalHitCounter getCrystalHitCounter() {
		return mCrystalHitCounter;
	}
	
	public Barriers getBarriers() {
		return mBarriers;
	}
	
	public final BallTrail getBallTrail() {
		return mBallTrail;
	}
	
	public final PaddleImpact getPaddleImpact() {
		return mPaddleImpact;
	}
	
	public final int getScore(int playerIndex) {
		return mScores[playerIndex];
	}
	
	public int getPlayPhase() {
		return mPlayPhase;
	}
}
