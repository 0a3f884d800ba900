/*
 * Applies RenderStatesConfiguration objects to the game's RenderStates and reads the resulting GL
 * state back with glIsEnabled and glGetIntegerv. It checks that integer codes select enum values
 * while codes without a mapping keep the previous value, that activate sends only states that
 * changed unless forced with activate(true), and that locking one group or the whole RenderStates
 * keeps those settings when a configuration is applied. The finally block unlocks, resets and
 * force-activates so the game continues with its own states.
 */
package com.belnonia.Bauzoid.graphics.renderstates;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.BufferUtils;
import com.belnonia.Bauzoid.graphics.Graphics;
import com.belnonia.Bauzoid.graphics.renderstates.BlendingStates.BlendingMode;
import com.belnonia.Bauzoid.graphics.renderstates.DepthTestStates.ComparisonMode;
import com.belnonia.pingk.GameHarness;

import org.junit.Test;

import java.nio.IntBuffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A render state set is applied through the lockable setters; RenderStates sends only changes. */
public class RenderStatesConfigurationTest {

	/**
	 * Returns the first value of a GL integer query; the buffer has 16 slots so queries returning
	 * several values also fit.
	 */
	private static int getInt(int name) {
		IntBuffer value = BufferUtils.newIntBuffer(16);
		Gdx.gl20.glGetIntegerv(name, value);
		return value.get(0);
	}

	@Test
	public void configurationAppliesCodesAndEnumsThroughLocksAndOnlyChangesReachGl() {
		Graphics graphics = GameHarness.game().getGraphics();
		GameHarness.onGL(() -> {
			RenderStates rs = graphics.renderStates;
			try {
				// Built without any setter calls; applying it later gives blending off, culling
				// on, clockwise front faces, depth writes on and LEQUAL, as the assertions below
				// expect.
				RenderStatesConfiguration defaults = new RenderStatesConfiguration(graphics);
				RenderStatesConfiguration config = new RenderStatesConfiguration(graphics);
				config.setBlendingEnabled(true);
				config.setBlendingMode(5);				// MULTIPLY
				config.setBlendingMode(3);				// no code: stays MULTIPLY
				config.setCullingEnabled(false);
				config.setCullingWinding(0);			// COUNTERCLOCKWISE
				config.setCullingWinding(2);			// no code
				config.setDepthBufferWriteEnabled(false);
				config.setDepthTestComparisonFunc(6);	// GREATEREQUAL
				config.setDepthTestComparisonFunc(7);	// no code
				config.apply();
				rs.activate();
				assertTrue(Gdx.gl20.glIsEnabled(GL20.GL_BLEND));
				// MULTIPLY shows up as source factor ZERO and destination SRC_COLOR, so the result
				// is source times destination.
				assertEquals(GL20.GL_ZERO, getInt(GL20.GL_BLEND_SRC_RGB));
				assertEquals(GL20.GL_SRC_COLOR, getInt(GL20.GL_BLEND_DST_RGB));
				assertFalse(Gdx.gl20.glIsEnabled(GL20.GL_CULL_FACE));
				assertEquals(GL20.GL_CCW, getInt(GL20.GL_FRONT_FACE));
				assertTrue(Gdx.gl20.glIsEnabled(GL20.GL_DEPTH_TEST));
				assertEquals(0, getInt(GL20.GL_DEPTH_WRITEMASK));
				assertEquals(GL20.GL_GEQUAL, getInt(GL20.GL_DEPTH_FUNC));

				// Unchanged states are not sent again, unless forced.
				Gdx.gl20.glDisable(GL20.GL_BLEND);
				// Blending was switched off directly in GL; since its enable flag did not change
				// in RenderStates, activate does not resend it, while the changed blend mode and
				// depth function do reach GL.
				config.setDepthTestComparisonFunc(ComparisonMode.NONEQUAL);
				config.setBlendingMode(BlendingMode.ADD);
				config.apply();
				rs.activate();
				assertFalse(Gdx.gl20.glIsEnabled(GL20.GL_BLEND));
				assertEquals(GL20.GL_ONE, getInt(GL20.GL_BLEND_DST_RGB));
				assertEquals(GL20.GL_NOTEQUAL, getInt(GL20.GL_DEPTH_FUNC));
				// Forcing resends every state, so blending is enabled in GL again.
				rs.activate(true);
				assertTrue(Gdx.gl20.glIsEnabled(GL20.GL_BLEND));

				// A locked group keeps its settings; a locked RenderStates keeps all.
				rs.blending.lock(true);
				// With blending locked, the defaults still change culling, winding, depth writes
				// and depth function, but blending stays enabled.
				defaults.apply();
				rs.activate();
				assertTrue(Gdx.gl20.glIsEnabled(GL20.GL_BLEND));
				assertTrue(Gdx.gl20.glIsEnabled(GL20.GL_CULL_FACE));
				assertEquals(GL20.GL_CW, getInt(GL20.GL_FRONT_FACE));
				assertEquals(1, getInt(GL20.GL_DEPTH_WRITEMASK));
				assertEquals(GL20.GL_LEQUAL, getInt(GL20.GL_DEPTH_FUNC));
				rs.blending.lock(false);
				// With the whole set locked, applying config leaves the depth function at LEQUAL
				// instead of its NONEQUAL.
				rs.lock(true);
				config.apply();
				rs.activate();
				assertEquals(GL20.GL_LEQUAL, getInt(GL20.GL_DEPTH_FUNC));
				rs.lock(false);
				defaults.apply();
				rs.activate();
				assertFalse(Gdx.gl20.glIsEnabled(GL20.GL_BLEND));
			} finally {
				// Runs whatever failed above, so no lock stays set and GL matches the reset
				// states.
				rs.lock(false);
				rs.blending.lock(false);
				rs.reset();
				rs.activate(true);
			}
		});
	}
}
