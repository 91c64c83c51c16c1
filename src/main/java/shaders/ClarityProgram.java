/*
 * Wraps a GL program built from the default vertex shader and the clarity fragment shader. It
 * uploads a color matrix with offsets, a clarity strength, a pixel dimension and the source image.
 * Each setter looks up its uniform location on first use and caches it, and onHandlesInvalid
 * resets every cached location to -1.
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

public class ClarityProgram extends GlProgram {

    /**
     * Reusable buffer for the mat4 uniform, fully rewritten on each setColorMatrix call.
     */
    private float[] colorMatrixValues = new float[16];
    private int colorMatrixHandle = -1, colorOffsetHandle = -1, clarityHandle = -1, pixelDimensionHandle = -1, imageHandle =
            -1;

    public ClarityProgram() throws IOException {
        super(
                new GlVertexShader(R.raw.vertex_shader_default),
                new GlFragmentShader(R.raw.fragment_shader_clarity)
        );
    }

    @Override
    public void onHandlesInvalid() {
        colorMatrixHandle = -1;
        colorOffsetHandle = -1;
        clarityHandle = -1;
        pixelDimensionHandle = -1;
        imageHandle = -1;
    }

    /**
     * Copies columns 0..3 of each 5-float ColorMatrix row, starting at indices 0, 5, 10 and 15.
     * With transpose false, each row becomes one column of the mat4 in GL.
     */
    public void setColorMatrix(ColorMatrix m) {
        float colorMatrixStride = 4 + 1;
        float[] matrix = m.getArray();
        System.arraycopy(matrix, 0, colorMatrixValues, 0, 4);
        System.arraycopy(matrix, (int) colorMatrixStride, colorMatrixValues, 4, 4);
        System.arraycopy(matrix, (int) (colorMatrixStride * 2), colorMatrixValues, 8, 4);
        System.arraycopy(matrix, (int) (colorMatrixStride * 3), colorMatrixValues, 12, 4);

        if (colorMatrixHandle == -1) colorMatrixHandle = getUniform("u_colorMatrix");
        GLES20.glUniformMatrix4fv(colorMatrixHandle, 1, false, colorMatrixValues, 0);

        // Indices 4, 9, 14 and 19 hold per-channel offsets on the 0..255 scale, and dividing by
        // 255 converts them to 0..1, so 255 becomes 1.0.
        float r = matrix[4] / 255.0f;
        float g = matrix[9] / 255.0f;
        float b = matrix[14] / 255.0f;
        float a = matrix[19] / 255.0f;
        if (colorOffsetHandle == -1) colorOffsetHandle = getUniform("u_colorOffset");
        GLES20.glUniform4f(colorOffsetHandle, r, g, b, a);
    }

    public void setClarity(float clarity) {
        if (clarityHandle == -1) clarityHandle = getUniform("u_clarity");
        GLES20.glUniform1f(clarityHandle, clarity);
    }

    public void bindImage(GlTexture texture) {
        if (imageHandle == -1) imageHandle = getUniform("u_image");
        texture.bindTexture(imageHandle, GLES20.GL_TEXTURE0);
    }

    /**
     * Packs x and y into one vec2 uniform.
     */
    public void setPixelDimension(float x, float y) {
        if (pixelDimensionHandle == -1) pixelDimensionHandle = getUniform("u_pixelDimension");
        GLES20.glUniform2f(pixelDimensionHandle, x, y);
    }
}
