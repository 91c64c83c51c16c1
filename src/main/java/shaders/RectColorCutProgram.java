/*
 * Wraps a GL program built from the vertex_shader_layer and fragment_shader_rect_color_cut raw
 * resources, exposing one uniform, u_background_color, set as four floats.
 */
package shaders;

import android.opengl.GLES20;

import com.minonia.syncdrive.btcloud.R;

import java.io.IOException;

import ly.img.android.opengl.canvas.GlProgram;
import ly.img.android.opengl.canvas.GlFragmentShader;
import ly.img.android.opengl.canvas.GlVertexShader;

public class RectColorCutProgram extends GlProgram {
    private int backgroundColorLocation = -1;

    public RectColorCutProgram() throws IOException {
        super(
                new GlVertexShader(R.raw.vertex_shader_layer),
                new GlFragmentShader(R.raw.fragment_shader_rect_color_cut)
        );
    }

    @Override
    public void onHandlesInvalid() {
        backgroundColorLocation = -1;
    }

    /**
     * The location is looked up once and kept until onHandlesInvalid resets it. The upload reaches
     * this program only while it is current.
     */
    public void setBackgroundColor(float r, float g, float b, float a) {
        if (backgroundColorLocation == -1) {
            backgroundColorLocation = getUniform("u_background_color");
        }
        GLES20.glUniform4f(backgroundColorLocation, r, g, b, a);
    }
}
