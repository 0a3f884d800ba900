/*
 * Plays whole matches. Each test builds a fresh MainGameState on the GL thread, reads its
 * GameLogic by reflection and steps it with fixed 1/60 s frames. Tests place the ball directly and
 * send touches through the native touch layer. Assertions read private fields to check phases,
 * scoring, paddle control, reflection angles, power-up effects and timers, barriers, crystals, the
 * menu bar and the pause screen. render() runs after each body, and exit() runs even when an
 * assertion fails.
 */
package com.belnonia.pingk.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.utils.BufferUtils;
import com.belnonia.Bauzoid.app.Game;
import com.belnonia.Bauzoid.audio.Audio;
import com.belnonia.Bauzoid.gamestates.GameStateManager;
import com.belnonia.Bauzoid.graphics.shader.ShaderProgram;
import com.belnonia.Bauzoid.graphics.sprite.Sprite;
import com.belnonia.Bauzoid.math.Vector2;
import com.belnonia.pingk.GameHarness;
import com.belnonia.pingk.effects.OffscreenEffect;
import com.belnonia.pingk.entities.Ball;
import com.belnonia.pingk.entities.Paddle;
import com.belnonia.pingk.entities.PowerUp;
import com.belnonia.pingk.entities.PowerUpLogic;
import com.belnonia.pingk.entities.ScoreDisplay;
import com.belnonia.pingk.gamestates.MainGameState;
import com.belnonia.pingk.gamestates.TitleState;
import com.belnonia.pingk.ui.BaseButton;
import com.belnonia.pingk.ui.TextButton;

import org.junit.Test;

import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import static com.belnonia.Bauzoid.platform.windows.Win7TouchInput.WindowsTouchInfo.TOUCHEVENTF_DOWN;
import static com.belnonia.Bauzoid.platform.windows.Win7TouchInput.WindowsTouchInfo.TOUCHEVENTF_UP;
import static com.belnonia.pingk.entities.PowerUp.Type.*;
import static org.junit.Assert.*;

/** The match as MainGameState runs it through GameLogic, and the rules under it. */
public class GameLogicTest {

	/**
	 * run() turns seconds into frames of this length, so 0.5 s is 30 frames and 2.1 s is 126.
	 */
	private static final float DT = 1 / 60f;
	/**
	 * Set by match() and read by the static touch helper and the audio tests.
	 */
	private static Game game;

	/**
	 * Bodies run inside onGL's callable, so they may throw checked exceptions; onGL rethrows
	 * Errors and wraps anything else in an AssertionError.
	 */
	interface Body {
		void run(MainGameState state, GameLogic g) throws Exception;
	}

	/** A fresh match on the GL thread; random power-up spawns are held back unless asked for. */
	private static void match(boolean spawns, Body body) {
		// Starts the program once per JVM and skips the test where libGDX has no natives.
		game = GameHarness.game();
		GameHarness.onGL(() -> {
			MainGameState state = new MainGameState(game);
			state.init();
			try {
				GameLogic g = (GameLogic) f(state, "mGameLogic");
				if (!spawns) {
					// A spawn timer of 1e9 seconds holds back random spawns for the whole test.
					GameHarness.set(g.getPowerUpSystem(), "mSpawnTimer", 1e9f);
				}
				body.run(state, g);
				state.render();
			} finally {
				// Exiting in finally lets a failed assertion still close the state before the next
				// test builds one.
				state.exit();
			}
			return null;
		});
	}

	private static Object f(Object o, String name) {
		return GameHarness.get(o, name);
	}

	private static void run(GameLogic g, float seconds) {
		// Rounding keeps float error from dropping a frame: 1.9 s gives exactly 114 frames.
		for (int i = Math.round(seconds / DT); i > 0; i--) {
			g.update(DT);
		}
	}

	/** Puts the ball at a spot with a heading and plays one frame. */
	private static void shoot(GameLogic g, float x, float y, float rotation) {
		g.getBall().setX(x);
		g.getBall().setY(y);
		// The heading is set in the private field, where 90 heads right (+x) and 270 left, so a
		// shot from x 795 at 90 crosses the right edge in one frame.
		GameHarness.set(g.getBall(), "mRotation", rotation);
		g.update(DT);
	}

	private static float rotation(GameLogic g) {
		return (Float) f(g.getBall(), "mRotation");
	}

	private static Sprite sprite(Paddle paddle) {
		return (Sprite) f(paddle, "mPaddleSprite");
	}

	private static void touch(int id, float x, float y, int flag) {
		// Scales virtual 800x480 coordinates to surface pixels; on a 1920x1080 surface, (200, 300)
		// becomes (480, 675). The update() afterwards applies the event as a frame would.
		GameHarness.touch(game, id, Math.round(x * Gdx.graphics.getWidth() / 800), Math.round(y * Gdx.graphics.getHeight() / 480), flag);
		game.getInput().update();
	}

	private static void tap(GameLogic g, float x, float y) {
		// One frame with the finger down and one after the lift, so the logic sees a press and
		// then a release.
		touch(9, x, y, TOUCHEVENTF_DOWN);
		g.update(DT);
		touch(9, x, y, TOUCHEVENTF_UP);
		g.update(DT);
	}

	private static void tap(GameLogic g, Sprite s) {
		// The sprite's top-left is its position minus the pivot, and half its size more gives its
		// centre.
		tap(g, s.x - s.pivotX + s.w / 2, s.y - s.pivotY + s.h / 2);
	}

	private static void tap(GameLogic g, BaseButton b) {
		tap(g, b.getTopLeftX() + b.getWidth() / 2, b.getTopLeftY() + b.getHeight() / 2);
	}

	private static Sprite menuIcon(GameLogic g, String name) {
		return (Sprite) f(g.getMenuBar(), name);
	}

	@Test
	public void roundStartsAfterTwoSecondsSpeedsUpAndAGoalShowsTheBannerBeforeTheNextRound() {
		match(false, (s, g) -> {
			Ball ball = g.getBall();
			run(g, 1.9f);
			assertEquals(GameLogic.PHASE_INITIAL_PAUSE, g.getPlayPhase());
			// The round starts at 2 s, between 1.9 s and 2.1 s.
			run(g, 0.2f);
			assertEquals(GameLogic.PHASE_GAMEPLAY, g.getPlayPhase());
			assertTrue((Float) f(f(g, "mOffscreenEffect"), "mFlashTime") > 0.3f);
			assertTrue(ball.getX() < 400);
			run(g, 1f);
			// The speed grows during play, and this pins the value after one second.
			assertEquals(312f, f(ball, "mSpeed"));
			shoot(g, 795, 200, 90);
			assertEquals(GameLogic.PHASE_SCORE, g.getPlayPhase());
			assertEquals(1, g.getScore(0));
			assertEquals(0, g.getScore(1));
			ScoreDisplay banner = (ScoreDisplay) f(g, "mScoreDisplay");
			assertEquals(ScoreDisplay.MODE_SCORE, f(banner, "mMode"));
			s.render();
			// The banner is still up 1.9 s after the goal, and by 2.1 s the next round has
			// started, with the ball now right of centre where the first round had it left.
			run(g, 1.9f);
			assertFalse(banner.isDone());
			run(g, 0.2f);
			assertEquals(GameLogic.PHASE_GAMEPLAY, g.getPlayPhase());
			assertTrue(ball.getX() > 400);
		});
	}

	@Test
	public void boardComesOutUprightThroughTheOffscreenPicture() {
		match(false, (s, g) -> {
			float h = g.getPlayField().getVirtualHeight();
			// Paddle 0 sits near the top and paddle 1 near the bottom, so reading each paddle's
			// column at both heights shows whether the picture came out flipped.
			sprite(g.getPaddle(0)).y = 60;
			sprite(g.getPaddle(1)).y = h - 60;
			s.render();
			assertTrue(pink(45, 60));
			assertFalse(pink(45, h - 60));
			assertFalse(pink(755, 60));
			assertTrue(pink(755, h - 60));
		});
	}

	private static boolean pink(float x, float y) {
		int w = Gdx.graphics.getWidth(), h = Gdx.graphics.getHeight();
		ByteBuffer pixel = BufferUtils.newByteBuffer(4);
		// glReadPixels counts rows from the bottom, so virtual y is turned into h - 1 - y.
		Gdx.gl.glReadPixels(Math.round(x * w / 800), h - 1 - Math.round(y * h / 480), 1, 1, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, pixel);
		// A pixel counts as pink when red is above 200 and green below 60.
		return (pixel.get(0) & 0xff) > 200 && (pixel.get(1) & 0xff) < 60;
	}

	@Test
	public void paddlesFollowTheAiUntilKeysOrTouchesMoveThemAndTheAiReturnsAfterFiveSeconds() throws Exception {
		Robot robot = new Robot();
		robot.keyPress(KeyEvent.VK_W);
		robot.keyPress(KeyEvent.VK_DOWN);
		// The wait lets the key presses reach the window before the match starts.
		Thread.sleep(300);
		try {
			match(false, (s, g) -> {
				float middle = g.getPlayField().getVirtualHeight() / 2;
				run(g, 0.5f);
				// W moves paddle 0 up (smaller y) and DOWN moves paddle 1 down, each over 100 from
				// the middle in 0.5 s.
				assertTrue(sprite(g.getPaddle(0)).y < middle - 100);
				assertTrue(sprite(g.getPaddle(1)).y > middle + 100);
			});
		} finally {
			robot.keyRelease(KeyEvent.VK_W);
			robot.keyRelease(KeyEvent.VK_DOWN);
			Thread.sleep(300);
		}
		match(false, (s, g) -> {
			g.getBall().setY(100);
			run(g, 1f);
			// With no keys held, both paddles follow the ball's y within 15.
			assertEquals(100, sprite(g.getPaddle(0)).y, 15);
			assertEquals(100, sprite(g.getPaddle(1)).y, 15);
			try {
				// A touch on the left half drives paddle 0 and one on the right half drives paddle
				// 1.
				touch(9, 200, 300, TOUCHEVENTF_DOWN);
				touch(8, 600, 150, TOUCHEVENTF_DOWN);
				run(g, 0.5f);
			} finally {
				touch(9, 200, 300, TOUCHEVENTF_UP);
				touch(8, 600, 150, TOUCHEVENTF_UP);
			}
			assertEquals(300, sprite(g.getPaddle(0)).y, 2);
			assertEquals(150, sprite(g.getPaddle(1)).y, 2);
			// Manual control holds for 4.9 s after the last touched frame and gives way to the AI
			// by 5.1 s.
			run(g, 4.9f);
			assertFalse((Boolean) f(g.getPaddle(0), "mIsAI"));
			run(g, 0.2f);
			assertTrue((Boolean) f(g.getPaddle(0), "mIsAI"));
		});
	}

	/** Hands the ball a power-up of the kind at (300, 200) and checks it was collected. */
	@SuppressWarnings("unchecked")
	private static void collect(GameLogic g, PowerUp.Type type) {
		// The power-up is put straight into the system's list, and a shot from its own spot passes
		// the ball through it in one frame.
		PowerUp powerUp = new PowerUp(g, type, 300, 200);
		powerUp.init();
		Sprite icon = (Sprite) f(powerUp, "mSprite");
		Vector<PowerUp> out = (Vector<PowerUp>) f(g.getPowerUpSystem(), "mPowerUps");
		out.add(powerUp);
		shoot(g, 300, 200, 10);
		assertFalse(out.contains(powerUp));
		assertNull("the icon's texture is released", icon.getTexture());
		assertNull("and its quad", f(GameHarness.get(icon, Sprite.class, "mMesh"), "mPositions"));
	}

	@Test
	public void eachPowerUpIsCollectedByTheBallPassingThroughAndTakesEffect() {
		match(false, (s, g) -> {
			// The first 2.1 s get past the initial pause so the ball is in play.
			run(g, 2.1f);
			PowerUpLogic logic = g.getPowerUpLogic();
			OffscreenEffect effect = (OffscreenEffect) f(g, "mOffscreenEffect");
			collect(g, POWERUP_CONCAVE);
			s.render();
			assertTrue(logic.isConcaveActive() && sprite(g.getPaddle(0)).mirrorX);
			collect(g, POWERUP_MOSAIC);
			run(g, 1f);
			assertTrue(logic.isMosaicActive() && (Float) f(effect, "mPixelationFactor") > 1);
			collect(g, POWERUP_FLOWER);
			run(g, 0.5f);
			assertTrue(logic.isFlowerActive() && (Float) f(effect, "mCurrentFlowerFade") > 0);
			assertFalse(((Vector<?>) f(f(g, "mFlowerEffect"), "mParticles")).isEmpty());
			collect(g, POWERUP_HOURGLASS);
			Ball ball = g.getBall();
			float x = ball.getX(), y = ball.getY();
			g.update(DT);
			// Under the hourglass the ball covers 0.3 of its normal step each frame: at speed 312
			// that is 0.3 * 312 / 60 = 1.56 units.
			assertEquals(0.3f * DT * (Float) f(ball, "mSpeed"), Vector2.distance(new Vector2(x, y), new Vector2(ball.getX(), ball.getY())), 0.05f);
			run(g, 0.5f);
			s.render();
			ShaderProgram shader = (ShaderProgram) f(effect, "mShader");
			FloatBuffer value = BufferUtils.newFloatBuffer(16);
			int program = (Integer) f(shader, "mProgramID");
			// The shader's uMoveX and uMoveY are read back after render() to check that they match
			// the effect's move direction.
			Gdx.gl20.glGetUniformfv(program, shader.getUniformHandle("uMoveX"), value);
			assertEquals((Float) f(effect, "mMoveDirX"), value.get(0), 1e-6f);
			Gdx.gl20.glGetUniformfv(program, shader.getUniformHandle("uMoveY"), value);
			assertEquals((Float) f(effect, "mMoveDirY"), value.get(0), 1e-6f);
			assertTrue(Math.abs(value.get(0)) > 0.01f);
			collect(g, POWERUP_CRYSTAL);
			assertTrue(logic.isCrystalActive());
			// With crystal active, a hit on the bottom wall grows one crystal.
			shoot(g, 600, g.getPlayField().getVirtualHeight() - 12, 10);
			assertEquals(1, g.getCrystals().getNumCrystals());
			collect(g, POWERUP_BARRIER_HORIZONTAL);
			collect(g, POWERUP_BARRIER_VERTICAL);
			assertEquals(2, g.getBarriers().getNumBarriers());
			// A bomb clears every crystal.
			collect(g, POWERUP_BOMB);
			assertEquals(0, g.getCrystals().getNumCrystals());
		});
	}

	@Test
	public void barrierAndCrystalHitsCountUpAPaddleTouchClearsThemAndAGoalIsWorthTheCount() {
		match(false, (s, g) -> {
			run(g, 2.1f);
			g.getBarriers().spawnBarrier(300, 200, false);
			// A 0.6 s update lets the barrier finish growing so that it bounces the ball.
			g.getBarriers().update(0.6f);
			shoot(g, 297, 200, 90);
			assertEquals(1, g.getCrystalHitCounter().getCurrentHits());
			Sprite paddle = sprite(g.getPaddle(1));
			// A hit on paddle 1 resets the hit counter to 0.
			shoot(g, 750, paddle.y, 90);
			assertEquals(0, g.getCrystalHitCounter().getCurrentHits());
			shoot(g, 297, 200, 90);
			g.getCrystals().spawnCrystal(500, 300, new Vector2(1, 0));
			shoot(g, 470, 300, 90);
			// Up to five frames pass until the crystal has shattered. The hits then count barrier,
			// crystal, barrier, for 3.
			for (int i = 0; i < 5 && g.getCrystals().getNumCrystals() > 0; i++) {
				g.update(DT);
			}
			shoot(g, 297, 200, 90);
			assertEquals(3, g.getCrystalHitCounter().getCurrentHits());
			s.render();
			shoot(g, 795, 200, 90);
			// The goal is worth the count of 3, and the counter resets.
			assertEquals(3, g.getScore(0));
			assertEquals(0, g.getCrystalHitCounter().getCurrentHits());
		});
	}

	@Test
	public void soundIconMutesSoundAndMusicAndUnmutingRestoresMusicAsItWas() {
		match(false, (s, g) -> {
			Audio audio = game.getAudio();
			// Audio settings belong to the shared program, so they are saved here and restored in
			// finally.
			boolean sound = audio.isSoundEnabled(), music = audio.isMusicEnabled();
			try {
				// Unmuting has to bring music back as it was before the mute, both on and off.
				for (boolean before : new boolean[] { true, false }) {
					audio.setSoundEnabled(true);
					audio.setMusicEnabled(before);
					tap(g, menuIcon(g, "mSoundOn"));
					assertFalse(audio.isSoundEnabled() || audio.isMusicEnabled());
					tap(g, menuIcon(g, "mSoundOn"));
					assertTrue(audio.isSoundEnabled());
					assertEquals(before, audio.isMusicEnabled());
				}
			} finally {
				audio.setSoundEnabled(sound);
				audio.setMusicEnabled(music);
			}
		});
	}

	/**
	 * Collects the x and y of every background monkey, so two calls show whether the background
	 * moved.
	 */
	private static List<Object> monkeys(GameLogic g) {
		List<Object> positions = new ArrayList<Object>();
		for (Object monkey : (Vector<?>) f(g.getBackground(), "mMonkeys")) {
			positions.add(f(monkey, "x"));
			positions.add(f(monkey, "y"));
		}
		return positions;
	}

	@Test
	public void pauseIconTogglesOncePerPressAndFreezesTheMatchButNotTheBackground() {
		match(false, (s, g) -> {
			run(g, 2.1f);
			Sprite icon = menuIcon(g, "mPause");
			try {
				touch(9, icon.x + icon.w / 2, icon.y + icon.h / 2, TOUCHEVENTF_DOWN);
				// The pause icon is held down for 30 frames and must still toggle only once.
				run(g, 0.5f);
			} finally {
				touch(9, icon.x + icon.w / 2, icon.y + icon.h / 2, TOUCHEVENTF_UP);
			}
			assertTrue(g.isPaused());
			float x = g.getBall().getX();
			List<Object> background = monkeys(g);
			run(g, 1f);
			assertEquals(x, g.getBall().getX(), 0);
			// Pause freezes the ball but not the background monkeys.
			assertNotEquals(background, monkeys(g));
			tap(g, icon);
			assertFalse(g.isPaused());
			run(g, 0.1f);
			assertNotEquals(x, g.getBall().getX(), 1);
		});
	}

	@Test
	public void pauseScreenOpensWithRestartMusicAndQuitAndClosesOnThePauseIcon() {
		match(false, (s, g) -> {
			Audio audio = game.getAudio();
			boolean music = audio.isMusicEnabled();
			GameStateManager manager = game.getGameStateManager();
			// Restart and Quit request a state change from the shared manager, so its switching
			// fields are saved and put back afterwards.
			Object[] switching = { f(manager, "mNextStateClass"), f(manager, "mStateMode"), f(manager, "mFadeTimer") };
			Object screen = f(g, "mPauseScreen");
			Sprite band = (Sprite) f(screen, "mBackground");
			try {
				tap(g, menuIcon(g, "mPause"));
				run(g, 0.3f);
				// The pause band opens to a height of 320 within 0.3 s.
				assertEquals(320, band.h, 0.01f);
				TextButton musicButton = (TextButton) f(screen, "mMusicOnOff");
				audio.setMusicEnabled(true);
				tap(g, musicButton);
				assertFalse(audio.isMusicEnabled());
				assertEquals("MUSIC OFF", musicButton.getText());
				tap(g, musicButton);
				assertTrue(audio.isMusicEnabled());
				assertEquals("MUSIC ON", musicButton.getText());
				s.render();
				tap(g, (TextButton) f(screen, "mRestart"));
				assertEquals(MainGameState.class, f(manager, "mNextStateClass"));
				tap(g, (TextButton) f(screen, "mQuit"));
				assertEquals(TitleState.class, f(manager, "mNextStateClass"));
			} finally {
				GameHarness.set(manager, "mNextStateClass", switching[0]);
				GameHarness.set(manager, "mStateMode", switching[1]);
				GameHarness.set(manager, "mFadeTimer", switching[2]);
				audio.setMusicEnabled(music);
			}
			tap(g, menuIcon(g, "mPause"));
			run(g, 0.3f);
			assertFalse(g.isPaused());
			// Closing the pause screen shrinks the band back to 0.
			assertEquals(0, band.h, 0.01f);
		});
	}

	@Test
	public void ballReflectsOffWallsAndPaddleFrontsAndEdgesAndKeepsClearOfVertical() {
		match(false, (s, g) -> {
			run(g, 2.1f);
			float h = g.getPlayField().getVirtualHeight();
			shoot(g, 300, 12, 200);
			// The top wall at y 12 mirrors heading 200 to 340.
			assertEquals(340, rotation(g), 0.01f);
			shoot(g, 300, 12, 181);
			// Heading 181 would mirror to 359, only 1 degree off vertical, and comes out at 357.
			assertEquals(357, rotation(g), 0.01f);
			shoot(g, 300, h - 12, 20);
			assertEquals(160, rotation(g), 0.01f);
			Paddle paddle = g.getPaddle(1);
			GameHarness.set(paddle, "mIsAI", false);
			GameHarness.set(paddle, "mTargetPositionY", 200f);
			// Paddle 1 is pinned at y 200 under manual control, so hits are measured against a
			// still paddle.
			sprite(paddle).y = 200;
			g.update(DT);
			shoot(g, 750, 200, 90);
			assertEquals(270, rotation(g), 0.01f);
			shoot(g, 750, 225, 90);
			// A centre hit turns 90 into 270, and a hit 25 below centre gives 290. Concave bends
			// the same hit the other way, to 250.
			assertEquals(290, rotation(g), 0.01f);
			g.getPowerUpLogic().activateConcave();
			shoot(g, 750, 225, 90);
			assertEquals(250, rotation(g), 0.01f);
			shoot(g, 755, 165, 0);
			// A downward ball at heading 0 meets the paddle's top edge and leaves at 179, with no
			// spin from a still paddle.
			assertEquals(179, rotation(g), 0.01f);
			assertEquals(0, g.getBall().getAngularVelocity(), 0);
			// A new target makes the paddle move, and a hit while it moves gives the ball spin.
			GameHarness.set(paddle, "mTargetPositionY", 260f);
			shoot(g, 750, 200, 90);
			assertTrue(g.getBall().getAngularVelocity() > 0);
		});
	}

	@Test
	public void goalScoresForTheOtherSideAsOwnGoalWhenTheScorerDidNotTouchLastAndThreeHitsMakeABonus() {
		match(false, (s, g) -> {
			ScoreDisplay banner = (ScoreDisplay) f(g, "mScoreDisplay");
			run(g, 2.1f);
			g.getBall().setLastPaddleTouched(0);
			shoot(g, 5, 200, 270);
			// Paddle 0 touched last, so a goal on the left edge scores for side 1 as an own goal.
			assertEquals(1, g.getScore(1));
			assertEquals(ScoreDisplay.MODE_OWNGOAL, f(banner, "mMode"));
			run(g, 2.1f);
			g.getBall().setLastPaddleTouched(1);
			g.getCrystalHitCounter().addHit(0, 0);
			g.getCrystalHitCounter().addHit(0, 0);
			shoot(g, 5, 200, 270);
			// With only two hits the goal is worth 1.
			assertEquals(2, g.getScore(1));
			assertEquals(ScoreDisplay.MODE_SCORE, f(banner, "mMode"));
			run(g, 2.1f);
			for (int i = 0; i < 3; i++) {
				g.getCrystalHitCounter().addHit(0, 0);
			}
			shoot(g, 795, 200, 90);
			// Three hits make the goal worth 3.
			assertEquals(3, g.getScore(0));
			assertEquals(0, g.getCrystalHitCounter().getCurrentHits());
		});
	}

	@Test
	public void powerUpTimersRunInRealTimeAndRenewingMosaicOrFlowerSkipsTheirFadeIn() {
		match(false, (s, g) -> {
			run(g, 2.1f);
			PowerUpLogic logic = g.getPowerUpLogic();
			logic.activateMosaic();
			logic.activateFlower();
			logic.activateConcave();
			logic.activateSlowMo();
			// Mosaic starts at 8 s.
			assertEquals(8, logic.getMosaicTime(), 0);
			run(g, 1f);
			// Flower lost 1 s in 1 s of frames even under slow-mo, so the timers run in real time.
			assertEquals(7, logic.getFlowerTime(), 0.02f);
			logic.activateMosaic();
			logic.activateFlower();
			// Renewed while active, both timers restart at 6 rather than 8, skipping the fade-in.
			assertEquals(6, logic.getMosaicTime(), 0);
			assertEquals(6, logic.getFlowerTime(), 0);
			run(g, 3.05f);
			// Slow-mo is over 4.05 s after it began, concave ends before 5.05 s, and mosaic and
			// flower last until 6 s after their renewal.
			assertFalse(logic.isSlowMoActive());
			assertTrue(logic.isConcaveActive());
			run(g, 1f);
			assertFalse(logic.isConcaveActive());
			assertTrue(logic.isMosaicActive());
			run(g, 2f);
			assertFalse(logic.isMosaicActive() || logic.isFlowerActive());
			logic.activateMosaic();
			// Once mosaic has expired, a fresh activation starts it at the full 8 s again.
			assertEquals(8, logic.getMosaicTime(), 0);
		});
	}

	@Test
	public void spawnsKeepToThreeOfferNoBarrierAtTenBarriersAndACrystalForABombWithNoCrystalOut() {
		match(false, (s, g) -> {
			@SuppressWarnings("unchecked")
			Vector<PowerUp> out = (Vector<PowerUp>) f(g.getPowerUpSystem(), "mPowerUps");
			for (int i = 0; i < 4; i++) {
				g.getPowerUpSystem().spawnPowerUp();
			}
			// A fourth spawn is refused while three power-ups are out.
			assertEquals(3, out.size());
			out.clear();
			for (int i = 0; i < 10; i++) {
				g.getBarriers().spawnBarrier(100 + 50 * i, 100, true);
			}
			// At ten barriers no barrier type is offered, and with no crystal out the bomb is not
			// offered either.
			assertEquals(EnumSet.of(POWERUP_CONCAVE, POWERUP_MOSAIC, POWERUP_FLOWER, POWERUP_HOURGLASS, POWERUP_CRYSTAL), spawned(g, out));
			((Vector<?>) f(g.getBarriers(), "mParticles")).remove(0);
			g.getCrystals().spawnCrystal(400, 200, new Vector2(0, 1));
			assertEquals(EnumSet.allOf(PowerUp.Type.class), spawned(g, out));
		});
	}

	private static Set<PowerUp.Type> spawned(GameLogic g, Vector<PowerUp> out) {
		Set<PowerUp.Type> types = EnumSet.noneOf(PowerUp.Type.class);
		// Each draw is removed at once so that the cap of three never blocks a spawn. 150 draws
		// give every offered type a chance to appear.
		for (int i = 0; i < 150; i++) {
			g.getPowerUpSystem().spawnPowerUp();
			types.add(out.remove(0).getType());
		}
		return types;
	}

	@Test
	public void crystalGrowsAtTheNextWallHitBranchesOutBouncesTheBallAndShattersUnderABomb() {
		match(false, (s, g) -> {
			run(g, 2.1f);
			g.getPowerUpLogic().activateCrystal();
			shoot(g, 300, 12, 200);
			shoot(g, 300, g.getPlayField().getVirtualHeight() - 12, 20);
			// After these wall hits with crystal active there is one crystal.
			assertEquals(1, g.getCrystals().getNumCrystals());
			shoot(g, 600, 300, 180);
			run(g, 4.1f);
			// Left alone for 4.1 s, the crystal branches out into a second one.
			assertEquals(2, g.getCrystals().getNumCrystals());
			g.getCrystals().spawnCrystal(500, 200, new Vector2(1, 0));
			shoot(g, 470, 200, 90);
			for (int i = 0; i < 5 && g.getCrystals().getNumCrystals() > 2; i++) {
				g.update(DT);
			}
			assertEquals(2, g.getCrystals().getNumCrystals());
			// The crystal ahead of the ball turns heading 90 to about 270 and counts one hit, and
			// the loop runs until that crystal shatters.
			assertEquals(270, rotation(g), 1);
			assertEquals(1, g.getCrystalHitCounter().getCurrentHits());
			g.getPowerUpSystem().activatePowerUp(new PowerUp(g, POWERUP_BOMB, 0, 0));
			assertEquals(0, g.getCrystals().getNumCrystals());
			// A bomb activated directly clears the crystals and leaves shards.
			assertFalse(((Vector<?>) f(g.getCrystals(), "mShards")).isEmpty());
		});
	}

	@Test
	public void barrierLetsTheBallThroughWhileGrowingThenBouncesItTwiceAndShattersOnTheThirdHit() {
		match(false, (s, g) -> {
			run(g, 2.1f);
			g.getBarriers().spawnBarrier(300, 200, false);
			shoot(g, 297, 200, 90);
			// A barrier that is still growing lets the ball pass, and the heading stays 90.
			assertEquals(90, rotation(g), 0.01f);
			shoot(g, 600, 300, 180);
			g.getBarriers().update(0.5f);
			shoot(g, 297, 200, 90);
			assertEquals(270, rotation(g), 0.01f);
			shoot(g, 303, 200, 270);
			assertEquals(90, rotation(g), 0.01f);
			// Grown, the barrier bounces the ball from either side and survives two hits.
			assertEquals(1, g.getBarriers().getNumBarriers());
			shoot(g, 297, 200, 90);
			assertEquals(0, g.getBarriers().getNumBarriers());
			// The third hit shatters it into two shards.
			assertEquals(2, ((Vector<?>) f(g.getBarriers(), "mShards")).size());
		});
	}
}
