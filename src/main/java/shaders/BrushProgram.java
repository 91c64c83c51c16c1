package shaders;

import android.opengl.GLES20;

import com.minonia.syncdrive.btcloud.R;

import java.io.IOException;

import ly.img.android.opengl.canvas.GlProgram;
import ly.img.android.opengl.canvas.d_2;
import ly.img.android.opengl.canvas.l_2;
import ly.img.android.opengl.textures.f_2;

public class BrushProgram extends GlProgram {

    /**
     * Each handle starts at -1 and is looked up by name on first use.
     */
    private int brushSizeHandle = -1, stepAlphaHandle = -1, imageHandle = -1;

    public BrushProgram() throws IOException {
        super(
                new l_2(R.raw.vertex_shader_particle),
                new d_2(R.raw.fragment_shader_brush)
        );
    }

    /**
     * Clears every cached handle so the next setter looks it up again.
     */
    @Override
    public void o() {
        brushSizeHandle = -1;
        stepAlphaHandle = -1;
        imageHandle = -1;
    }

    public void setBrushSize(float brushSize) {
        if (brushSizeHandle == -1) brushSizeHandle = n("u_brushSize");
        GLES20.glUniform1f(brushSizeHandle, brushSize);
    }

    public void bindImage(f_2 texture) {
        if (imageHandle == -1) imageHandle = n("u_image");
        texture.k(imageHandle, GLES20.GL_TEXTURE0);
    }

    public void setStepAlpha(float stepAlpha) {
        if (stepAlphaHandle == -1) stepAlphaHandle = n("u_stepAlpha");
        GLES20.glUniform1f(stepAlphaHandle, stepAlpha);
    }
}
