/*
 * Checks Matrix4 by applying matrices to row vectors, as the shaders do, and checks Vector2
 * headings, the MathUtil angle helpers, easing, and the weights in RandomChooser.
 */
package com.belnonia.Bauzoid.math;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MathTest {
	private static final float EPS = 1e-4f;

	/** v * m for a row vector (x, y, z, 1), as the shaders apply toGLMatrix(). */
	private static float[] transform(Matrix4 m, float x, float y, float z) {
		// Element (row r, column c) sits at e[r * 4 + c], so out[c] sums v[r] times row r's entry
		// in column c, giving v * m.
		float[] e = m.toGLMatrix();
		float[] v = {x, y, z, 1};
		float[] out = new float[4];
		for (int c = 0; c < 4; c++) {
			for (int r = 0; r < 4; r++) {
				out[c] += v[r] * e[r * 4 + c];
			}
		}
		return out;
	}

	@Test
	public void matricesComposeInCallersOrderAndOrthoMapsTheBoard() {
		// Sprite: scale first, then translate.
		Matrix4 m = Matrix4.multiply(Matrix4.createScale(2, 3, 1), Matrix4.createTranslation(10, 20, 0));
		float[] p = transform(m, 1, 1, 0);
		assertEquals(12, p[0], EPS);
		assertEquals(23, p[1], EPS);
		// Rotation about z by 90 degrees turns +x into +y.
		p = transform(Matrix4.createRotationZ(90), 1, 0, 0);
		assertEquals(0, p[0], EPS);
		assertEquals(1, p[1], EPS);

		// Top and bottom are passed as 479 and 0, so virtual y grows downward: (0, 0) lands at
		// clip (-1, 1) and (799, 479) at (1, -1).
		Matrix4 ortho = Matrix4.createOrtho(0, 799, 479, 0, 0, 1);
		float[] topLeft = transform(ortho, 0, 0, 0);
		float[] bottomRight = transform(ortho, 799, 479, 0);
		assertEquals(-1, topLeft[0], EPS);
		assertEquals(1, topLeft[1], EPS);
		assertEquals(1, bottomRight[0], EPS);
		assertEquals(-1, bottomRight[1], EPS);
		// z must lie within [-w, w] to stay inside the clip volume.
		assertTrue(topLeft[2] >= -topLeft[3] && topLeft[2] <= topLeft[3]);

		// A point in front of a camera at -z looking at the origin lands inside the clip volume.
		Matrix4 viewProjection = Matrix4.multiply(Matrix4.createLookAt(0, 0, -10, 0, 0, 0, 0, 1, 0), Matrix4.createPerspective(45, 1, 1, 100));
		float[] c = transform(viewProjection, 0, 1, 0);
		// w > 0 puts the point in front of the camera, and |z| < w keeps it between the near and
		// far planes.
		assertTrue(c[3] > 0 && Math.abs(c[2]) < c[3]);
		assertTrue("up stays up", c[1] > 0);
	}

	@Test
	public void anglesFollowTheBallsHeading() {
		// Headings are in degrees: 90 is +x, 180 is -y and 270 is -x.
		Vector2 east = Vector2.fromRotation(90);
		assertEquals(1, east.x, EPS);
		assertEquals(0, east.y, EPS);
		assertEquals(90, east.getAngle(), EPS);
		assertEquals(180, new Vector2(0, -1).getAngle(), EPS);
		assertEquals(270, new Vector2(-3, 0).getAngle(), EPS);

		Vector2 v = new Vector2(3, 4);
		// setLength keeps the direction: (3, 4) has length 5, so scaling to 10 doubles it to (6,
		// 8).
		v.setLength(10);
		assertEquals(6, v.x, EPS);
		assertEquals(8, v.y, EPS);

		assertEquals(270, MathUtil.stayInDegrees0to360(-90), EPS);
		assertEquals(0, MathUtil.stayInDegrees0to360(720), EPS);
		// The turn is measured across the 360 wrap and is the same in both orders, so 350 to 10 is
		// 20.
		assertEquals(20, MathUtil.turnDegrees(350, 10), EPS);
		assertEquals(20, MathUtil.turnDegrees(10, 350), EPS);
		assertEquals(180, MathUtil.turnDegrees(0, 180), EPS);
		assertEquals(1, MathUtil.sin(90), EPS);
		assertEquals(0.5f, Interpolation.simpleEaseInOut(0.5f), EPS);
		assertEquals(1, Interpolation.simpleEaseInOut(1), EPS);
	}

	@Test
	public void randomChooserFollowsTheWeights() {
		assertEquals(-1, new RandomChooser().chooseEntry());

		RandomChooser chooser = new RandomChooser();
		chooser.addEntry(7, 1);
		chooser.addEntry(8, 3);
		// The zero-weight entry is never drawn, and weights 1:3 give 8 three times in four, so
		// about 3000 of 4000 draws, within 200.
		chooser.addEntry(9, 0);
		int eights = 0;
		for (int i = 0; i < 4000; i++) {
			int value = chooser.chooseEntry();
			assertTrue(value == 7 || value == 8);
			if (value == 8) {
				eights++;
			}
		}
		assertEquals(3000, eights, 200);
	}
}
