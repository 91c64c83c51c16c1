precision mediump float;

uniform sampler2D u_image;
// size of one pixel in texture coordinates
uniform vec2 u_pixelDimension;
uniform float u_sharpness;

varying vec2 v_texCoord;

void main() {
    vec4 color = texture2D(u_image, v_texCoord);
    vec4 around = texture2D(u_image, v_texCoord + vec2(u_pixelDimension.x, 0.0))
        + texture2D(u_image, v_texCoord - vec2(u_pixelDimension.x, 0.0))
        + texture2D(u_image, v_texCoord + vec2(0.0, u_pixelDimension.y))
        + texture2D(u_image, v_texCoord - vec2(0.0, u_pixelDimension.y));
    gl_FragColor = clamp(color + (color * 4.0 - around) * u_sharpness, 0.0, 1.0);
}
