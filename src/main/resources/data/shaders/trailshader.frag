#ifdef GL_ES
precision mediump float;
#endif

uniform sampler2D uDiffuse;

varying vec4 vColor;
varying vec2 vTexCoord;

void main()
{
	gl_FragColor = texture2D(uDiffuse, vTexCoord) * vColor;
}
