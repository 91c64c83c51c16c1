precision mediump float;

uniform sampler2D u_image;
uniform mat4 u_colorMatrix;
uniform vec4 u_colorOffset;
// the visible range: centre x, centre y, width, height as fractions of the region
uniform vec4 u_outsideRangeRect;
uniform vec4 u_outsideLineColor;
uniform float u_outsideLineAspect;

varying vec2 v_texCoord;
varying vec2 v_regionCoord;

void main() {
    vec4 color = texture2D(u_image, v_texCoord);
    if (color.a > 0.0) {
        color.rgb /= color.a;
    }
    color = clamp(color * u_colorMatrix + u_colorOffset, 0.0, 1.0);
    vec2 distance = abs(v_regionCoord - u_outsideRangeRect.xy) * 2.0;
    if (distance.x > u_outsideRangeRect.z || distance.y > u_outsideRangeRect.w) {
        // outside the range the sticker shows as diagonal lines in the line colour
        float line = step(0.5, fract((v_regionCoord.x * u_outsideLineAspect + v_regionCoord.y) * 40.0));
        color = vec4(u_outsideLineColor.rgb, u_outsideLineColor.a * color.a * line);
    }
    gl_FragColor = vec4(color.rgb * color.a, color.a);
}
