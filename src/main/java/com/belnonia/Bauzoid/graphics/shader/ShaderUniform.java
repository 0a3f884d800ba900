/*
 * Writes values into one named uniform of a ShaderProgram. Every setter looks up the location
 * again by name, so a uniform object keeps working after a reload gives the program a new id, and
 * each write goes to whichever program is currently in use.
 */
package com.belnonia.Bauzoid.graphics.shader;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.BufferUtils;
import com.belnonia.Bauzoid.math.Matrix4;
import com.belnonia.Bauzoid.math.Vector2;
import com.belnonia.Bauzoid.math.Vector3;
import com.belnonia.Bauzoid.math.Vector4;

import java.nio.FloatBuffer;

public class ShaderUniform {
	private ShaderProgram mShader = null;
	private String mName;

	public ShaderUniform(ShaderProgram shader, String name) {
		mShader = shader;
		mName = name;
	}

	public final void set(boolean value) {
		int handle = mShader.getUniformHandle(mName);
		// GLSL bools are set through the integer call, with true sent as 1 and false as 0.
		Gdx.gl20.glUniform1i(handle, value ? 1 : 0);
	}

	public final void set(int value) {
		int handle = mShader.getUniformHandle(mName);
		Gdx.gl20.glUniform1i(handle, value);
	}

	public final void set(float value) {
		int handle = mShader.getUniformHandle(mName);
		Gdx.gl20.glUniform1f(handle, value);
	}

	public final void set(Vector2 value) {
		int handle = mShader.getUniformHandle(mName);
		Gdx.gl20.glUniform2f(handle, value.x, value.y);
	}

	public final void set(Vector3 value) {
		int handle = mShader.getUniformHandle(mName);
		Gdx.gl20.glUniform3f(handle, value.x, value.y, value.z);
	}

	public final void set(Vector4 value) {
		int handle = mShader.getUniformHandle(mName);
		Gdx.gl20.glUniform4f(handle, value.x, value.y, value.z, value.w);
	}

	public final void set(Matrix4 value) {
		int handle = mShader.getUniformHandle(mName);

		// The matrix's 16 floats are copied into a fresh direct buffer on each call; false tells
		// GL to take the data without transposing it.
		float[] m = value.toGLMatrix();
		FloatBuffer fb = BufferUtils.newFloatBuffer(16);
		BufferUtils.copy(m, fb, 16, 0);
		Gdx.gl20.glUniformMatrix4fv(handle, 1, false, fb);
	}
}
