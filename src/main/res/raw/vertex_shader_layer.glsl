attribute vec4 a_position;
attribute vec2 a_texCoord;

varying vec2 v_texCoord;
// where the vertex lies in the target region, 0..1 from the top left
varying vec2 v_regionCoord;

void main() {
    gl_Position = a_position;
    v_texCoord = a_texCoord;
    v_regionCoord = vec2(a_position.x * 0.5 + 0.5, 0.5 - a_position.y * 0.5);
}
