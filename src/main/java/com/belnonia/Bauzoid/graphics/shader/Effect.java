/*
 * Holds a set of named, typed shader parameters and the techniques that feed them into shader
 * programs. Each Variable subclass stores one value and writes it into a ShaderUniform in apply.
 * Techniques pair variables with matching uniforms during connectVariables, so both arrays must be
 * set before that call, and it must run again after either array is replaced. The Effect owns its
 * variables: clearing or disposing them disposes each one, which also releases the texture held by
 * a texture variable.
 */
package com.belnonia.Bauzoid.graphics.shader;

import com.badlogic.gdx.graphics.Texture;
import com.belnonia.Bauzoid.graphics.Graphics;
import com.belnonia.Bauzoid.graphics.GraphicsObject;
import com.belnonia.Bauzoid.math.Vector2;
import com.belnonia.Bauzoid.math.Vector3;
import com.belnonia.Bauzoid.math.Vector4;

public class Effect extends GraphicsObject {
	/**
	 * An inner, non-static class, so each variable is created through an Effect instance; the type
	 * code lets Technique pick out texture variables.
	 */
	public abstract class Variable {
		public static final int TYPE_TEXTURE2D = 0;
		public static final int TYPE_TEXTURE3D = 1;
		public static final int TYPE_TEXTURECUBE = 2;

		public static final int TYPE_BOOL = 3;
		public static final int TYPE_INT = 4;
		public static final int TYPE_FLOAT = 5;
		public static final int TYPE_VECTOR2 = 6;
		public static final int TYPE_VECTOR3 = 7;
		public static final int TYPE_VECTOR4 = 8;

		private String mName;
		private int mType;

		public Variable(String name, int type) {
			mType = type;
			mName = name;
		}

		public void dispose() {

		}

		public final String getName() {
			return mName;
		}

		public abstract void apply(ShaderUniform uniform);

		public final int getType() {
			return mType;
		}
	}

	public class VariableTexture extends Variable {
		private Texture mTexture = null;
		private int mTextureStage = 0;

		public VariableTexture(String name, Texture texture) {
			super(name, Variable.TYPE_TEXTURE2D);

			mTexture = texture;
		}

		@Override
		public void dispose() {
			if (mTexture != null) {
				mTexture.dispose();
				mTexture = null;
			}
		}

		@Override
		public void apply(ShaderUniform uniform) {
			// The sampler uniform receives the unit index and the texture is bound on that same
			// unit, so the two always agree; the stage is set by Technique.connectVariables and
			// stays 0 until then.
			uniform.set(mTextureStage);
			getRenderStates().getTextureStage(mTextureStage).bindTexture(mTexture);
		}

		public final void setTextureStage(int stage) {
			mTextureStage = stage;
		}
	}

	public class VariableBool extends Variable {
		private boolean mValue = false;

		public VariableBool(String name, boolean value) {
			super(name, Variable.TYPE_BOOL);

			mValue = value;
		}

		@Override
		public void apply(ShaderUniform uniform) {
			uniform.set(mValue);
		}
	}

	public class VariableInt extends Variable {
		private int mValue = 0;

		public VariableInt(String name, int value) {
			super(name, Variable.TYPE_INT);

			mValue = value;
		}

		@Override
		public void apply(ShaderUniform uniform) {
			uniform.set(mValue);
		}
	}

	public class VariableFloat extends Variable {
		private float mValue  = 0.0f;

		public VariableFloat(String name, float value) {
			super(name, Variable.TYPE_FLOAT);

			mValue = value;
		}

		@Override
		public void apply(ShaderUniform uniform) {
			uniform.set(mValue);
		}
	}

	public class VariableVector2 extends Variable {
		private Vector2 mValue;

		public VariableVector2(String name, Vector2 v2) {
			super(name, Variable.TYPE_VECTOR2);

			mValue = v2;
		}

		@Override
		public void apply(ShaderUniform uniform) {
			uniform.set(mValue);
		}
	}

	public class VariableVector3 extends Variable {
		private Vector3 mValue = null;

		public VariableVector3(String name, Vector3 value) {
			super(name, Variable.TYPE_VECTOR3);

			mValue = value;
		}

		@Override
		public void apply(ShaderUniform uniform) {
			uniform.set(mValue);
		}
	}

	public class VariableVector4 extends Variable {
		private Vector4 mValue = null;

		public VariableVector4(String name, Vector4 value) {
			super(name, Variable.TYPE_VECTOR4);

			mValue = value;
		}

		@Override
		public void apply(ShaderUniform uniform) {
			uniform.set(mValue);
		}
	}

	private Technique[] mTechniques = null;
	private Variable[] mVariables = null;

	public Effect(Graphics graphics, String name) {
		super(graphics);
	}

	public void dispose() {
		// Techniques are only dropped here, and their shader programs are not disposed.
		clearTechniques();
		clearVariables();
	}

	/**
	 * Each technique reads the variables back through getVariableCount and getVariable, so nothing
	 * is connected unless both arrays are present.
	 */
	public void connectVariables() {
		if (mTechniques == null || mVariables == null) {
			return;
		}

		for (Technique tech : mTechniques) {
			tech.connectVariables();
		}
	}

	public void setTechniques(Technique[] techniques) {
		if (techniques == null) {
			clearTechniques();
		}

		mTechniques = techniques;
	}

	public void clearTechniques() {
		if (mTechniques != null) {
			mTechniques = null;
		}
	}

	public void setVariables(Variable[] variables) {
		if (variables == null) {
			clearVariables();
		}

		mVariables = variables;
	}

	public void clearVariables() {
		if (mVariables != null) {
			for (int i = 0; i < mVariables.length; i++) {
				if (mVariables[i] != null) {
					mVariables[i].dispose();
				}
			}

			mVariables = null;
		}
	}

	/**
	 * Names compare without regard to case and the first match wins, so "Diffuse" finds a variable
	 * named "diffuse".
	 */
	public Variable getVariable(String name) {
		if (mVariables == null) {
			return null;
		}

		for (Variable v : mVariables) {
			if (v.getName().equalsIgnoreCase(name)) {
				return v;
			}
		}

		return null;
	}

	/**
	 * Only the upper bound is checked; an index at or past the count gives null.
	 */
	public Variable getVariable(int index) {
		if (mVariables == null || index >= mVariables.length) {
			return null;
		}
		return mVariables[index];
	}

	public int getVariableCount() {
		if (mVariables == null) {
			return 0;
		}
		return mVariables.length;
	}
}
