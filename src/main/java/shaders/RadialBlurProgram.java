/*
 * Drives a GPU blur that keeps a circle around one point sharp and increases the blur across a
 * ring outside it, reaching full strength beyond the ring. The Java side only caches uniform
 * locations and uploads values; the fragment source passed to the constructor does the per-pixel
 * work. Each setter fetches its uniform location the first time and writes into the current
 * program, so this program must be in use first. onHandlesInvalid drops the cached locations so
 * they are fetched again. The centre, size and gradient go through relative and the radius through
 * absolute, following the uniform tags.
 */
package shaders;

import android.opengl.GLES20;

import com.minonia.syncdrive.btcloud.R;

import ly.img.android.opengl.canvas.GlProgram;
import ly.img.android.opengl.canvas.GlFragmentShader;
import ly.img.android.opengl.canvas.GlVertexShader;
import ly.img.android.opengl.textures.GlVirtualMipMapTexture;

public class RadialBlurProgram extends GlProgram {
    /**
     * Locations for each uniform, fetched lazily; -1 stands for not fetched.
     */
    private int imageLocation = -1;
    private int lodRectLocation = -1;

    private int sizeLocation = -1;
    private int gradientSizeLocation = -1;
    private int texSizeLocation = -1;

    private int offsetLocation = -1;
    private int deltaLocation = -1;
    private int startPositionLocation = -1;
    private int blurRadiusLocation = -1;

    public RadialBlurProgram() {
        // The pixel's offset from u_startPosition has y divided by the aspect width/height. Its
        // length is compared with u_size and u_gradientSize, both also divided by aspect. For
        // example, with aspect 2, size 0.2 and gradient 0.2 both become 0.1, so a pixel at
        // distance 0.15 gets (0.15 − 0.1) / 0.1 = 0.5, smoothstep 0.5, and half the radius.
        // Distances up to 0.1 stay sharp, and the blur is full from 0.2 on. Sampling is the 11-tap
        // tent along u_delta, with weights summing to 5.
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
                                "    vec2 diff = v_texCoord - u_startPosition;\n" +
                                "    diff.y /= aspect;\n" +
                                "\n" +
                                "    // Acually the same as distance(), but distance() is broken on some divices, with no highp prescison.\n" +
                                "    float pointDistance = sqrt(diff.x * diff.x + diff.y * diff.y);\n" +
                                "\n" +
                                "    float gradientSize = u_gradientSize / aspect;\n" +
                                "    float size = u_size / aspect;\n" +
                                "    float radius = u_blurRadius * smoothstep(\n" +
                                "        0.0,\n" +
                                "        1.0,\n" +
                                "        (abs(pointDistance) - size) / gradientSize\n" +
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

    @Override
    public void onHandlesInvalid() {
        imageLocation = -1;
        lodRectLocation = -1;

        sizeLocation = -1;
        gradientSizeLocation = -1;
        texSizeLocation = -1;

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
        // Converted by absolute; at 0 every sample falls on the pixel itself and nothing is
        // blurred.
        blurRadius = absolute(blurRadius);

        if (blurRadiusLocation == -1) {
            blurRadiusLocation = getUniform("u_blurRadius");
        }
        GLES20.glUniform1f(blurRadiusLocation, blurRadius);
    }

    public void setDelta(float x, float y) {
        // The same vector is used at every pixel, so samples spread along one fixed direction
        // rather than pointing away from the centre.
        if (deltaLocation == -1) {
            deltaLocation = getUniform("u_delta");
        }
        GLES20.glUniform2f(deltaLocation, x, y);
    }

    /**
     * Passed through relative as RELATIVE; the shader divides by it, so zero gives a hard or undefined
     * edge.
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
            // The lookups use u_image with the prefixes tex and lodRect, matching the
            // virtualMipMap2D declaration in the fragment source.
            imageLocation = getUniform("tex" + "u_image");
        }
        if (lodRectLocation == -1) {
            lodRectLocation = getUniform("lodRectu_image");
        }
        // Unit 0 is bound before the LOD rectangles are read. The upload count comes from the
        // texture, not from lodRect's length.
        texture.bindTexture(imageLocation, GLES20.GL_TEXTURE0);
        int[] lodRect = texture.getLodRectValues();

        GLES20.glUniform4iv(lodRectLocation, texture.getLodRectCount(), lodRect, 0);
    }

    /**
     * Passed through relative as RELATIVE; radius of the area left sharp.
     */
    public void setSize(float size) {
        size = relative(size);

        if (sizeLocation == -1) {
            sizeLocation = getUniform("u_size");
        }
        GLES20.glUniform1f(sizeLocation, size);
    }

    /**
     * Centre of the clear circle, converted by relative like other RELATIVE positions.
     */
    public void setStartPosition(float x, float y) {
        float[] point = relative(x, y);

        if (startPositionLocation == -1) {
            startPositionLocation = getUniform("u_startPosition");
        }
        GLES20.glUniform2fv(startPositionLocation, 1, point, 0);
    }

    public void setTexSize(float width, float height) {
        // Sets both the aspect that scales y, size and gradient and the divisor for sample
        // offsets. A stale size therefore distorts the circle as well as the blur length.
        if (texSizeLocation == -1) {
            texSizeLocation = getUniform("u_texSize");
        }
        GLES20.glUniform2f(texSizeLocation, width, height);
    }
}
