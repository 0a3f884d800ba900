/*
 * Compiles a vertex and a fragment shader from source, links them into a GL program with fixed
 * attribute locations, and hands out ShaderUniform objects by name. Every program that has been
 * loaded is kept in a static list, so that reloadManagedShaders can rebuild its GL objects from
 * the stored sources; dispose removes it from that list. activate makes the program current and,
 * when the shaders declare uMVPMatrix, uploads the model-view-projection matrix from the render
 * states.
 */
package com.belnonia.Bauzoid.graphics.shader;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.BufferUtils;
import com.belnonia.Bauzoid.graphics.Graphics;
import com.belnonia.Bauzoid.graphics.GraphicsObject;

import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

public class ShaderProgram extends GraphicsObject {
	/**
	 * Programs are added on their first load and removed on dispose; the list is static and shared
	 * by all instances.
	 */
	private static List<ShaderProgram> mManagedShaders = new ArrayList<ShaderProgram>();

	// Attribute names that will be used internally on OpenGL ES 2
	public static String ATTRIB_POSITION = "aPosition";
	public static String ATTRIB_COLOR = "aColor";
	public static String ATTRIB_NORMAL = "aNormal";
	public static String ATTRIB_TEXCOORD0 = "aTexCoord0";
	public static String ATTRIB_TEXCOORD1 = "aTexCoord1";
	public static String ATTRIB_BLENDINDICES = "aBlendIndex";
	public static String ATTRIB_BLENDWEIGHTS = "aBlendWeight";

	public class Shader {
		private int mShaderType;
		private String mShaderCode;
		private int mShaderID = 0;

		public Shader(int shaderType) {
			mShaderType = shaderType;
		}

		/**
		 * A compile failure is only logged, and only when ShaderUtil.verbose is set; the shader id
		 * is kept either way and is still attached at link.
		 */
		public void loadShader(String shaderCode) {
			ShaderUtil.log("Bauzoid", "Loading " + (mShaderType == GL20.GL_VERTEX_SHADER ? "Vertex" : "Fragment") + " Shader");
			if (mShaderID != 0) {
				unloadShader();
			}
			// Stored after the unload, which clears the source.
			mShaderCode = shaderCode;

			mShaderID = Gdx.gl20.glCreateShader(mShaderType);
			Gdx.gl20.glShaderSource(mShaderID, mShaderCode);
			Gdx.gl20.glCompileShader(mShaderID);
			Gdx.gl20.glGetShaderiv(mShaderID, GL20.GL_COMPILE_STATUS, COMPILESTATUS);
			if (COMPILESTATUS.get(0) != GL20.GL_TRUE) {
				ShaderUtil.log("Bauzoid", Gdx.gl20.glGetShaderInfoLog(mShaderID));
			} else {
				ShaderUtil.log("Bauzoid", "Shader loading successful!");
			}
		}

		public void reloadShader() {
			// Clearing the id first keeps loadShader from calling unloadShader, which would delete
			// the shader and clear mShaderCode before it is reused; the old id is never passed to
			// glDeleteShader.
			mShaderID = 0;
			loadShader(mShaderCode);
		}

		public void unloadShader() {
			Gdx.gl20.glDeleteShader(mShaderID);
			mShaderID = 0;
			mShaderCode = "";
		}
	}

	/**
	 * A single int slot, reused by every compile-status check across all programs.
	 */
	private static final IntBuffer COMPILESTATUS = BufferUtils.newIntBuffer(1);

	private Shader mVertexShader = null;
	private Shader mFragmentShader = null;
	private int mProgramID = 0;
	/**
	 * Null when the linked program has no uMVPMatrix uniform, and activate then skips the upload.
	 */
	private ShaderUniform mModelViewProjection = null;

	public ShaderProgram(Graphics graphics) {
		super(graphics);

		mVertexShader = new Shader(GL20.GL_VERTEX_SHADER);
		mFragmentShader = new Shader(GL20.GL_FRAGMENT_SHADER);
	}

	public void loadShaderProgram(String vertexShaderCode, String fragmentShaderCode) {
		mVertexShader.loadShader(vertexShaderCode);
		mFragmentShader.loadShader(fragmentShaderCode);

		// A program from an earlier load is replaced, so it is deleted first.
		if (mProgramID != 0) {
			Gdx.gl20.glDeleteProgram(mProgramID);
		}
		mProgramID = Gdx.gl20.glCreateProgram();
		Gdx.gl20.glAttachShader(mProgramID, mVertexShader.mShaderID);
		Gdx.gl20.glAttachShader(mProgramID, mFragmentShader.mShaderID);

		// Automatically bind standard attributes to fixed locations
		Gdx.gl20.glBindAttribLocation(mProgramID, 0,
				ShaderProgram.ATTRIB_POSITION);
		Gdx.gl20.glBindAttribLocation(mProgramID, 1,
				ShaderProgram.ATTRIB_COLOR);
		Gdx.gl20.glBindAttribLocation(mProgramID, 2,
				ShaderProgram.ATTRIB_NORMAL);
		Gdx.gl20.glBindAttribLocation(mProgramID, 3,
				ShaderProgram.ATTRIB_TEXCOORD0);
		Gdx.gl20.glBindAttribLocation(mProgramID, 4,
				ShaderProgram.ATTRIB_TEXCOORD1);
		Gdx.gl20.glBindAttribLocation(mProgramID, 5,
				ShaderProgram.ATTRIB_BLENDINDICES);
		Gdx.gl20.glBindAttribLocation(mProgramID, 6,
				ShaderProgram.ATTRIB_BLENDWEIGHTS);

		// Attribute bindings take effect only at link time, so they must come before this call;
		// position then sits at location 0, colour at 1, and so on up to blend weights at 6.
		Gdx.gl20.glLinkProgram(mProgramID);

		// Create common Uniforms
		mModelViewProjection = getUniform("uMVPMatrix");

		// Add to list of managed shaders, once however often the program is loaded
		if (!mManagedShaders.contains(this)) {
			mManagedShaders.add(this);
		}
	}

	public void reloadShaderProgram() {
		mVertexShader.reloadShader();
		mFragmentShader.reloadShader();

		// A new program id replaces the old one, which is not passed to glDeleteProgram;
		// mModelViewProjection stays usable because ShaderUniform looks up its location by name on
		// every set.
		mProgramID = Gdx.gl20.glCreateProgram();
		Gdx.gl20.glAttachShader(mProgramID, mVertexShader.mShaderID);
		Gdx.gl20.glAttachShader(mProgramID, mFragmentShader.mShaderID);

		// Automatically bind standard attributes to fixed locations
		Gdx.gl20.glBindAttribLocation(mProgramID, 0,
				ShaderProgram.ATTRIB_POSITION);
		Gdx.gl20.glBindAttribLocation(mProgramID, 1,
				ShaderProgram.ATTRIB_COLOR);
		Gdx.gl20.glBindAttribLocation(mProgramID, 2,
				ShaderProgram.ATTRIB_NORMAL);
		Gdx.gl20.glBindAttribLocation(mProgramID, 3,
				ShaderProgram.ATTRIB_TEXCOORD0);
		Gdx.gl20.glBindAttribLocation(mProgramID, 4,
				ShaderProgram.ATTRIB_TEXCOORD1);
		Gdx.gl20.glBindAttribLocation(mProgramID, 5,
				ShaderProgram.ATTRIB_BLENDINDICES);
		Gdx.gl20.glBindAttribLocation(mProgramID, 6,
				ShaderProgram.ATTRIB_BLENDWEIGHTS);

		Gdx.gl20.glLinkProgram(mProgramID);
	}

	public void dispose() {
		// Removed first, so a later reloadManagedShaders no longer rebuilds this program.
		mManagedShaders.remove(this);

		Gdx.gl20.glDeleteProgram(mProgramID);
		mVertexShader.unloadShader();
		mFragmentShader.unloadShader();
		mProgramID = 0;
	}

	public void activate() {
		Gdx.gl20.glUseProgram(mProgramID);

		if (mModelViewProjection != null) {
			// The matrix is read from the render states on every activation, so it reflects
			// whatever was set there last.
			mModelViewProjection.set(getRenderStates().getModelViewProjection());
		}
	}

	public void deactivate() {
		Gdx.gl20.glUseProgram(0);
	}

	public ShaderUniform getUniform(String uniformName) {
		if (mProgramID == 0) {
			return null;
		}

		int handle = getUniformHandle(uniformName);
		// glGetUniformLocation returns -1 for a name the linked program lacks, including uniforms
		// the compiler dropped as unused.
		if (handle == -1) {
			return null;
		}

		// A new wrapper on each call; it stores only the name, not this handle.
		return new ShaderUniform(this, uniformName);
	}

	public int getUniformHandle(String uniformName) {
		return Gdx.gl20.glGetUniformLocation(mProgramID, uniformName);
	}

	public Shader getVertexShader() {
		return mVertexShader;
	}

	public Shader getFragmentShader() {
		return mFragmentShader;
	}

	public static void reloadManagedShaders() {
		// Reloads each managed program in list order and logs once per program when verbose is
		// set.
		for (int i = 0; i < mManagedShaders.size(); i++) {
			ShaderProgram shader = mManagedShaders.get(i);
			shader.reloadShaderProgram();
			ShaderUtil.log("Bauzoid", "ShaderProgram reloaded!");
		}
	}
}
