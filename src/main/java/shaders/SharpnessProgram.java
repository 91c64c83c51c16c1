/*
 * Wraps a GL program built from the default vertex shader and the sharpness fragment shader, with
 * cached locations for an image, a pixel dimension and a sharpness amount. Each setter looks up
 * its uniform the first time it runs and writes to the program in use. onHandlesInvalid resets all
 * three locations so the next calls query them again.
 */
package shaders;

import android.opengl.GLES20;

import com.minonia.syncdrive.btcloud.R;

import java.io.IOException;

import ly.img.android.opengl.canvas.GlProgram;
import ly.img.android.opengl.canvas.GlFragmentShader;
import ly.img.android.opengl.canvas.GlVertexShader;
import ly.img.android.opengl.textures.GlTexture;

public class SharpnessProgram extends GlProgram {
    private int sharpnessLocation = -1;
    private int pixelDimensionLocation = -1;
    private int imageLocation = -1;

    public SharpnessProgram() throws IOException {
        super(
                new GlVertexShader(R.raw.vertex_shader_default),
                new GlFragmentShader(R.raw.fragment_shader_sharpness)
        );
    }

    @Override
    public void onHandlesInvalid() {
        sharpnessLocation = -1;
        pixelDimensionLocation = -1;
        imageLocation = -1;
    }

    /**
     * Binds the image to texture unit 0.
     */
    public void setImage(GlTexture image) {
        if (imageLocation == -1) {
            imageLocation = getUniform("u_image");
        }
        image.bindTexture(imageLocation, GLES20.GL_TEXTURE0);
    }

    /**
     * Values go to the shader unchanged, with no conversion to output pixels.
     */
    public void setPixelDimension(float width, float height) {
        if (pixelDimensionLocation == -1) {
            pixelDimensionLocation = getUniform("u_pixelDimension");
        }
        GLES20.glUniform2f(pixelDimensionLocation, width, height);
    }

    public void setSharpness(float value) {
        // The value goes to u_sharpness as given; no range is enforced on the Java side.
        if (sharpnessLocation == -1) {
            sharpnessLocation = getUniform("u_sharpness");
        }
        GLES20.glUniform1f(sharpnessLocation, value);
    }
}
