precision mediump float;

uniform sampler2D u_image;
// tiles of texRes x texRes pixels, one a blue level, hTileCount across and vTileCount down
uniform sampler2D u_lutTexture;
uniform float u_hTileCount;
uniform float u_vTileCount;
uniform float u_texRes;
uniform float u_intensity;

varying vec2 v_texCoord;

vec2 lutCoord(vec3 rgb, float slice) {
    vec2 inTile = (rgb.rg * (u_texRes - 1.0) + 0.5) / u_texRes;
    float column = mod(slice, u_hTileCount);
    float row = floor(slice / u_hTileCount);
    return vec2((column + inTile.x) / u_hTileCount, (row + inTile.y) / u_vTileCount);
}

void main() {
    vec4 color = texture2D(u_image, v_texCoord);
    vec3 rgb = color.a > 0.0 ? color.rgb / color.a : color.rgb;
    float blue = rgb.b * (u_texRes - 1.0);
    float slice0 = floor(blue);
    float slice1 = min(slice0 + 1.0, u_texRes - 1.0);
    vec3 lut = mix(texture2D(u_lutTexture, lutCoord(rgb, slice0)).rgb,
                   texture2D(u_lutTexture, lutCoord(rgb, slice1)).rgb,
                   blue - slice0);
    rgb = mix(rgb, lut, u_intensity);
    gl_FragColor = vec4(rgb * color.a, color.a);
}
