/*
 * Wraps a GL program built from the default vertex shader and the radial brush face fragment
 * shader. It sets only an RGBA color and a hardness and binds no texture. Both uniform locations
 * are cached on first use and reset to -1 by onHandlesInvalid.
 */
package shaders;

import android.opengl.GLES20;

import com.minonia.syncdrive.btcloud.R;

import java.io.IOException;

import ly.img.android.opengl.canvas.GlProgram;
import ly.img.android.opengl.canvas.GlFragmentShader;
import ly.img.android.opengl.canvas.GlVertexShader;

public class RadialBrushFaceProgram extends GlProgram {

    private int colorHandle = -1, hardnessHandle = -1;

    public RadialBrushFaceProgram() throws IOException {
        super(
                new GlVertexShader(R.raw.vertex_shader_default),
                new GlFragmentShader(R.raw.fragment_shader_radial_brush_face)
        );
    }

    @Override
    public void onHandlesInvalid() {
        colorHandle = -1;
        hardnessHandle = -1;
    }

    /**
     * The components are passed through unchanged, so the caller supplies them in the range the
     * shader expects.
     */
    public void setColor(float red, float green, float blue, float alpha) {
        if (colorHandle == -1) colorHandle = getUniform("u_color");
        GLES20.glUniform4f(colorHandle, red, green, blue, alpha);
    }

    public void setHardness(float hardness) {
        if (hardnessHandle == -1) hardnessHandle = getUniform("u_hardness");
        GLES20.glUniform1f(hardnessHandle, hardness);
    }
}
