precision mediump float;

uniform sampler2D u_image;
uniform mat4 u_colorMatrix;
uniform vec4 u_colorOffset;
// each is 0 for no change, about -1..1
uniform float u_shadows;
uniform float u_highlights;
uniform float u_blacks;
uniform float u_whites;
uniform float u_temperature;
// 1 for no change
uniform float u_gamma;

varying vec2 v_texCoord;

void main() {
    vec4 color = texture2D(u_image, v_texCoord);
    if (color.a > 0.0) {
        color.rgb /= color.a;
    }
    color = clamp(color * u_colorMatrix + u_colorOffset, 0.0, 1.0);
    vec3 rgb = color.rgb;

    float luma = dot(rgb, vec3(0.299, 0.587, 0.114));
    rgb += u_shadows * 0.5 * (1.0 - smoothstep(0.0, 0.5, luma));
    rgb += u_highlights * 0.5 * smoothstep(0.5, 1.0, luma);

    float black = -0.25 * u_blacks;
    float white = 1.0 - 0.25 * u_whites;
    rgb = (rgb - black) / max(white - black, 0.001);

    rgb += vec3(0.1, 0.0, -0.1) * u_temperature;

    float gamma = u_gamma > 0.0 ? u_gamma : 1.0;
    rgb = pow(clamp(rgb, 0.0, 1.0), vec3(1.0 / gamma));

    gl_FragColor = vec4(rgb * color.a, color.a);
}
