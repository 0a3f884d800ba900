// Model: vertex colour, positions in model space
attribute vec4 aPosition;
attribute vec4 aColor;
uniform mat4 uMVPMatrix;
varying vec4 vColor;

void main() {
	vColor = aColor;
	gl_Position = uMVPMatrix * aPosition;
}
