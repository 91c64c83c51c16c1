precision mediump float;

uniform vec4 u_background_color;

void main() {
    gl_FragColor = vec4(u_background_color.rgb * u_background_color.a, u_background_color.a);
}
