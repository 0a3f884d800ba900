#ifdef GL_ES
precision mediump float;
#endif

uniform sampler2D uDiffuse;
uniform float uAlpha;
uniform vec4 uColor;

varying vec2 vTexCoord;

void main()
{
	vec4 color = texture2D(uDiffuse, vTexCoord) * uColor;
	color.a *= uAlpha;
	gl_FragColor = color;
}
