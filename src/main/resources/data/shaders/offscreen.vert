attribute vec3 aPosition;
attribute vec2 aTexCoord0;

varying vec2 vTexCoord;

void main()
{
	// The quad has v = 0 at its top edge, but a framebuffer texture has its origin at the
	// bottom left, so v is flipped to show the picture upright.
	vTexCoord = vec2(aTexCoord0.x, 1.0 - aTexCoord0.y);
	// The quad's corners are already in clip space.
	gl_Position = vec4(aPosition, 1.0);
}
