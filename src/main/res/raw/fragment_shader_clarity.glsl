precision mediump float;

uniform sampler2D u_image;
uniform vec2 u_pixelDimension;
uniform float u_clarity;
uniform mat4 u_colorMatrix;
uniform vec4 u_colorOffset;

varying vec2 v_texCoord;

void main() {
    vec4 color = texture2D(u_image, v_texCoord);
    // local mean over a wide cross, the detail above it is raised by clarity
    vec4 mean = vec4(0.0);
    for (float i = 1.0; i <= 4.0; i++) {
        vec2 d = u_pixelDimension * i * 2.0;
        mean += texture2D(u_image, v_texCoord + vec2(d.x, 0.0)) + texture2D(u_image, v_texCoord - vec2(d.x, 0.0))
            + texture2D(u_image, v_texCoord + vec2(0.0, d.y)) + texture2D(u_image, v_texCoord - vec2(0.0, d.y));
    }
    mean /= 16.0;
    color = clamp(color + (color - mean) * u_clarity, 0.0, 1.0);
    gl_FragColor = clamp(color * u_colorMatrix + u_colorOffset, 0.0, 1.0);
}
