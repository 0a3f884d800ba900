/*
 * Builds and draws a fading ribbon behind the ball. update samples the ball's position every
 * BALL_TRAIL_INTERVAL seconds into a bounded list of TrailElements and ages them; Ball also pushes
 * points when it resets, bounces or scores. Each added point rebuilds a triangle-strip mesh from
 * the elements, newest first, with each element's alpha fading by age. render draws that mesh with
 * alpha blending, and with culling and depth testing off. init must run before render, and exit
 * releases the shader, mesh and texture.
 */
package com.belnonia.pingk.entities;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.belnonia.Bauzoid.graphics.model.AttributeArray;
import com.belnonia.Bauzoid.graphics.model.Geometry;
import com.belnonia.Bauzoid.graphics.model.SimpleGeometry;
import com.belnonia.Bauzoid.graphics.renderstates.BlendingStates;
import com.belnonia.Bauzoid.graphics.renderstates.RenderStates;
import com.belnonia.Bauzoid.graphics.shader.ShaderProgram;
import com.belnonia.Bauzoid.graphics.shader.ShaderUniform;
import com.belnonia.Bauzoid.graphics.shader.ShaderUtil;
import com.belnonia.Bauzoid.math.MathUtil;
import com.belnonia.Bauzoid.math.Matrix4;
import com.belnonia.Bauzoid.math.Vector2;
import com.belnonia.pingk.game.GameConsts;
import com.belnonia.pingk.game.GameLogic;

import java.util.Vector;

public class BallTrail extends Entity {

    /**
     * One cross-section of the ribbon: two edge points set off from the position by plus and minus
     * a normal of length BALL_TRAIL_WIDTH.
     */
    private class TrailElement {
        private Vector2 mPosition;
        private Vector2 mNormal;
        private Vector2 mDirection;
        private Vector2 mPoint1;
        private Vector2 mPoint2;
        private float mLifeTime = 0.0f;

        public TrailElement(Vector2 pos, Vector2 prevPos, float angleNormal) {
            mPosition = new Vector2(pos.x, pos.y);
            mDirection = new Vector2(pos.x - prevPos.x, pos.y - prevPos.y);

            // A negative angle means the normal is the travel direction turned 90 degrees
            // clockwise: moving (1, 0) gives (0, -1). Otherwise cos gives x and sin gives y, so
            // angle 0 gives (1, 0). This is a different convention from Ball's heading, which
            // makes a bounce about normal 0 produce a cross-section lying along the wall.
            if (angleNormal < 0.0f) {
                mNormal = new Vector2(mDirection.y, -mDirection.x);
            } else {
                mNormal = new Vector2((float) Math.cos(MathUtil.degToRad(angleNormal)), (float) Math.sin(MathUtil.degToRad(angleNormal)));
            }

            mNormal.setLength(GameConsts.BALL_TRAIL_WIDTH);
            mPoint1 = new Vector2(mPosition.x + mNormal.x, mPosition.y + mNormal.y);
            mPoint2 = new Vector2(mPosition.x - mNormal.x, mPosition.y - mNormal.y);
            mLifeTime = 0.0f;
        }

        public Vector2 getPosition() {
            return mPosition;
        }

        public Vector2 getDirection() {
            return mDirection;
        }

        public Vector2 getNormal() {
            return mNormal;
        }

        public Vector2 getPoint1() {
            return mPoint1;
        }

        public Vector2 getPoint2() {
            return mPoint2;
        }

        public void update(float deltaTime) {
            mLifeTime = mLifeTime + deltaTime;
        }

        public float getAlpha() {
            // 1 when the element is created, falling linearly to 0 at BALL_TRAIL_ELEMENT_LIFETIME
            // and staying there; at half the lifetime it is 0.5.
            return (1.0f - MathUtil.clamp(mLifeTime / GameConsts.BALL_TRAIL_ELEMENT_LIFETIME, 0.0f, 1.0f));
        }
    }

    private SimpleGeometry mTrailMesh = null;
    private ShaderProgram mShaderProgram = null;
    private ShaderUniform mTextureHandle = null;
    private Texture mTexture = null;
    private Vector<TrailElement> mElements = new Vector<TrailElement>();
    private Ball mBall = null;
    /**
     * Vertex count of the current mesh; zero keeps render from drawing.
     */
    private int mNumPrimitives = 0;
    /**
     * Grows by frame time and shrinks by one interval for every addTrailPoint call, so points
     * pushed by Ball also delay the next sampled point.
     */
    private float mTrailTimer = 0.0f;

    public BallTrail(GameLogic gameLogic, Ball ball) {
        super(gameLogic);

        mBall = ball;

    }

    @Override
    public void init() {
        mTexture = new Texture(Gdx.files.internal("data/textures/trail.png"));
        mTrailMesh = new SimpleGeometry(getGraphics(), Geometry.PrimitiveType.TRIANGLE_STRIP);
        mShaderProgram = ShaderUtil.createShaderFromFile(getGraphics(), Gdx.files.internal("data/shaders/trailshader.vert"), Gdx.files.internal("data/shaders/trailshader.frag"));

        // If shader creation fails, the uniform handle stays null.
        if (mShaderProgram != null) {
            mTextureHandle = mShaderProgram.getUniform("uDiffuse");
        }
    }

    @Override
    public void exit() {
        if (mShaderProgram != null) {
            mTextureHandle = null;
            mShaderProgram.dispose();
            mShaderProgram = null;
        }

        if (mTrailMesh != null) {
            mTrailMesh.dispose();
            mTrailMesh = null;
        }

        if (mTexture != null) {
            mTexture.dispose();
            mTexture = null;
        }

        mBall = null;
    }

    public void reset() {
        mElements.clear();
        mNumPrimitives = 0;
    }

    public void addTrailPoint(float x, float y, float angleNormal) {
        // The interval is spent before the duplicate check, so a rejected point still consumes it.
        mTrailTimer -= GameConsts.BALL_TRAIL_INTERVAL;

        Vector2 lastPos = new Vector2(x, y);
        // When the list is empty, the previous position is the point itself, so its direction is
        // zero.
        if (mElements.size() > 0) {
            lastPos = mElements.get(mElements.size() - 1).getPosition();
            // A point at almost the same spot as the newest one is dropped; it would add a
            // zero-length segment.
            if (Vector2.distance(lastPos, new Vector2(x, y)) < 0.0000001f) {
                return;
            }
        }

        mElements.add(new TrailElement(new Vector2(x, y), lastPos, angleNormal));

        // The oldest elements are removed from the front, keeping at most BALL_TRAIL_LENGTH.
        while (mElements.size() > GameConsts.BALL_TRAIL_LENGTH) {
            mElements.remove(0);
        }

        buildGeometry();
    }

    public void buildGeometry() {
        // With fewer than two elements a strip cannot be formed, so the old mesh and count stay as
        // they are.
        if (mElements.size() < 2) {
            return;
        }

        // Room for two vertices per element plus two more where a pair is repeated, times 3
        // position, 2 texture or 4 colour components.
        AttributeArray vertices = new AttributeArray(mElements.size() * 3 * 2 * 2);
        AttributeArray texCoords = new AttributeArray(mElements.size() * 2 * 2 * 2);
        AttributeArray colors = new AttributeArray(mElements.size() * 4 * 2 * 2);

        int index = 0;

        // Goes from newest to oldest, so the strip starts at the ball and ends at the tail.
        for (int i = mElements.size() - 1; i >= 0; --i) {
            TrailElement element1 = mElements.get(i);

            vertices.fill(element1.getPoint1().x, element1.getPoint1().y, 0.0f);
            vertices.fill(element1.getPoint2().x, element1.getPoint2().y, 0.0f);

            // v runs across the ribbon (1 on the point1 edge, 0 on point2), while u stays 0 along
            // its length.
            texCoords.fill(0.0f, 1.0f);
            texCoords.fill(0.0f, 0.0f);

            float alpha = element1.getAlpha();

            // The oldest element is forced fully transparent so the tail fades out whatever its
            // age.
            if (i == 0) {
                alpha = 0.0f;
            }

            colors.fill(GameConsts.PINGK_COLOR.x, GameConsts.PINGK_COLOR.y, GameConsts.PINGK_COLOR.z, alpha);
            colors.fill(GameConsts.PINGK_COLOR.x, GameConsts.PINGK_COLOR.y, GameConsts.PINGK_COLOR.z, alpha);

            // add degenerate vertex if reflected normal
            if (i > 0) {
                TrailElement element2 = mElements.get(i - 1);
                // Opposite normals mean the neighbouring element's point1 and point2 lie on
                // swapped sides, so this element's pair is emitted again in reverse order before
                // the strip continues.
                if (Vector2.dotProduct(element1.getNormal(), element2.getNormal()) < 0.0f) {
                    vertices.fill(element1.getPoint2().x, element1.getPoint2().y, 0.0f);
                    vertices.fill(element1.getPoint1().x, element1.getPoint1().y, 0.0f);

                    texCoords.fill(0.0f, 1.0f);
                    texCoords.fill(0.0f, 0.0f);

                    colors.fill(GameConsts.PINGK_COLOR.x, GameConsts.PINGK_COLOR.y, GameConsts.PINGK_COLOR.z, alpha);
                    colors.fill(GameConsts.PINGK_COLOR.x, GameConsts.PINGK_COLOR.y, GameConsts.PINGK_COLOR.z, alpha);
                }
            }


        }

        // Each vertex uses three floats, so this converts the filled float count into vertices.
        mNumPrimitives = vertices.getUsedCount() / 3;

        mTrailMesh.setPositions(vertices.getAttributeArray());
        mTrailMesh.setTexCoords(texCoords.getAttributeArray());
        mTrailMesh.setColors(colors.getAttributeArray());
    }

    @Override
    public void update(float deltaTime) {
        mTrailTimer += deltaTime;

        // At most one sampled point per frame; the -1 makes the normal follow the direction of
        // travel.
        if (mTrailTimer > GameConsts.BALL_TRAIL_INTERVAL) {
            addTrailPoint(mBall.getX(), mBall.getY(), -1.0f);
        }

        // Ages the elements but does not rebuild the mesh, so the drawn alpha only changes when
        // the next point is added.
        for (int i = 0; i < mElements.size(); ++i) {
            mElements.get(i).update(deltaTime);
        }

    }

    /**
     * Ages the elements and rebuilds at once, so the fade shows even when no new points arrive.
     */
    public void updateFade(float deltaTime) {
        for (int i = 0; i < mElements.size(); ++i) {
            mElements.get(i).update(deltaTime);
        }

        buildGeometry();
    }

    @Override
    public void render() {
        // After reset() the mesh still holds the old ribbon, so nothing is drawn until two new
        // points rebuild it.
        if (mNumPrimitives == 0) {
            return;
        }
        RenderStates rs = getGraphics().renderStates;
        // The vertices are already in play-field coordinates, so an identity model matrix is
        // pushed and popped afterwards to restore the previous one.
        Matrix4 modelMatrix = Matrix4.createIdentity();
        rs.pushModelMatrix();
        rs.model = modelMatrix;
        mShaderProgram.activate();

        // The sampler reads texture unit 0, matching the bind on stage 0.
        mTextureHandle.set(0);
        rs.getTextureStage(0).bindTexture(mTexture);

        // Blending lets per-vertex alpha fade the ribbon, and with culling off, triangles of
        // either winding are drawn.
        rs.blending.setEnabled(true);
        rs.blending.setBlendingMode(BlendingStates.BlendingMode.ALPHABLEND);
        rs.culling.setEnabled(false);
        rs.depthTest.setEnabled(false);
        rs.activate();

        mTrailMesh.render();

        rs.deactivate();
        mShaderProgram.deactivate();
        rs.popModelMatrix();
    }
}
