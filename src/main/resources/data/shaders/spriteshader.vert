attribute vec3 aPosition;
attribute vec2 aTexCoord0;

uniform mat4 uMVPMatrix;

varying vec2 vTexCoord;

void main()
{
	vTexCoord = aTexCoord0;
	gl_Position = uMVPMatrix * vec4(aPosition, 1.0);
}
