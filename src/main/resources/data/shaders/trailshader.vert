attribute vec3 aPosition;
attribute vec4 aColor;
attribute vec2 aTexCoord0;

uniform mat4 uMVPMatrix;

varying vec4 vColor;
varying vec2 vTexCoord;

void main()
{
	vColor = aColor;
	vTexCoord = aTexCoord0;
	gl_Position = uMVPMatrix * vec4(aPosition, 1.0);
}
