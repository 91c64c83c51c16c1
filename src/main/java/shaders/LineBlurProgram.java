/*
 * Drives a GPU blur whose strength grows with distance from the line through a start and an end
 * point, leaving a band around that line sharp. The Java side only caches uniform locations and
 * uploads values; all per-pixel work happens in the fragment source handed to the constructor.
 * Each setter looks its uniform up on first use and writes to whichever GL program is current, so
 * this program must be in use before setters run. onHandlesInvalid clears the cache so the lookups
 * repeat. Positions and sizes pass through relative and the blur radius through absolute, matching
 * the RELATIVE and ABSOLUTE tags on those uniforms.
 */
package shaders;

import android.opengl.GLES20;

import com.minonia.syncdrive.btcloud.R;

import ly.img.android.opengl.canvas.GlProgram;
import ly.img.android.opengl.canvas.GlFragmentShader;
import ly.img.android.opengl.canvas.GlVertexShader;
import ly.img.android.opengl.textures.GlVirtualMipMapTexture;

public class LineBlurProgram extends GlProgram {
    /**
     * Cached uniform locations: -1 means not yet looked up, and the matching setter replaces it
     * with getUniform's result on its first call.
     */
    private int imageLocation = -1;
    private int lodRectLocation = -1;

    private int sizeLocation = -1;
    private int gradientSizeLocation = -1;
    private int texSizeLocation = -1;

    private int endPositionLocation = -1;

    private int offsetLocation = -1;
    private int deltaLocation = -1;
    private int startPositionLocation = -1;
    private int blurRadiusLocation = -1;

    public LineBlurProgram() {
        // The shader projects the pixel's offset from u_startPosition onto the unit normal of the
        // start-to-end line to get its perpendicular distance. It maps (distance − u_size) /
        // u_gradientSize through smoothstep to scale u_blurRadius, so pixels within u_size stay
        // sharp and the blur is full from u_size + u_gradientSize on. It then takes 11 samples
        // along u_delta for t = −5..5, weighted 1 − |t/5|. The two end weights are 0, and the
        // weights always sum to 5. For example, radius 20 gives lod = log2(20/5) = 2.
        super(
                new GlVertexShader(R.raw.vertex_shader_offset),
                new GlFragmentShader(
                        "precision highp float;\n" +
                                "\n" +
                                "virtualMipMap2D#u_image#// use textureVirtualMipMap2D to access it, it's magic. See GlProgramProcessor for more details.\n" +
                                "uniform #ABSOLUTE float u_blurRadius;\n" +
                                "uniform #RELATIVE float u_gradientSize;\n" +
                                "uniform #RELATIVE float u_size;\n" +
                                "\n" +
                                "uniform #RELATIVE vec2 u_startPosition;\n" +
                                "uniform #RELATIVE vec2 u_endPosition;\n" +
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
                                "    vec2 normal = normalize(vec2(u_startPosition.y - u_endPosition.y, u_endPosition.x - u_startPosition.x));\n" +
                                "\n" +
                                "    float radius = u_blurRadius * smoothstep(\n" +
                                "    0.0,\n" +
                                "    1.0,\n" +
                                "    (abs(dot(v_texCoord - u_startPosition, normal)) - u_size) / u_gradientSize\n" +
                                "    );\n" +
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

    public void setOffset(float x0, float y0, float x1, float y1) {
        if (offsetLocation == -1) {
            offsetLocation = getUniform("offset");
        }
        GLES20.glUniform4f(offsetLocation, x0, y0, x1, y1);
    }

    public void setBlurRadius(float blurRadius) {
        // absolute converts the radius before upload. The shader multiplies it by the smoothstep
        // factor, so 0 makes every sample offset zero and leaves each pixel at its own colour.
        blurRadius = absolute(blurRadius);

        if (blurRadiusLocation == -1) {
            blurRadiusLocation = getUniform("u_blurRadius");
        }
        GLES20.glUniform1f(blurRadiusLocation, blurRadius);
    }

    public void setDelta(float x, float y) {
        // Every sample lies along this one vector, so it sets the blur direction, and its length
        // scales the spread together with the radius.
        if (deltaLocation == -1) {
            deltaLocation = getUniform("u_delta");
        }
        GLES20.glUniform2f(deltaLocation, x, y);
    }

    /**
     * Same relative conversion as setStartPosition; the shader's normal is built from the two points.
     */
    public void setEndPosition(float x, float y) {
        // The normal is normalize(start − end rotated a quarter turn), so start and end must
        // differ for the distance to be defined.
        float[] point = relative(x, y);

        if (endPositionLocation == -1) {
            endPositionLocation = getUniform("u_endPosition");
        }
        GLES20.glUniform2fv(endPositionLocation, 1, point, 0);
    }

    @Override
    public void onHandlesInvalid() {
        // Resets every cached location so that each setter queries getUniform again on its next
        // call; a new location field has to be reset here as well.
        imageLocation = -1;
        lodRectLocation = -1;

        sizeLocation = -1;
        gradientSizeLocation = -1;
        texSizeLocation = -1;

        endPositionLocation = -1;

        offsetLocation = -1;
        deltaLocation = -1;
        startPositionLocation = -1;
        blurRadiusLocation = -1;
    }

    /**
     * Passed through relative as a RELATIVE value; zero makes the smoothstep argument divide by zero.
     */
    public void setGradientSize(float gradientSize) {
        gradientSize = relative(gradientSize);

        if (gradientSizeLocation == -1) {
            gradientSizeLocation = getUniform("u_gradientSize");
        }
        GLES20.glUniform1f(gradientSizeLocation, gradientSize);
    }

    public void setImage(GlVirtualMipMapTexture texture) {
        if (imageLocation == -1) {
            // Both lookups use u_image with the prefixes tex and lodRect, the names tied to the
            // virtualMipMap2D declaration of u_image in the fragment source.
            imageLocation = getUniform("tex" + "u_image");
        }
        if (lodRectLocation == -1) {
            lodRectLocation = getUniform("lodRectu_image");
        }
        // Bind to unit 0 first, then upload texture.getLodRectCount() ivec4 LOD rectangles from lodRect.
        texture.bindTexture(imageLocation, GLES20.GL_TEXTURE0);
        int[] lodRect = texture.getLodRectValues();

        GLES20.glUniform4iv(lodRectLocation, texture.getLodRectCount(), lodRect, 0);
    }

    /**
     * Passed through relative as a RELATIVE value; it is the half-width of the unblurred band around the
     * line.
     */
    public void setSize(float size) {
        // Example in converted units: with size 0.1 and gradient size 0.2, a pixel 0.2 from the
        // line gets (0.2 − 0.1) / 0.2 = 0.5, smoothstep 0.5, so half the blur radius.
        size = relative(size);

        if (sizeLocation == -1) {
            sizeLocation = getUniform("u_size");
        }
        GLES20.glUniform1f(sizeLocation, size);
    }

    /**
     * Converted by relative, as both RELATIVE positions are.
     */
    public void setStartPosition(float x, float y) {
        float[] point = relative(x, y);

        if (startPositionLocation == -1) {
            startPositionLocation = getUniform("u_startPosition");
        }
        GLES20.glUniform2fv(startPositionLocation, 1, point, 0);
    }

    public void setTexSize(float width, float height) {
        // The shader divides each sample offset by this size to turn delta × percent × radius into
        // texture coordinates. For example, radius 20 at width 1000 moves the outermost sample by
        // 0.02 × delta.x.
        if (texSizeLocation == -1) {
            texSizeLocation = getUniform("u_texSize");
        }
        GLES20.glUniform2f(texSizeLocation, width, height);
    }
}
