attribute vec4 a_position;
attribute vec2 a_texCoord;

// left, top, right, bottom of the texture coordinates the rect covers; all zero leaves them 0..1
uniform vec4 offset;

varying vec2 v_texCoord;

void main() {
    gl_Position = a_position;
    v_texCoord = offset == vec4(0.0) ? a_texCoord : mix(offset.xy, offset.zw, a_texCoord);
}
