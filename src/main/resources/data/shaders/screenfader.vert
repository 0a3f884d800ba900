attribute vec3 aPosition;

void main()
{
	// The quad's corners are already in clip space.
	gl_Position = vec4(aPosition, 1.0);
}
