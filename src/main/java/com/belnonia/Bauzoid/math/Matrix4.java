package com.belnonia.Bauzoid.math;

/**
 * 4x4 matrix for row vectors: a point transforms as v * M, so the translation lies in the last
 * row and multiply(a, b) applies a first, then b.
 */
public class Matrix4 {
	/** Elements, m[row * 4 + column] */
	private float[] m = new float[16];

	private Matrix4() {
	}

	private static Matrix4 fromRows(float... values) {
		Matrix4 result = new Matrix4();
		System.arraycopy(values, 0, result.m, 0, 16);
		return result;
	}

	public static Matrix4 createIdentity() {
		return createScale(1, 1, 1);
	}

	/**
	 * Multiplies two matrices.
	 * @param a The transformation applied first.
	 * @param b The transformation applied second.
	 * @return a * b
	 */
	public static Matrix4 multiply(Matrix4 a, Matrix4 b) {
		Matrix4 result = new Matrix4();
		for (int row = 0; row < 4; row++) {
			for (int col = 0; col < 4; col++) {
				float sum = 0;
				for (int k = 0; k < 4; k++) {
					sum += a.m[row * 4 + k] * b.m[k * 4 + col];
				}
				result.m[row * 4 + col] = sum;
			}
		}
		return result;
	}

	public static Matrix4 createScale(float x, float y, float z) {
		return fromRows(
				x, 0, 0, 0,
				0, y, 0, 0,
				0, 0, z, 0,
				0, 0, 0, 1);
	}

	public static Matrix4 createTranslation(float x, float y, float z) {
		return fromRows(
				1, 0, 0, 0,
				0, 1, 0, 0,
				0, 0, 1, 0,
				x, y, z, 1);
	}

	/**
	 * Rotation about the y axis.
	 * @param degrees Angle in degrees.
	 * @return The rotation matrix.
	 */
	public static Matrix4 createRotationY(float degrees) {
		float c = (float)Math.cos(MathUtil.degToRad(degrees));
		float s = (float)Math.sin(MathUtil.degToRad(degrees));
		return fromRows(
				c, 0, -s, 0,
				0, 1, 0, 0,
				s, 0, c, 0,
				0, 0, 0, 1);
	}

	/**
	 * Rotation about the z axis, from +x towards +y.
	 * @param degrees Angle in degrees.
	 * @return The rotation matrix.
	 */
	public static Matrix4 createRotationZ(float degrees) {
		float c = (float)Math.cos(MathUtil.degToRad(degrees));
		float s = (float)Math.sin(MathUtil.degToRad(degrees));
		return fromRows(
				c, s, 0, 0,
				-s, c, 0, 0,
				0, 0, 1, 0,
				0, 0, 0, 1);
	}

	/**
	 * Orthographic projection mapping the box to clip space, as glOrtho does.
	 * @return The projection matrix.
	 */
	public static Matrix4 createOrtho(float left, float right, float bottom, float top, float near, float far) {
		return fromRows(
				2 / (right - left), 0, 0, 0,
				0, 2 / (top - bottom), 0, 0,
				0, 0, -2 / (far - near), 0,
				-(right + left) / (right - left), -(top + bottom) / (top - bottom), -(far + near) / (far - near), 1);
	}

	/**
	 * Perspective projection, as gluPerspective does.
	 * @param fovDegrees Vertical field of view in degrees.
	 * @param aspect Width / height.
	 * @return The projection matrix.
	 */
	public static Matrix4 createPerspective(float fovDegrees, float aspect, float near, float far) {
		float f = 1.0f / (float)Math.tan(MathUtil.degToRad(fovDegrees) / 2);
		return fromRows(
				f / aspect, 0, 0, 0,
				0, f, 0, 0,
				0, 0, (far + near) / (near - far), -1,
				0, 0, 2 * far * near / (near - far), 0);
	}

	/**
	 * View matrix for a camera at eye looking at target, as gluLookAt does.
	 * @return The view matrix.
	 */
	public static Matrix4 createLookAt(float eyeX, float eyeY, float eyeZ, float targetX, float targetY, float targetZ, float upX, float upY, float upZ) {
		// forward
		float fx = targetX - eyeX, fy = targetY - eyeY, fz = targetZ - eyeZ;
		float len = (float)Math.sqrt(fx * fx + fy * fy + fz * fz);
		fx /= len; fy /= len; fz /= len;
		// side = forward x up
		float sx = fy * upZ - fz * upY, sy = fz * upX - fx * upZ, sz = fx * upY - fy * upX;
		len = (float)Math.sqrt(sx * sx + sy * sy + sz * sz);
		sx /= len; sy /= len; sz /= len;
		// up = side x forward
		float ux = sy * fz - sz * fy, uy = sz * fx - sx * fz, uz = sx * fy - sy * fx;
		return fromRows(
				sx, ux, -fx, 0,
				sy, uy, -fy, 0,
				sz, uz, -fz, 0,
				-(sx * eyeX + sy * eyeY + sz * eyeZ), -(ux * eyeX + uy * eyeY + uz * eyeZ), fx * eyeX + fy * eyeY + fz * eyeZ, 1);
	}

	/**
	 * Returns the elements in the order glUniformMatrix4fv takes them without transposing.
	 * @return 16 floats, column-major for column vectors.
	 */
	public float[] toGLMatrix() {
		return m.clone();
	}
}
