package gl.opacity;

import android.graphics.ColorMatrix;
import android.opengl.GLES20;

import com.minonia.syncdrive.btcloud.R;

import java.io.IOException;

import ly.img.android.opengl.canvas.GlProgram;
import ly.img.android.opengl.canvas.GlFragmentShader;
import ly.img.android.opengl.canvas.GlVertexShader;
import ly.img.android.opengl.textures.GlTexture;

/**
 * {@link GlProgram} that draws a layer texture with the frame opacity fragment shader,
 * transformed by a color matrix.
 */
public class FrameOpacityProgram extends GlProgram {
    /**
     * Uniform locations start at -1 and are looked up lazily on first use, then cached until onHandlesInvalid()
     * clears them.
     */
    private int imageLocation = -1;
    
    private int colorOffsetLocation = -1;
    private int colorMatrixLocation = -1;
    private float[] colorMatrixValues = new float[16];

    public FrameOpacityProgram() throws IOException {
        super(new GlVertexShader(R.raw.vertex_shader_layer), new GlFragmentShader(R.raw.fragment_shader_frame_opacity));
    }

    /**
     * Resets every cached location so the next setter looks it up again through getUniform().
     */
    @Override
    public void onHandlesInvalid() {
        imageLocation = -1;
        colorOffsetLocation = -1;
        colorMatrixLocation = -1;
    }

    /**
     * Uploads the 4x4 part of the color matrix to u_colorMatrix and its offset column,
     * scaled from 0..255 to 0..1, to u_colorOffset.
     *
     * @param colorMatrix the color matrix to apply.
     */
    public void setColorMatrix(ColorMatrix colorMatrix) {
        float[] vals = colorMatrix.getArray();

        // ColorMatrix is a row-major 4x5 array; copying four values from offsets 0, 5, 10 and 15
        // drops the fifth column of each row.
        System.arraycopy(vals, 0, colorMatrixValues, 0, 4);
        System.arraycopy(vals, 5, colorMatrixValues, 4, 4);
        System.arraycopy(vals, 10, colorMatrixValues, 8, 4);
        System.arraycopy(vals, 15, colorMatrixValues, 12, 4);

        if (colorMatrixLocation == -1) {
            colorMatrixLocation = getUniform("u_colorMatrix");
        }
        // Passed with transpose false, so GL reads the rows copied above as columns of the shader
        // matrix.
        GLES20.glUniformMatrix4fv(colorMatrixLocation, 1, false, colorMatrixValues, 0);

        // The fifth column holds offsets in 0..255; dividing maps them to 0..1, e.g. an offset of
        // 255 becomes 1.0.
        float r = vals[4] / 255.f;
        float g = vals[9] / 255.f;
        float b = vals[14] / 255.f;
        float a = vals[19] / 255.f;

        if (colorOffsetLocation == -1) {
            colorOffsetLocation = getUniform("u_colorOffset");
        }
        GLES20.glUniform4f(colorOffsetLocation, r, g, b, a);
    }

    /**
     * Binds the texture to the u_image sampler on texture unit 0.
     *
     * @param texture the texture to draw.
     */
    public void bindInputTexture(GlTexture texture) {
        // The location is cached on the first bind, so every call after the first skips the
        // lookup.
        if (imageLocation == -1) {
            imageLocation = getUniform("u_image");
        }
        texture.bindTexture(imageLocation, GLES20.GL_TEXTURE0);
    }
}
