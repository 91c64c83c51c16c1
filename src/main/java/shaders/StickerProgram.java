/*
 * Sets the uniforms of a GL program that draws a textured layer through a colour matrix plus
 * offset, with a range rectangle, an outside-line colour and an outside-line aspect. setDefaults
 * writes a neutral value to each of these except the image. setColorMatrix splits an Android
 * ColorMatrix into its 4x4 multipliers and its offset column. Setters cache uniform locations on
 * first use, and onHandlesInvalid resets them.
 */
package shaders;

import android.graphics.ColorMatrix;
import android.opengl.GLES20;

import com.minonia.syncdrive.btcloud.R;

import java.io.IOException;

import ly.img.android.opengl.canvas.GlProgram;
import ly.img.android.opengl.canvas.GlFragmentShader;
import ly.img.android.opengl.canvas.GlVertexShader;
import ly.img.android.opengl.textures.GlTexture;

public class StickerProgram extends GlProgram {
    private int outsideLineColorLocation = -1;
    private int imageLocation = -1;
    private int colorOffsetLocation = -1;
    private int outsideRangeRectLocation = -1;
    private int outsideLineAspectLocation = -1;
    private int colorMatrixLocation = -1;

    /**
     * Reused by every setColorMatrix call; it holds the 4x4 multipliers, one ColorMatrix row per
     * group of four floats.
     */
    private float[] colorMatrixValues = new float[16];

    public StickerProgram() throws IOException {
        super(
                new GlVertexShader(R.raw.vertex_shader_layer),
                new GlFragmentShader(R.raw.fragment_shader_sticker)
        );
    }

    @Override
    public void onHandlesInvalid() {
        outsideLineColorLocation = -1;
        imageLocation = -1;
        colorOffsetLocation = -1;
        outsideRangeRectLocation = -1;
        outsideLineAspectLocation = -1;
        colorMatrixLocation = -1;
    }

    /**
     * Sets the uniforms to a plain draw: the colours as they are (identity matrix, no offset), the
     * whole region in range, no outside lines. With useProgram the program is made current first.
     */
    public void setDefaults(boolean useProgram) {
        if (useProgram) {
            use();
        }
        setColorMatrix(new ColorMatrix());
        setOutsideRangeRect(0.5f, 0.5f, 1f, 1f);
        setOutsideLineColor(new float[]{0f, 0f, 0f, 0f});
        setOutsideLineAspect(1f);
    }

    public void setColorMatrix(ColorMatrix colorMatrix) {
        // ColorMatrix.getArray is 4x5 row-major: indices 0–3, 5–8, 10–13 and 15–18 are the RGBA
        // multipliers, and 4, 9, 14 and 19 are the per-channel offsets.
        float[] matrix = colorMatrix.getArray();

        System.arraycopy(matrix, 0, colorMatrixValues, 0, 4);
        System.arraycopy(matrix, 5, colorMatrixValues, 4, 4);
        System.arraycopy(matrix, 10, colorMatrixValues, 8, 4);
        System.arraycopy(matrix, 15, colorMatrixValues, 12, 4);

        float[] tmp = colorMatrixValues;
        if (colorMatrixLocation == -1) {
            colorMatrixLocation = getUniform("u_colorMatrix");
        }
        // With transpose false, GL reads the 16 floats column by column, so each ColorMatrix row
        // arrives as one column of the shader's matrix.
        GLES20.glUniformMatrix4fv(colorMatrixLocation, 1, false, tmp, 0);

        // ColorMatrix offsets are on a 0..255 scale; dividing by 255 moves them to 0..1, so an
        // offset of 51 becomes 0.2.
        float offsetR = matrix[4] / 255.0f;
        float offsetG = matrix[9] / 255.0f;
        float offsetB = matrix[14] / 255.0f;
        float offsetA = matrix[19] / 255.0f;

        if (colorOffsetLocation == -1) {
            colorOffsetLocation = getUniform("u_colorOffset");
        }
        GLES20.glUniform4f(colorOffsetLocation, offsetR, offsetG, offsetB, offsetA);
    }

    public void setImage(GlTexture image) {
        if (imageLocation == -1) {
            imageLocation = getUniform("u_image");
        }
        image.bindTexture(imageLocation, GLES20.GL_TEXTURE0);
    }

    public void setOutsideLineAspect(float value) {
        if (outsideLineAspectLocation == -1) {
            outsideLineAspectLocation = getUniform("u_outsideLineAspect");
        }
        GLES20.glUniform1f(outsideLineAspectLocation, value);
    }

    public void setOutsideLineColor(float[] color) {
        if (outsideLineColorLocation == -1) {
            outsideLineColorLocation = getUniform("u_outsideLineColor");
        }
        GLES20.glUniform4fv(outsideLineColorLocation, 1, color, 0);
    }

    public void setOutsideRangeRect(float x0, float y0, float x1, float y1) {
        if (outsideRangeRectLocation == -1) {
            outsideRangeRectLocation = getUniform("u_outsideRangeRect");
        }
        GLES20.glUniform4f(outsideRangeRectLocation, x0, y0, x1, y1);
    }
}
