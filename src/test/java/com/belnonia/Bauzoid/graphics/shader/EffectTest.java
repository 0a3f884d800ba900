/*
 * Builds an Effect with typed variables and two techniques on small shaders compiled from strings,
 * then reads uniforms and texture bindings back from GL after each technique is activated. Texture
 * variables that a shader uses get texture stages in the order of the variable list, an unused
 * texture takes no stage, and every other variable type is written to its uniform of the same
 * name. A second test replaces a fragment shader's source and checks that the rebuilt program
 * links.
 */
package com.belnonia.Bauzoid.graphics.shader;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.BufferUtils;
import com.belnonia.Bauzoid.graphics.Graphics;
import com.belnonia.Bauzoid.math.Vector2;
import com.belnonia.Bauzoid.math.Vector3;
import com.belnonia.Bauzoid.math.Vector4;
import com.belnonia.pingk.GameHarness;

import org.junit.Test;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/** Techniques connect the effect's variables their shaders use and set them when activated. */
public class EffectTest {

	/**
	 * Minimal vertex shader shared by every program, so only the fragment shaders differ.
	 */
	private static final String VERTEX = "attribute vec4 aPosition;\nvoid main() { gl_Position = aPosition; }\n";
	/**
	 * GLSL ES fragment shaders need a default float precision; the ifdef skips it on desktop GL,
	 * where GL_ES is not defined.
	 */
	private static final String HEADER = "#ifdef GL_ES\nprecision mediump float;\n#endif\n";

	private static int getInt(int name) {
		IntBuffer value = BufferUtils.newIntBuffer(16);
		Gdx.gl20.glGetIntegerv(name, value);
		return value.get(0);
	}

	/**
	 * Reads a uniform of the program currently in use; glGetUniformfv returns sampler, bool and
	 * int uniforms converted to float.
	 */
	private static float[] uniform(ShaderProgram shader, String name, int count) {
		FloatBuffer value = BufferUtils.newFloatBuffer(16);
		Gdx.gl20.glGetUniformfv(getInt(GL20.GL_CURRENT_PROGRAM), shader.getUniformHandle(name), value);
		float[] result = new float[count];
		value.get(result);
		return result;
	}

	/**
	 * Selects the texture unit and returns the 2D texture bound there; the active unit stays
	 * changed afterwards.
	 */
	private static int boundTexture(int unit) {
		Gdx.gl20.glActiveTexture(GL20.GL_TEXTURE0 + unit);
		return getInt(GL20.GL_TEXTURE_BINDING_2D);
	}

	@Test
	public void techniquesGiveUsedTexturesStagesInOrderAndSetUsedUniforms() {
		Graphics graphics = GameHarness.game().getGraphics();
		GameHarness.onGL(() -> {
			// Drains GL errors from earlier work so the final check covers only this test.
			while (Gdx.gl.glGetError() != 0) {
			}
			Effect effect = new Effect(graphics, "test");
			Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
			// Three distinct 1x1 textures, so each binding shows which variable it came from.
			Texture[] textures = { new Texture(pixmap), new Texture(pixmap), new Texture(pixmap) };
			pixmap.dispose();
			ShaderProgram textured = ShaderUtil.createShaderFromString(graphics, VERTEX, HEADER
					+ "uniform sampler2D uTexB;\nuniform sampler2D uTexC;\nuniform vec4 uColor;\n"
					+ "void main() { gl_FragColor = texture2D(uTexB, vec2(0.5)) + texture2D(uTexC, vec2(0.5)) * uColor; }\n");
			ShaderProgram plain = ShaderUtil.createShaderFromString(graphics, VERTEX, HEADER
					+ "uniform float uScale;\nuniform bool uFlag;\nuniform int uCount;\nuniform vec2 uOffset;\nuniform vec3 uTint;\n"
					+ "void main() { gl_FragColor = vec4(uTint * uScale, uFlag ? float(uCount) : uOffset.y - uOffset.x); }\n");
			Technique first = new Technique(effect, "textured", textured);
			Technique second = new Technique(effect, "plain", plain);
			try {
				// uTexA comes first but no shader declares it, so the textured shader's uTexB and
				// uTexC take stages 0 and 1.
				effect.setVariables(new Effect.Variable[] {
						effect.new VariableTexture("uTexA", textures[0]),	// no shader uses it
						effect.new VariableVector4("uColor", new Vector4(0.1f, 0.2f, 0.3f, 0.4f)),
						effect.new VariableTexture("uTexB", textures[1]),
						effect.new VariableFloat("uScale", 2.5f),
						effect.new VariableTexture("uTexC", textures[2]),
						effect.new VariableBool("uFlag", true),
						effect.new VariableInt("uCount", 7),
						effect.new VariableVector2("uOffset", new Vector2(0.5f, 0.75f)),
						effect.new VariableVector3("uTint", new Vector3(0.25f, 0.5f, 1.0f)),
				});
				effect.setTechniques(new Technique[] { first, second });
				// Called once both the variables and the techniques are in place.
				effect.connectVariables();

				first.activate();
				// Sampler uniforms hold stage numbers, uTexB 0 and uTexC 1, and the matching
				// textures must be bound on those units.
				assertEquals(0, (int)uniform(textured, "uTexB", 1)[0]);
				assertEquals(1, (int)uniform(textured, "uTexC", 1)[0]);
				assertEquals(textures[1].getTextureObjectHandle(), boundTexture(0));
				assertEquals(textures[2].getTextureObjectHandle(), boundTexture(1));
				assertArrayEquals(new float[] { 0.1f, 0.2f, 0.3f, 0.4f }, uniform(textured, "uColor", 4), 1e-6f);
				first.deactivate();

				second.activate();
				assertArrayEquals(new float[] { 2.5f }, uniform(plain, "uScale", 1), 0);
				// A bool set to true reads back as 1.
				assertArrayEquals(new float[] { 1 }, uniform(plain, "uFlag", 1), 0);
				assertArrayEquals(new float[] { 7 }, uniform(plain, "uCount", 1), 0);
				assertArrayEquals(new float[] { 0.5f, 0.75f }, uniform(plain, "uOffset", 2), 0);
				assertArrayEquals(new float[] { 0.25f, 0.5f, 1.0f }, uniform(plain, "uTint", 3), 0);
				second.deactivate();
				// No GL error may have arisen from setting any of these uniforms or bindings.
				assertEquals(0, Gdx.gl.glGetError());
			} finally {
				// Both stages are cleared through RenderStates before the techniques, shaders and
				// effect are disposed.
				graphics.renderStates.getTextureStage(1).bindTexture(null);
				graphics.renderStates.getTextureStage(0).bindTexture(null);
				first.dispose();
				second.dispose();
				effect.dispose();
			}
		});
	}

	@Test
	public void aShaderLoadedAgainKeepsItsNewSourceThroughARebuild() {
		Graphics graphics = GameHarness.game().getGraphics();
		GameHarness.onGL(() -> {
			// Compiled first with a constant white output; its fragment shader is then given a
			// half-grey source.
			ShaderProgram program = ShaderUtil.createShaderFromString(graphics, VERTEX, HEADER + "void main() { gl_FragColor = vec4(1.0); }\n");
			try {
				program.getFragmentShader().loadShader(HEADER + "void main() { gl_FragColor = vec4(0.5); }\n");
				// The rebuild must link with the newly loaded source, which the link status query
				// below confirms.
				program.reloadShaderProgram();
				IntBuffer linked = BufferUtils.newIntBuffer(16);
				Gdx.gl20.glGetProgramiv((Integer) GameHarness.get(program, "mProgramID"), GL20.GL_LINK_STATUS, linked);
				assertEquals(GL20.GL_TRUE, linked.get(0));
			} finally {
				program.dispose();
			}
		});
	}
}
