#ifdef GL_ES
precision mediump float;
#endif

uniform sampler2D uDiffuse;
// Size of one mosaic block in texture units.
uniform float uDx;
uniform float uDy;
uniform float uAlpha;
// Slow-motion direction (screen space, y down); zero when slow motion is off.
uniform float uMoveX;
uniform float uMoveY;
// Flower wave: time and amplitude in texture units.
uniform float uTime;
uniform float uWaveMax;
// Flash toward white, 0..1.
uniform float uFlashFactor;

varying vec2 vTexCoord;

void main()
{
	vec2 uv = vTexCoord;

	// flower wave
	uv.x += sin(uv.y * 20.0 + uTime * 3.0) * uWaveMax;
	uv.y += sin(uv.x * 20.0 + uTime * 2.0) * uWaveMax;

	// mosaic: snap to the centre of a block
	if (uDx > 0.0) {
		uv.x = (floor(uv.x / uDx) + 0.5) * uDx;
	}
	if (uDy > 0.0) {
		uv.y = (floor(uv.y / uDy) + 0.5) * uDy;
	}

	// slow motion: smear back along the direction of movement (texture v runs up the screen)
	vec2 smear = vec2(uMoveX, -uMoveY) * 0.004;
	vec4 color = texture2D(uDiffuse, uv);
	color += texture2D(uDiffuse, uv - smear);
	color += texture2D(uDiffuse, uv - smear * 2.0);
	color += texture2D(uDiffuse, uv - smear * 3.0);
	color *= 0.25;

	// flash
	color.rgb = mix(color.rgb, vec3(1.0), uFlashFactor);

	gl_FragColor = vec4(color.rgb, uAlpha);
}
