attribute vec4 a_position;
attribute vec2 a_texCoord;

// x: scale, y and z: translation of the texture coordinates; all zero leaves them as they are
uniform vec4 offset;

varying vec2 v_texCoord;

void main() {
    gl_Position = a_position;
    float scale = offset.x == 0.0 ? 1.0 : offset.x;
    v_texCoord = a_texCoord * scale + offset.yz;
}
