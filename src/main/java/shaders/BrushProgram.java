/*
 * Wraps a GL program built from the particle vertex shader and the brush fragment shader. It
 * uploads the brush size, a per-step alpha and the brush image. Each setter caches its uniform
 * location on first use, and onHandlesInvalid clears all three cached locations so they are looked
 * up again.
 */
package shaders;

import android.opengl.GLES20;

import com.minonia.syncdrive.btcloud.R;

import java.io.IOException;

import ly.img.android.opengl.canvas.GlProgram;
import ly.img.android.opengl.canvas.GlFragmentShader;
import ly.img.android.opengl.canvas.GlVertexShader;
import ly.img.android.opengl.textures.GlTexture;

public class BrushProgram extends GlProgram {

    /**
     * -1 means not yet looked up.
     */
    private int brushSizeHandle = -1, stepAlphaHandle = -1, imageHandle = -1;

    public BrushProgram() throws IOException {
        super(
                new GlVertexShader(R.raw.vertex_shader_particle),
                new GlFragmentShader(R.raw.fragment_shader_brush)
        );
    }

    @Override
    public void onHandlesInvalid() {
        brushSizeHandle = -1;
        stepAlphaHandle = -1;
        imageHandle = -1;
    }

    public void setBrushSize(float brushSize) {
        if (brushSizeHandle == -1) brushSizeHandle = getUniform("u_brushSize");
        GLES20.glUniform1f(brushSizeHandle, brushSize);
    }

    public void bindImage(GlTexture texture) {
        if (imageHandle == -1) imageHandle = getUniform("u_image");
        // The brush image is bound to texture unit 0.
        texture.bindTexture(imageHandle, GLES20.GL_TEXTURE0);
    }

    public void setStepAlpha(float stepAlpha) {
        if (stepAlphaHandle == -1) stepAlphaHandle = getUniform("u_stepAlpha");
        GLES20.glUniform1f(stepAlphaHandle, stepAlpha);
    }
}
