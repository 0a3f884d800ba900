/*
 * Binds one ShaderProgram to an Effect's variables. connectVariables matches each effect variable
 * to a uniform of the same name in the program and gives texture variables consecutive texture
 * units. activate then makes the program current and writes every matched variable into its
 * uniform.
 */
package com.belnonia.Bauzoid.graphics.shader;

public class Technique {
	public class TechniqueVariable {
		private ShaderUniform mUniform = null;
		private Effect.Variable mVariable = null;

		public TechniqueVariable(Effect.Variable variable, ShaderUniform uniform) {
			mVariable = variable;
			mUniform = uniform;
		}

		public void apply() {
			mVariable.apply(mUniform);
		}
	}

	private Effect mEffect = null;
	private ShaderProgram mShader = null;
	private String mName;
	private TechniqueVariable[] mTechniqueVariables = null;

	public Technique(Effect effect, String name, ShaderProgram shader) {
		mEffect = effect;
		mShader = shader;
		mName = name;
	}

	public void dispose() {
		if (mShader != null) {
			mShader.dispose();
			mShader = null;
		}
	}

	public void connectVariables() {
		if (mShader == null) {
			return;
		}

		// This runs in two passes: the first looks up a uniform for each variable to count the
		// matches, and the second fills an array of exactly that size.
		ShaderUniform[] uniforms = new ShaderUniform[mEffect.getVariableCount()];
		int existingUniformCount = 0;
		for (int i = 0; i < uniforms.length; i++) {
			uniforms[i] = mShader.getUniform(mEffect.getVariable(i).getName());
			if (uniforms[i] != null) {
				existingUniformCount++;
			}
		}

		mTechniqueVariables = new TechniqueVariable[existingUniformCount];

		int currentTechVar = 0;
		int nextFreeTextureStage = 0;
		for (int i = 0; i < uniforms.length; i++) {
			if (uniforms[i] != null) {
				Effect.Variable variable = mEffect.getVariable(i);
				mTechniqueVariables[currentTechVar] = new TechniqueVariable(variable, uniforms[i]);

				if (variable.getType() == Effect.Variable.TYPE_TEXTURE2D || variable.getType() == Effect.Variable.TYPE_TEXTURE3D || variable.getType() == Effect.Variable.TYPE_TEXTURECUBE) {
					Effect.VariableTexture texVar = (Effect.VariableTexture)variable;
					// Units are counted over matched texture variables only, in effect order: with
					// variables [texA, f, texB] and uniforms for texA and texB, texA gets unit 0
					// and texB unit 1. The stage is stored on the shared variable, so the
					// technique connected last decides it.
					texVar.setTextureStage(nextFreeTextureStage);
					nextFreeTextureStage += 1;
				}

				currentTechVar += 1;
			}
		}
	}

	public void activate() {
		if (mShader != null) {
			// The program is made current first because glUniform calls write to the program in
			// use.
			mShader.activate();
		}

		if (mTechniqueVariables != null) {
			for (TechniqueVariable v : mTechniqueVariables) {
				v.apply();
			}
		}
	}

	public void deactivate() {
		if (mShader != null) {
			mShader.deactivate();
		}
	}

	public final String getName() {
		return mName;
	}
}
