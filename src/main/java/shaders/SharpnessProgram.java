package shaders;

import android.opengl.GLES20;

import com.minonia.syncdrive.btcloud.R;

import java.io.IOException;

import ly.img.android.opengl.canvas.GlProgram;
import ly.img.android.opengl.canvas.d_2;
import ly.img.android.opengl.canvas.l_2;
import ly.img.android.opengl.textures.f_2;

/**
 * Uniform names here must match those in R.raw.fragment_shader_sharpness; locations are cached
 * from the first call.
 */
public class SharpnessProgram extends GlProgram {
    private int sharpnessLocation = -1;
    private int pixelDimensionLocation = -1;
    private int imageLocation = -1;

    public SharpnessProgram() throws IOException {
        super(
                new l_2(R.raw.vertex_shader_default),
                new d_2(R.raw.fragment_shader_sharpness)
        );
    }

    /**
     * Clears every cached location so lookups repeat after relinking.
     */
    @Override
    public void o() {
        sharpnessLocation = -1;
        pixelDimensionLocation = -1;
        imageLocation = -1;
    }

    /**
     * Binds the image to texture unit 0 through k.
     */
    public void setImage(f_2 image) {
        if (imageLocation == -1) {
            imageLocation = n("u_image");
        }
        image.k(imageLocation, GLES20.GL_TEXTURE0);
    }

    /**
     * Values go to the shader unchanged, with no g or h conversion.
     */
    public void setPixelDimension(float width, float height) {
        if (pixelDimensionLocation == -1) {
            pixelDimensionLocation = n("u_pixelDimension");
        }
        GLES20.glUniform2f(pixelDimensionLocation, width, height);
    }

    public void setSharpness(float value) {
        if (sharpnessLocation == -1) {
            sharpnessLocation = n("u_sharpness");
        }
        GLES20.glUniform1f(sharpnessLocation, value);
    }
}
