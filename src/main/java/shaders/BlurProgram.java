/*
 * Blurs an image along one direction using a fragment shader given inline and sampled from a
 * virtual mip-map texture. For each fragment the shader reads 11 samples at t = -5..5 along
 * u_delta, covering -radius..+radius pixels. It weights each sample by 1 - |t|/5, divides by the
 * summed weight and clamps the result to 0..1. Uniform locations are cached lazily and reset by
 * onHandlesInvalid. The radius, delta, texture size and texture binding must all be set before
 * drawing, because the sample positions depend on every one of them.
 */
package shaders;

import android.opengl.GLES20;

import com.minonia.syncdrive.btcloud.R;

import ly.img.android.opengl.canvas.GlProgram;
import ly.img.android.opengl.canvas.GlFragmentShader;
import ly.img.android.opengl.canvas.GlVertexShader;
import ly.img.android.opengl.textures.GlVirtualMipMapTexture;

public class BlurProgram extends GlProgram {

    private int texImageHandle = -1, lodRectImageHandle = -1, texSizeHandle = -1, offsetHandle = -1, deltaHandle = -1,
            blurRadiusHandle = -1;

    /**
     * In the shader, a sample's offset is u_delta * (t/5) * radius / u_texSize, so u_texSize turns
     * a pixel distance into texture coordinates. The level of detail is log2(radius/5), clamped at
     * 0. For radius 20 that gives lod 2, and the outermost samples lie 20 pixels away along
     * u_delta. The weights sum to 1 + 2*(0.8+0.6+0.4+0.2+0) = 5, and the samples at t = ±5 add
     * nothing. max(total, EPSILON) keeps the division defined.
     */
    public BlurProgram() {
        super(
                new GlVertexShader(R.raw.vertex_shader_offset),
                new GlFragmentShader(
                        "" +
                                "precision highp float;\n" +
                                "\n" +
                                "virtualMipMap2D#u_image#" +
                                "// use textureVirtualMipMap2D to access it, it's magic. See GlProgramProcessor for more details.\n" +
                                "\n" +
                                "uniform #ABSOLUTE float u_blurRadius;\n" +
                                "\n" +
                                "uniform vec2 u_delta;\n" +
                                "uniform vec2 u_texSize;\n" +
                                "\n" +
                                "varying vec2 v_texCoord;\n" +
                                "\n" +
                                "const float blurSteps = 5.0;\n" +
                                "const float EPSILON = 0.000001;\n" +
                                "\n" +
                                "void main() {\n" +
                                "    vec4 color = vec4(0.0);\n" +
                                "    float total = 0.0;\n" +
                                "\n" +
                                "    float radius = u_blurRadius;\n" +
                                "\n" +
                                "    float percent;\n" +
                                "    float weight;\n" +
                                "    vec4 samplePix;\n" +
                                "\n" +
                                "    float lod = max(log2(radius / blurSteps), 0.0);\n" +
                                "    for (float t = -blurSteps; t <= blurSteps; t++) {\n" +
                                "        percent = t / blurSteps;\n" +
                                "\n" +
                                "        samplePix = textureVirtualMipMap2D(u_image, v_texCoord + u_delta * percent * radius / " +
                                "u_texSize, lod);\n" +
                                "\n" +
                                "        weight = (1.0 - abs(percent));\n" +
                                "        color += samplePix * weight;\n" +
                                "        total += weight;\n" +
                                "    }\n" +
                                "\n" +
                                "    color /= max(total, EPSILON);\n" +
                                "\n" +
                                "    gl_FragColor = clamp(color, 0.0, 1.0);\n" +
                                "}\n",
                        false,
                        GlVirtualMipMapTexture.VirtualTextureType.NATIVE_MIP_MAP,
                        1
                )
        );
    }

    @Override
    public void onHandlesInvalid() {
        texImageHandle = -1;
        lodRectImageHandle = -1;
        texSizeHandle = -1;
        offsetHandle = -1;
        deltaHandle = -1;
        blurRadiusHandle = -1;
    }

    /**
     * The four values are packed into one vec4 uniform named offset, in the order scale,
     * translateX, translateY, aspectRatio.
     */
    public void setOffset(float scale, float translateX, float translateY, float aspectRatio) {
        if (offsetHandle == -1) offsetHandle = getUniform("offset");
        GLES20.glUniform4f(offsetHandle, scale, translateX, translateY, aspectRatio);
    }

    public void setBlurRadius(float blurRadius) {
        // The radius is passed through absolute() before upload, and the shader declares this uniform as
        // #ABSOLUTE.
        float finalBlurRadius = absolute(blurRadius);
        if (blurRadiusHandle == -1) blurRadiusHandle = getUniform("u_blurRadius");
        GLES20.glUniform1f(blurRadiusHandle, finalBlurRadius);
    }

    /**
     * Sets the direction of the sample line. Its length multiplies the pixel reach, so a unit
     * vector makes the blur extend exactly the radius.
     */
    public void setDelta(float x, float y) {
        if (deltaHandle == -1) deltaHandle = getUniform("u_delta");
        GLES20.glUniform2f(deltaHandle, x, y);
    }

    /**
     * The two locations are the image name u_image with the prefixes tex and lodRect, matching the
     * virtualMipMap2D#u_image# declaration in the shader. The texture is bound to unit 0 and its
     * LOD rectangles are uploaded to the array uniform.
     */
    public void bindVirtualTexture(GlVirtualMipMapTexture virtualMipMapTexture) {
        if (texImageHandle == -1) texImageHandle = getUniform("texu_image");
        if (lodRectImageHandle == -1) lodRectImageHandle = getUniform("lodRectu_image");
        virtualMipMapTexture.bindTexture(texImageHandle, GLES20.GL_TEXTURE0);
        int[] lodRect = virtualMipMapTexture.getLodRectValues();
        // Uploads getLodRectCount() ivec4 entries from the lod rectangle array, so the array must hold at least
        // 4 * getLodRectCount() ints.
        GLES20.glUniform4iv(lodRectImageHandle, virtualMipMapTexture.getLodRectCount(), lodRect, 0);
    }

    /**
     * Give the texture size in pixels. The shader divides pixel offsets by it, so a zero component
     * makes the sample coordinates undefined.
     */
    public void setTexSize(float x, float y) {
        if (texSizeHandle == -1) texSizeHandle = getUniform("u_texSize");
        GLES20.glUniform2f(texSizeHandle, x, y);
    }
}
