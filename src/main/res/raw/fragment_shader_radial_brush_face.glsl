precision mediump float;

uniform vec4 u_color;
// 0 gives a soft edge from the centre out, 1 a hard edge
uniform float u_hardness;

varying vec2 v_texCoord;

void main() {
    float dist = length(v_texCoord - vec2(0.5)) * 2.0;
    float alpha = 1.0 - smoothstep(min(u_hardness, 0.999), 1.0, dist);
    gl_FragColor = vec4(u_color.rgb * u_color.a, u_color.a) * alpha;
}
