/*
 * Wraps a GL program built from the default vertex shader and the adjust fragment shader, and
 * uploads tone settings (shadows, highlights, blacks, whites, gamma, temperature), a color matrix
 * with offsets, and the source image. Each setter looks up its uniform location on first use,
 * caches it in a field, then writes the value. onHandlesInvalid resets every cached location to
 * -1, so the next setter call looks it up again. The setters make GLES20 uniform calls, which act
 * on the program current in the calling thread's GL context.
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

public class AdjustProgram extends GlProgram {

    /**
     * Reusable 16-float buffer for the mat4 uniform; setColorMatrix overwrites all of it on each
     * call, so no array is allocated per call.
     */
    private float[] colorMatrixValues = new float[16];
    /**
     * A value of -1 means the location has not been looked up since construction or since the last
     * onHandlesInvalid.
     */
    private int colorMatrixHandle = -1, shadowsHandle = -1, whitesHandle = -1, temperatureHandle = -1, gammaHandle = -1, highlightsHandle = -1,
            colorOffsetHandle = -1, imageHandle = -1, blacksHandle = -1;

    public AdjustProgram() throws IOException {
        super(
                new GlVertexShader(R.raw.vertex_shader_default),
                new GlFragmentShader(R.raw.fragment_shader_adjust)
        );
    }

    public void setWhites(float whites) {
        if (whitesHandle == -1) whitesHandle = getUniform("u_whites");
        GLES20.glUniform1f(whitesHandle, whites);
    }

    @Override
    public void onHandlesInvalid() {
        colorMatrixHandle = -1;
        shadowsHandle = -1;
        whitesHandle = -1;
        temperatureHandle = -1;
        gammaHandle = -1;
        highlightsHandle = -1;
        colorOffsetHandle = -1;
        imageHandle = -1;
        blacksHandle = -1;
    }

    /**
     * An Android ColorMatrix array holds 4 rows of 5 floats, and each row starts at index 5*i (0,
     * 5, 10, 15). The first four entries of each row are packed into 16 floats. Because transpose
     * is false, GL reads the array column-major, so each source row becomes one column of the
     * mat4.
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

        // The fifth entry of each row (indices 4, 9, 14, 19) is an offset on the 0..255 scale;
        // dividing by 255 maps it to the shader's 0..1 range, so an offset of 51 uploads as 0.2.
        float r = matrix[4] / 255.0f;
        float g = matrix[9] / 255.0f;
        float b = matrix[14] / 255.0f;
        float a = matrix[19] / 255.0f;
        if (colorOffsetHandle == -1) colorOffsetHandle = getUniform("u_colorOffset");
        GLES20.glUniform4f(colorOffsetHandle, r, g, b, a);
    }

    public void setBlacks(float blacks) {
        if (blacksHandle == -1) blacksHandle = getUniform("u_blacks");
        GLES20.glUniform1f(blacksHandle, blacks);
    }

    public void setGamma(float gamma) {
        if (gammaHandle == -1) gammaHandle = getUniform("u_gamma");
        GLES20.glUniform1f(gammaHandle, gamma);
    }

    public void setHighlights(float highlights) {
        if (highlightsHandle == -1) highlightsHandle = getUniform("u_highlights");
        GLES20.glUniform1f(highlightsHandle, highlights);
    }

    public void bindImage(GlTexture texture) {
        if (imageHandle == -1) imageHandle = getUniform("u_image");
        // The image is always bound to texture unit 0.
        texture.bindTexture(imageHandle, GLES20.GL_TEXTURE0);
    }

    public void setShadows(float shadows) {
        if (shadowsHandle == -1) shadowsHandle = getUniform("u_shadows");
        GLES20.glUniform1f(shadowsHandle, shadows);
    }

    public void setTemperature(float temperature) {
        if (temperatureHandle == -1) temperatureHandle = getUniform("u_temperature");
        GLES20.glUniform1f(temperatureHandle, temperature);
    }
}
