/*
 * Drives a GPU blur that ramps along a direction: no blur at the start point, rising smoothly to
 * the full radius at the end point and staying full beyond it. The Java side only caches uniform
 * locations and uploads values, while the fragment source in the constructor does the sampling.
 * Setters look up their uniform on first use and write to the current program, so this program
 * must be in use first, and onHandlesInvalid clears the cache. Positions go through relative and
 * the radius through absolute, matching the tags on their uniform declarations.
 */
package shaders;

import android.opengl.GLES20;

import com.minonia.syncdrive.btcloud.R;

import ly.img.android.opengl.canvas.GlProgram;
import ly.img.android.opengl.canvas.GlFragmentShader;
import ly.img.android.opengl.canvas.GlVertexShader;
import ly.img.android.opengl.textures.GlVirtualMipMapTexture;

public class LinearBlurProgram extends GlProgram {
    /**
     * Uniform locations cached per setter; -1 marks one still to be fetched with getUniform.
     */
    private int imageLocation = -1;
    private int lodRectLocation = -1;

    private int texSizeLocation = -1;

    private int endPositionLocation = -1;

    private int offsetLocation = -1;
    private int deltaLocation = -1;
    private int startPositionLocation = -1;
    private int blurRadiusLocation = -1;

    public LinearBlurProgram() {
        // The start-to-end vector and the pixel's offset from start both have y divided by the
        // aspect width/height. The shader then projects the pixel onto the line as t = dot(offset,
        // vector) / dot(vector, vector), clamped to 0..1. For example, a pixel a quarter of the
        // way along gets t = 0.25 and smoothstep 0.15625, about 16% of u_blurRadius, while halfway
        // gives exactly half. Pixels behind the start clamp to 0 and stay sharp. Sampling is the
        // same 11-tap tent, with weights 1 − |t/5| summing to 5.
        super(
                new GlVertexShader(R.raw.vertex_shader_offset),
                new GlFragmentShader(
                        "precision highp float;\n" +
                                "\n" +
                                "virtualMipMap2D#u_image#// use textureVirtualMipMap2D to access it, it's magic. See GlProgramProcessor for more details.\n" +
                                "uniform #ABSOLUTE float u_blurRadius;\n" +
                                "\n" +
                                "uniform #RELATIVE vec2 u_startPosition;\n" +
                                "uniform #RELATIVE vec2 u_endPosition;\n" +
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
                                "    float aspect = u_texSize.x / u_texSize.y;\n" +
                                "\n" +
                                "    vec2 vector = u_endPosition - u_startPosition;\n" +
                                "    vector.y /= aspect;\n" +
                                "\n" +
                                "    vec2 vector2 = v_texCoord - u_startPosition;\n" +
                                "    vector2.y /= aspect;\n" +
                                "\n" +
                                "    float radius = smoothstep(0.0, 1.0, abs(clamp(dot(vector2, vector) / dot(vector, vector), 0.0, 1.0))) * u_blurRadius;\n" +
                                "\n" +
                                "    float percent;\n" +
                                "    float weight;\n" +
                                "    vec4 samplePix;\n" +
                                "\n" +
                                "    float lod = max(log2(radius / blurSteps), 0.0);\n" +
                                "    for (float t = -blurSteps; t <= blurSteps; t++) {\n" +
                                "        percent = t / blurSteps;\n" +
                                "\n" +
                                "        samplePix = textureVirtualMipMap2D(u_image, v_texCoord + u_delta * percent * radius / u_texSize, lod);\n" +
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
        imageLocation = -1;
        lodRectLocation = -1;

        texSizeLocation = -1;

        endPositionLocation = -1;

        offsetLocation = -1;
        deltaLocation = -1;
        startPositionLocation = -1;
        blurRadiusLocation = -1;
    }

    public void setOffset(float x0, float y0, float x1, float y1) {
        if (offsetLocation == -1) {
            offsetLocation = getUniform("offset");
        }
        GLES20.glUniform4f(offsetLocation, x0, y0, x1, y1);
    }

    public void setBlurRadius(float blurRadius) {
        // The value is converted by absolute. A radius of 0 makes every sample offset zero, so
        // pixels keep their own colour even at the far end.
        blurRadius = absolute(blurRadius);

        if (blurRadiusLocation == -1) {
            blurRadiusLocation = getUniform("u_blurRadius");
        }
        GLES20.glUniform1f(blurRadiusLocation, blurRadius);
    }

    public void setDelta(float x, float y) {
        // All 11 samples for a pixel step along this vector. Its direction is the blur direction,
        // and its length multiplies the spread.
        if (deltaLocation == -1) {
            deltaLocation = getUniform("u_delta");
        }
        GLES20.glUniform2f(deltaLocation, x, y);
    }

    /**
     * Same relative conversion as setStartPosition; if start equals end, the shader divides by a zero dot
     * product.
     */
    public void setEndPosition(float x, float y) {
        float[] point = relative(x, y);

        if (endPositionLocation == -1) {
            endPositionLocation = getUniform("u_endPosition");
        }
        GLES20.glUniform2fv(endPositionLocation, 1, point, 0);
    }

    public void setImage(GlVirtualMipMapTexture texture) {
        if (imageLocation == -1) {
            // The names are u_image with the prefixes tex and lodRect, tied to the virtualMipMap2D
            // declaration in the fragment source.
            imageLocation = getUniform("tex" + "u_image");
        }
        if (lodRectLocation == -1) {
            lodRectLocation = getUniform("lodRectu_image");
        }
        // The texture binds to unit 0 before its LOD rectangles are read, and texture.getLodRectCount() gives
        // how many ivec4 entries are uploaded from lodRect.
        texture.bindTexture(imageLocation, GLES20.GL_TEXTURE0);
        int[] lodRect = texture.getLodRectValues();

        GLES20.glUniform4iv(lodRectLocation, texture.getLodRectCount(), lodRect, 0);
    }

    public void setStartPosition(float x, float y) {
        // Converted like the end point; the projection is measured from here, so this is where the
        // blur is zero.
        float[] point = relative(x, y);

        if (startPositionLocation == -1) {
            startPositionLocation = getUniform("u_startPosition");
        }
        GLES20.glUniform2fv(startPositionLocation, 1, point, 0);
    }

    public void setTexSize(float width, float height) {
        // Used twice in the shader: the width/height ratio rescales y in the projection, and the
        // size divides the sample offsets into texture coordinates.
        if (texSizeLocation == -1) {
            texSizeLocation = getUniform("u_texSize");
        }
        GLES20.glUniform2f(texSizeLocation, width, height);
    }
}
