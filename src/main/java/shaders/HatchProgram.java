package shaders;

import android.opengl.GLES20;

import com.minonia.syncdrive.btcloud.R;

import java.io.IOException;

import ly.img.android.opengl.canvas.GlProgram;
import ly.img.android.opengl.canvas.d_2;
import ly.img.android.opengl.canvas.l_2;
import ly.img.android.opengl.textures.f_2;

public class HatchProgram extends GlProgram {

    /**
     * Each handle starts at -1 and is looked up by name on first use. The shader names here
     * (delta, height, width) carry no u_ prefix.
     */
    private int widthHandle = -1, deltaHandle = -1, heightHandle = -1, imageHandle = -1;

    public HatchProgram() throws IOException {
        super(
                new l_2(R.raw.vertex_shader_default),
                new d_2(R.raw.fragment_shader_hatch)
        );
    }

    /**
     * Clears every cached handle so the next setter looks it up again.
     */
    @Override
    public void o() {
        widthHandle = -1;
        deltaHandle = -1;
        heightHandle = -1;
        imageHandle = -1;
    }

    public void setDelta(float delta) {
        if (deltaHandle == -1) deltaHandle = n("delta");
        GLES20.glUniform1f(deltaHandle, delta);
    }

    public void setHeight(float height) {
        if (heightHandle == -1) heightHandle = n("height");
        GLES20.glUniform1f(heightHandle, height);
    }

    /**
     * @param image Image texture to sample
     */
    public void bindImage(f_2 image) {
        if (imageHandle == -1) imageHandle = n("u_image");
        image.k(imageHandle, GLES20.GL_TEXTURE0);
    }

    public void setWidth(float width) {
        if (widthHandle == -1) widthHandle = n("width");
        GLES20.glUniform1f(widthHandle, width);
    }
}
