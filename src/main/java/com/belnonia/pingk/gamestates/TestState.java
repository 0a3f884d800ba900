/*
 * Sets up a test scene. It draws a rotating 3D model through a perspective camera whose distance
 * swings back and forth, then switches to a screen-pixel orthographic projection to draw text and
 * two sprites cut from one atlas texture. Any OpenGL error left after the frame is logged.
 * `update` only advances the shared angle that drives both the model rotation and one sprite's
 * rotation.
 */
package com.belnonia.pingk.gamestates;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.belnonia.Bauzoid.app.Game;
import com.belnonia.Bauzoid.gamestates.BaseGameState;
import com.belnonia.Bauzoid.graphics.Font;
import com.belnonia.Bauzoid.graphics.FontUtil;
import com.belnonia.Bauzoid.graphics.model.Model;
import com.belnonia.Bauzoid.graphics.model.ModelUtil;
import com.belnonia.Bauzoid.graphics.sprite.AtlasSprite;
import com.belnonia.Bauzoid.graphics.sprite.AtlasSpriteInstance;
import com.belnonia.Bauzoid.graphics.sprite.SpriteRegion;
import com.belnonia.Bauzoid.math.MathUtil;
import com.belnonia.Bauzoid.math.Matrix4;
import com.belnonia.Bauzoid.math.Vector4;

import java.io.IOException;

public class TestState extends BaseGameState
{
	private Matrix4 mProjection;
	private Matrix4 mView;
	private Matrix4 mModel;
	
	private Model 	mTestModel = null;
	private Font	mFont = null;
	
	private AtlasSprite 			mSpriteAtlas;
	private AtlasSpriteInstance		mSprite2;
	private AtlasSpriteInstance		mSprite3;
	
	private float	mAngle = 0.0f;
	
	public TestState(Game game)
	{
		super(game);
		setFading(false, false);
	}
	
	@Override
	public void init() 
	{
		// A load failure is only logged; `mTestModel` stays null, and `render` skips drawing the
		// model.
		try {
			mTestModel = ModelUtil.createModelFromFile(getGame().getGraphics(), 
					Gdx.files.internal("data/conifer.model"));
			mTestModel.upload();
		} catch (IOException e) {
			Gdx.app.log("GBZ", "exception");
		}
		
		mFont = FontUtil.createFontFromFile(getGraphics(), Gdx.files.internal("data/Emulator12.txt"));
		
		Texture t2 = new Texture(Gdx.files.internal("data/testsprite2.png"));
		SpriteRegion regions[] = {
				new SpriteRegion(t2, 0, 20, 62, 62),
				new SpriteRegion(t2, 3, 88, 80, 82),
		};
		// Both instances share one texture through two regions: index 0 is the 62×62 cell and
		// index 1 is the 80×82 cell.
		mSpriteAtlas = new AtlasSprite(getGraphics(), t2, regions);
		mSprite2 = mSpriteAtlas.createSpriteInstance(0);
		mSprite3 = mSpriteAtlas.createSpriteInstance(1);
	}

	@Override
	public void exit() 
	{
		if (mTestModel != null)
		{
			mTestModel.dispose();
			mTestModel = null;
		}
		if (mFont != null)
		{
			mFont.dispose();
			mFont = null;
		}
		if (mSpriteAtlas != null)
		{
			// The atlas owns its texture and disposes it too.
			mSpriteAtlas.dispose();
			mSpriteAtlas = null;
		}
	}

	@Override
	public void update(float deltaTime) 
	{
		// Advances by 90 per second of deltaTime and is never wrapped.
		mAngle += 90.0f * deltaTime;
	}

	@Override
	public void render() 
	{
		float r = getGame().getGraphics().getAspect();

		mModel = Matrix4.createRotationY(mAngle);
		mProjection = Matrix4.createPerspective(45.0f, r, 1.0f, 300.0f);

		// Because sine stays between -1 and 1, the camera distance swings between 5 and 25 along
		// negative z, looking at (0, 2, 0).
		float d = 15.0f + MathUtil.sin(mAngle) * 10.0f;
		mView = Matrix4.createLookAt(0.0f, 5.0f, -d, 0.0f, 2.0f, 0.0f, 0.0f, 1.0f, 0.0f);

		getGraphics().clear(0.0f, 0.3f, 0.5f, 0.0f);
		
		getRenderStates().model = mModel;
		getRenderStates().view = mView;
		getRenderStates().projection = mProjection;
		if (mTestModel != null)
			mTestModel.render();
		
		// Resets view and projection for 2D drawing in real screen pixels; the model matrix still
		// holds the rotation.
		getRenderStates().view = Matrix4.createIdentity();
		getRenderStates().projection = Matrix4.createOrtho(0.0f, 
				Gdx.graphics.getWidth(), 
				Gdx.graphics.getHeight(), 
				0.0f, 
				0.0f, 1.0f);
		mFont.drawText("some test this is\nTEST EMULATOR PINGK\nJUST A TEST!", 20, 20, new Vector4(1.0f, 0.4f, 1.0f, 1.0f), 2.0f);
		
		mSprite2.x = 200.0f;
		mSprite2.y = 100.0f;
		mSprite2.render();
		
		mSprite3.x = 200.0f;
		mSprite3.y = 350.0f;
		mSprite3.angle = mAngle;
		mSprite3.render();
		
		// Reads one pending error code per frame and logs it when it is non-zero.
		int error = Gdx.gl.glGetError();
		if( error != 0 ) {
			Gdx.app.log("Bauzoid", "gl error: " + error);
		}
	}
}
