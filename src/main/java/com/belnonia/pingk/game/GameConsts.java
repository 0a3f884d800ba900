package com.belnonia.pingk.game;

import com.belnonia.Bauzoid.math.Vector4;

//! A collection of parameters and constants used in the game.
public class GameConsts
{
    private GameConsts() {}

    //! Tag used for log messages.
    public static final String LOG_TAG = "PINGK";

    //! Virtual screen width (axis-aligned)
    public static final float VIRTUAL_SCREEN_WIDTH = 800.f;
    //! Virtual screen height (axis-aligned)
    public static final float VIRTUAL_SCREEN_HEIGHT = 480.f;
    //! Height of the in-game score bar on top.
    public static final float SCORE_BAR_HEIGHT = 60.f;
    //! Duration of a fadein/fadeout effect.
    public static final float FADE_TIME = 0.5f;
    //! Tolerance for touch input, as distance.
    public static final float BUTTON_TOUCH_TOLERANCE = 10.f;
    //! Screen flash time when the player wins or loses.
    public static final float SCREENFLASH_SCORE_TIME = 0.3f;
    //! Screen flash time when a ball is spawned on level start.
    public static final float SCREENFLASH_BALLSPAWN_TIME = 0.5f;
    //! The color used for game visuals.
    public static final Vector4 PINGK_COLOR = new Vector4(1.0f, 0.f, 0.6f, 1.f);
    //! Preferences name.
    public static final String PREF_NAME = "pingKSettings";
    //! Preference for sound (in preferences)
    public static final String PREF_AUDIO_ENABLED = "AudioEnabled";
    //! Preference for music (in preferences)
    public static final String PREF_MUSIC_ENABLED = "MusicEnabled";
    //! Logo timeout time.
    public static final float LOGO_TIMEOUT = 3.f;
    //! Width of the logo.
    public static final float LOGO_BELNONIA_WIDTH = 256.f;
    //! Height of the logo.
    public static final float LOGO_BELNONIA_HEIGHT = 64.f;
    //! The time the logo stays on screen.
    public static final float LOGO_BELNONIA_SHOW = 1.5f;
    //! Fade time when the logo fades in.
    public static final float LOGO_BELNONIA_FADE_TIME = 1.f;
    //! Interval for the flashing title texts.
    public static final float TITLE_FLASH_INTERVAL = 6.f;
    //! Vertical position of the teaser text.
    public static final float TITLE_POSITION_Y = 30.f;
    //! Title screen width.
    public static final float TITLE_WIDTH = 450.f;
    //! Title screen height.
    public static final float TITLE_HEIGHT = 220.f;
    //! Title screen, menu text size.
    public static final float TITLE_MENU_TEXT_SCALE = 1.f;
    //! Number of paddles in the game
    public static final int NUM_PADDLES = 2;
    //! Distance of the paddles from playfield edge (horizontal)
    public static final float PADDLE_DISTANCE_FROM_EDGE_X = 45.f;
    //! Distance of the paddles from playfield edge (vertical)
    public static final float PADDLE_DISTANCE_FROM_EDGE_Y = 5.f;
    //! Paddle width
    public static final float PADDLE_WIDTH = 40.f;
    //! Paddle height
    public static final float PADDLE_HEIGHT = 80.f;
    //! Paddle width, impact animation
    public static final float PADDLE_IMPACT_WIDTH = 40.f;
    //! Paddle height, impact animation
    public static final float PADDLE_IMPACT_HEIGHT = 80.f;
    //! Paddle impact animation lifetime
    public static final float PADDLE_IMPACT_LIFETIME = 0.4f;
    //! Paddle impact concave offset
    public static final float PADDLE_IMPACT_CONCAVE_OFFSET = 25.f;
    //! The acceleration factor of the paddle that is touched.
    public static final float PADDLE_INPUT_ACCEL = 15.f;
    //! Distance between ball and paddle on bounce.
    public static final float PADDLE_HIT_OFFSET = 5.f;
    //! Maximum angle deviation on ball hit at the paddle concave top.
    public static final float PADDLE_HIT_ZONE_DEVIATION = 0.4f;
    //! Timeout for the paddle AI.
    public static final float PADDLE_AI_TIMEOUT = 5.f;
    //! AI variance along X axis.
    public static final float PADDLE_AI_VARIANCE = 10.f;
    //! AI variance along Y axis.
    public static final float PADDLE_AI_VARIANCE2 = 60.f;
    //! Time before the next random frame is computed.
    public static final float PADDLE_AI_RANDOM_TIMER = 2.f;
    //! AI paddle acceleration factor.
    public static final float PADDLE_AI_ACCEL = 7.f;
    //! AI paddle is slower if the ball is far away.
    public static final float PADDLE_AI_ACCEL_SLOW = 1.5f;
    //! Size of the ball parameter (width & height are derived from this).
    public static final float BALL_SIZE = 16.f;
    //! Initial speed of the ball.
    public static final float BALL_INITIAL_SPEED = 300.f;
    //! Top spin intensity for angular velocity.
    public static final float BALL_TOP_SPIN_INTENSITY = 0.18f;
    //! The speed of the ball increases by a time interval.
    public static final float BALL_SPEEDUP_TIMER = 1.f;
    //! Speed increase factor, for each time interval over time.
    public static final float BALL_SPEEDUP_INCREASE = 12.f;
    //! The maximum angular speed of the ball (on each axis)
    public static final float BALL_MAXIMUM_ANGULAR_SPEED = 500.f;
    //! Temporary decrease when hitting the paddle.
    public static final float BALL_ANGULAR_SPEED_DECREASE = 10.f;
    //! Maximum angle where the ball can hit the front of the paddle.
    public static final float BALL_STEEPEST_ANGLE_HIT_PADDLE_FRONT = 1.f;
    //! Maximum angle where ball can hit the side of the paddle.
    public static final float BALL_STEEPEST_ANGLE_HIT_PADDLE_SIDE = 1.f;
    //! Steepest angle possible when ball gets back from the board.
    public static final float BALL_STEEPEST_ANGLE_REFLECT_FROM_BOARD = 3.f;
    //! Width of the ball trail (as a quad)
    public static final float BALL_TRAIL_WIDTH = 5.f;
    //! Max length of the ball trail.
    public static final int BALL_TRAIL_LENGTH = 20;
    //! Interval between trail elements (in seconds)
    public static final float BALL_TRAIL_INTERVAL = 0.05f;
    //! The initial alpha value of the ball trail.
    public static final float BALL_TRAIL_MAX_ALPHA = 0.7f;
    //! Lifetime of a ball trail element (until it disappears).
    public static final float BALL_TRAIL_ELEMENT_LIFETIME = 1.f;
    //! Size of the warp during start of the show.
    public static final float BALL_WARP_SIZE_0 = 10.f;
    //! Size of the warp during middle of the show.
    public static final float BALL_WARP_SIZE_1 = 35.f;
    //! Size of the warp during middle of the show.
    public static final float BALL_WARP_SIZE_2 = 60.f;
    //! Size of the warp during end of the show.
    public static final float BALL_WARP_SIZE_3 = 85.f;
    //! Alpha at start of ball warp animation.
    public static final float BALL_WARP_ALPHA_0 = 1.f;
    //! Alpha at mid of ball warp animation.
    public static final float BALL_WARP_ALPHA_1 = 0.8f;
    //! Alpha at mid of ball warp animation.
    public static final float BALL_WARP_ALPHA_2 = 0.6f;
    //! Alpha at end of ball warp animation.
    public static final float BALL_WARP_ALPHA_3 = 0.4f;
    //! Growth of ball during warp.
    public static final float BALL_WARP_GROWTH = 120.f;
    //! Fade out after warp.
    public static final float BALL_WARP_FADE = 1.f;
    //! Border from play field for ball spawn.
    public static final float PLAYFIELD_BORDER_X = 8.f;
    //! Border from play field for ball spawn.
    public static final float PLAYFIELD_BORDER_Y = 11.f;
    //! Life time of the play field impact animation.
    public static final float PLAYFIELD_IMPACT_LIFETIME = 0.75f;
    //! Size of the play field impact animation.
    public static final float PLAYFIELD_IMPACT_SIZE = 48.f;
    //! Play field impact animation grows over lifetime.
    public static final float PLAYFIELD_IMPACT_SIZE_GROWTH = 48.f;
    //! Offset to draw play field impact animation (on Y axis).
    public static final float PLAYFIELD_IMPACT_OFFSET_Y = 5.f;
    //! Margin in-game score bar left and right.
    public static final float SCOREBAR_MARGIN_X = 15.f;
    //! Margin in-game score bar up and down.
    public static final float SCOREBAR_MARGIN_Y = 5.f;
    //! Margin in-game menu bar left and right.
    public static final float MENUBAR_OFFSET_X = 10.f;
    //! Width of the advertisement banner below the menu bar (in game).
    public static final float MENUBAR_AD_WIDTH_DIP = 320.f;
    //! Pause menu title text scale.
    public static final float PAUSE_TITLE_TEXT_SCALE = 2.f;
    //! Pause menu title text vertical position.
    public static final float PAUSE_TITLE_TEXT_POSITION_Y = 90.f;
    //! Pause menu items text scale.
    public static final float PAUSE_MENU_TEXT_SCALE = 1.5f;
    //! Restart menu item vertical position.
    public static final float PAUSE_MENU_RESTART_POSITION_Y = 170.f;
    //! Music on/off menu item vertical position.
    public static final float PAUSE_MENU_MUSIC_ONOFF_POSITION_Y = 230.f;
    //! Return to menu item vertical position.
    public static final float PAUSE_MENU_QUIT_POSITION_Y = 290.f;
    //! Height of the pause menu background.
    public static final float PAUSE_BG_HEIGHT = 320.f;
    //! Time it takes for the pause menu to popup.
    public static final float PAUSE_MENU_POPUP_TIME = 0.25f;
    //! Time it takes for the help menu to pop up.
    public static final float HELP_MENU_POPUP_TIME = 0.25f;
    //! Height of the help goal background.
    public static final float HELP_BG_HEIGHT = 350.f;
    //! Help goal menu text scale.
    public static final float HELP_MENU_TEXT_SCALE = 2.f;
    //! Help goal menu navigation arrows size.
    public static final float HELP_MENU_NAV_ICON_SIZE = 64.f;
    //! Acceleration of the big score display animation.
    public static final float SCORE_DISPLAY_ACCEL = 3.f;
    //! Size of the big score display after goal.
    public static final float SCORE_DISPLAY_SIZE_END = 250.f;
    //! Size of the big score display after goal, for animation.
    public static final float SCORE_DISPLAY_SIZE_BEGIN = 550.f;
    //! Number of horizontally arranged monkey decorative element.
    public static final int MONKEY_COUNT_X = 6;
    //! Number of vertically arranged monkey decorative element.
    public static final int MONKEY_COUNT_Y = 4;
    //! Wave speed of the decoration.
    public static final float MONKEY_MOVE_SPEED = 1.f;
    //! Minimal size of the decoration.
    public static final float MONKEY_MIN_SIZE = 100.f;
    //! Maximum size of the decoration.
    public static final float MONKEY_MAX_SIZE = 200.f;
    //! Spread of the decoration across the screen (in screen size).
    public static final float MONKEY_POSITION_SPREAD_FACTOR = 0.5f;
    //! How intense does the wave animation go?
    public static final float MONKEY_MAX_INTENSITY = 0.15f;
    //! How intense does the flower wave go (power-up)
    public static final float FLOWER_MAX_INTENSITY = 0.45f;
    //! Speed of the monkey decoration.
    public static final float MONKEY_SPEED_FACTOR = 0.3f;
    //! Color of the monkey decorative element.
    public static final Vector4 MONKEY_COLOR = new Vector4(0.7f, 0.15f, 0.6f, 1.f);
    //! Time duration for which the hit counter on crystal is shown.
    public static final float CRYSTAL_HITCOUNTER_DISPLAY_TIME = 2.5f;
    //! Scale factor for the crystal hit counter (size during ball speedup)
    public static final float CRYSTAL_HITCOUNTER_SCALE = 3.f;
    //! Scale of crystal hit counter after speedup.
    public static final float CRYSTAL_HITCOUNTER_SCALE2 = 1.f;
    //! Size of the power-up bubble.
    public static final float POWERUP_BUBBLE_SIZE = 56.f;
    //! Size of the power-up.
    public static final float POWERUP_SIZE = 50.f;
    //! Amplitude of the power-up up/down wobble.
    public static final float POWERUP_WOBBLE_OFFSET = 4.f;
    //! Frequency of the power-up up/down wobble.
    public static final float POWERUP_WOBBLE_SPEED = 5.f;
    //! Range of the power-up movement on the X axis.
    public static final float POWERUP_RANGE_X = 600.f;
    //! Minimum time between two power-up spawns (random).
    public static final float POWERUP_SPAWN_TIME_MINIMUM = 2.f;
    //! Maximum time between two power-up spawns (random).
    public static final float POWERUP_SPAWN_TIME_MAXIMUM = 3.f;
    //! Maximum number of visible power-ups.
    public static final int POWERUP_MAX_SPAWNED = 3;
    //! Power-up appear time.
    public static final float POWERUP_APPEAR_TIME = 0.5f;
    //! Maximum number of bubble effects in power-up.
    public static final int POWERUP_SPARKLE_MAX_BUBBLES = 15;
    //! Minimum bubble animation speed (growth)
    public static final float POWERUP_SPARKLE_GROWTH_MIN = 80.f;
    //! Maximum bubble animation speed (growth)
    public static final float POWERUP_SPARKLE_GROWTH_MAX = 120.f;
    //! Bubble animation speed (movement)
    public static final float POWERUP_SPARKLE_MOVEMENT = 70.f;
    //! Minimum power-up bubble particle size
    public static final float POWERUP_SPARKLE_MIN_SIZE = 40.f;
    //! Maximum power-up bubble particle size
    public static final float POWERUP_SPARKLE_MAX_SIZE = 60.f;
    //! Power-up bubble spread around power-up bubble
    public static final float POWERUP_SPARKLE_SPREAD = 10.f;
    //! Concave ball power-up time.
    public static final float POWERUP_CONCAVE_TIME = 5.f;
    //! Mosaic effect time.
    public static final float POWERUP_MOSAIC_TIME = 8.f;
    //! Mosaic effect offscreen width.
    public static final int POWERUP_MOSAIC_OFFSCREEN_WIDTH = 128;
    //! Mosaic effect offscreen height.
    public static final int POWERUP_MOSAIC_OFFSCREEN_HEIGHT = 64;
    //! Mosaic effect fade time (mosaic appears, fades out)
    public static final float POWERUP_MOSAIC_FADE_TIME = 2.f;
    //! Flower burst main effect time.
    public static final float POWERUP_FLOWER_TIME = 8.f;
    //! Flower burst fade time.
    public static final float POWERUP_FLOWER_FADE_TIME = 2.f;
    //! Size of particle flower burst particle.
    public static final float POWERUP_FLOWER_PARTICLE_SIZE = 20.f;
    //! Size increase of flower particle over lifetime.
    public static final float POWERUP_FLOWER_PARTICLE_GROWTH = 30.f;
    //! Minimum interval between two flower burst particles.
    public static final float POWERUP_FLOWER_PARTICLE_INTERVAL = 0.03f;
    //! Maximum lifetime of a flower burst particle.
    public static final float POWERUP_FLOWER_PARTICLE_LIFETIME = 2.5f;
    //! How far do flower burst particles spread?
    public static final float POWERUP_FLOWER_PARTICLE_SPREAD = 25.f;
    //! Time for flower burst particle fading in.
    public static final float POWERUP_FLOWER_PARTICLE_FADE_IN = 0.2f;
    //! Time for flower burst particle fading out.
    public static final float POWERUP_FLOWER_PARTICLE_FADE_OUT = 1.f;
    //! Maximum number of flower burst particles.
    public static final int POWERUP_FLOWER_MAX_PARTICLES = 200;
    //! The maximum intensity of the flower wave.
    public static final float POWERUP_FLOWER_WAVE_MAX = 0.015f;
    //! Hourglass power-up time.
    public static final float POWERUP_SLOWMO_TIME = 4.f;
    //! Hourglass power-up slow motion factor.
    public static final float POWERUP_SLOWMO_FACTOR = 0.3f;
    //! Size of the crystal powerup (paddle shooter)
    public static final float POWERUP_CRYSTAL_SIZE = 32.f;
    //! Radius of the crystal powerup (for ball collision)
    public static final float POWERUP_CRYSTAL_RADIUS = 16.f;
    //! Squared radius of the crystal powerup (for vector length)
    public static final float POWERUP_CRYSTAL_RADIUS_SQR = 256.f;
    //! Distance between the crystal external particles.
    public static final float POWERUP_CRYSTAL_PARTICLE_DISTANCE = 24.f;
    //! The maximum number of particles for the crystal shooter power-up.
    public static final int POWERUP_CRYSTAL_MAX_PARTICLES = 50;
    //! The time it takes to fade in or out a particle(in & out are the same)
    public static final float POWERUP_CRYSTAL_PARTICLE_FADE_TIME = 0.6f;
    //! The time it takes for a particle to grow
    /**
          * Note this is a range because particle grow times vary.
          */
    public static final float POWERUP_CRYSTAL_PARTICLE_GROWTH_TIME_MIN = 4.f;
    /**
     * Upper end of the particle growth time range, paired with
     * POWERUP_CRYSTAL_PARTICLE_GROWTH_TIME_MIN above, giving a span from 4 to 8. Keep this value
     * at or above the minimum so the range stays non-empty and never inverted. If both are set
     * equal, every particle gets the same growth time.
     */
    public static final float POWERUP_CRYSTAL_PARTICLE_GROWTH_TIME_MAX = 8.f;
    //! The maximum number of times a single particle can respawn.
    public static final int POWERUP_CRYSTAL_PARTICLE_MAX_RESPAWN = 3;
    //! The lifetime of a crystal shard that moves towards the opponent.
    public static final float POWERUP_CRYSTAL_SHARDS_LIFETIME = 1.5f;
    //! The maximum number of crystal shards shot towards the opponent.
    public static final int POWERUP_CRYSTAL_MAX_SHARDS = 3;
    //! How far two crystal shards are spread.
    public static final float POWERUP_CRYSTAL_SHARDS_SPREAD = 8.f;
    //! Speed at which the spreading of the two shards occur.
    public static final float POWERUP_CRYSTAL_SHARDS_SPREAD_SPEED = 20.f;
    //! Speed at which the shards rotate.
    public static final float POWERUP_CRYSTAL_SHARDS_ROTATE_SPEED = 5.f;
    //! Minimal size of the shards (shrink over time)
    public static final float POWERUP_CRYSTAL_SHARDS_MIN_SIZE = 16.f;
    //! Maximum size of the shards (grow over time)
    public static final float POWERUP_CRYSTAL_SHARDS_MAX_SIZE = 32.f;
    //! The maximum number of particles for the barriers power-up.
    public static final int POWERUP_BARRIERS_MAX_PARTICLES = 10;
    //! The total length of each barrier (horizontal).
    /**
          * For vertical barriers this is the height.
          */
    public static final float POWERUP_BARRIERS_LENGTH = 64.f;
    //! The width of each barrier.
    public static final float POWERUP_BARRIERS_WIDTH = 6.f;
    //! Time it takes for a barrier to grow to full size.
    public static final float POWERUP_BARRIERS_GROWTH_TIME = 0.5f;
    //! Barrier flicker animation time (on hit)
    public static final float POWERUP_BARRIERS_FLICKER_TIME = 1.f;
    //! Wavy effect on hit.
    public static final float POWERUP_BARRIERS_WAGGLE = 2.f;
    //! Number of lives for the barriers.
    public static final int POWERUP_BARRIERS_LIVES = 3;
    //! Spawn probability weight for the concave ball power-up.
    public static final int POWERUP_PROBABILITY_CONCAVE = 2;
    //! Spawn probability weight for the mosaic effect power-up.
    public static final int POWERUP_PROBABILITY_MOSAIC = 2;
    //! Spawn probability weight for the flower effect power-up.
    public static final int POWERUP_PROBABILITY_FLOWER = 2;
    //! Spawn probability weight for the hourglass power-up.
    public static final int POWERUP_PROBABILITY_HOURGLASS = 2;
    //! Spawn probability weight for the crystal (paddle shooter) power-up.
    public static final int POWERUP_PROBABILITY_CRYSTAL = 2;
    //! Spawn probability weight for the horizontal barriers power-up.
    public static final int POWERUP_PROBABILITY_BARRIER_HORIZONTAL = 3;
    //! Spawn probability weight for the vertical barriers power-up.
    public static final int POWERUP_PROBABILITY_BARRIER_VERTICAL = 5;
    //! Spawn probability weight for the bomb powerup.
    public static final int POWERUP_PROBABILITY_BOMB = 2;

}
