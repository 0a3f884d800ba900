#ifdef GL_ES
precision mediump float;
#endif

// Fade colour in rgb, its opacity in a.
uniform vec4 uAlpha;

void main()
{
	gl_FragColor = uAlpha;
}
