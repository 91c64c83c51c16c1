precision mediump float;

uniform sampler2D u_image;
// line distance in pixels and the image size in pixels
uniform float delta;
uniform float width;
uniform float height;

varying vec2 v_texCoord;

void main() {
    vec4 color = texture2D(u_image, v_texCoord);
    float luma = dot(color.rgb, vec3(0.299, 0.587, 0.114));
    vec2 pixel = v_texCoord * vec2(width, height);
    float spacing = max(delta, 1.0);
    float ink = 0.0;
    if (luma < 0.8 && mod(pixel.x + pixel.y, spacing) < 1.0) ink = 1.0;
    if (luma < 0.6 && mod(pixel.x - pixel.y, spacing) < 1.0) ink = 1.0;
    if (luma < 0.3 && mod(pixel.x + pixel.y - spacing * 0.5, spacing) < 1.0) ink = 1.0;
    gl_FragColor = vec4(vec3(1.0 - ink) * color.a, color.a);
}
