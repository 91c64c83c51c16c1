/*
 * Wraps a GL program built from the default vertex shader and the hatch fragment shader. It
 * uploads width, height and delta as single floats and binds the image to texture unit 0. Each
 * location is looked up on first use and cached, and onHandlesInvalid clears them all.
 */
package shaders;

import android.opengl.GLES20;

import com.minonia.syncdrive.btcloud.R;

import java.io.IOException;

import ly.img.android.opengl.canvas.GlProgram;
import ly.img.android.opengl.canvas.GlFragmentShader;
import ly.img.android.opengl.canvas.GlVertexShader;
import ly.img.android.opengl.textures.GlTexture;

public class HatchProgram extends GlProgram {

    private int widthHandle = -1, deltaHandle = -1, heightHandle = -1, imageHandle = -1;

    public HatchProgram() throws IOException {
        super(
                new GlVertexShader(R.raw.vertex_shader_default),
                new GlFragmentShader(R.raw.fragment_shader_hatch)
        );
    }

    @Override
    public void onHandlesInvalid() {
        widthHandle = -1;
        deltaHandle = -1;
        heightHandle = -1;
        imageHandle = -1;
    }

    /**
     * This uniform name has no u_ prefix, unlike u_image. width and height follow the same
     * pattern, so renaming them in the shader means changing these strings too.
     */
    public void setDelta(float delta) {
        if (deltaHandle == -1) deltaHandle = getUniform("delta");
        GLES20.glUniform1f(deltaHandle, delta);
    }

    public void setHeight(float height) {
        if (heightHandle == -1) heightHandle = getUniform("height");
        GLES20.glUniform1f(heightHandle, height);
    }

    /**
     * @param image Image texture to sample
     */
    public void bindImage(GlTexture image) {
        if (imageHandle == -1) imageHandle = getUniform("u_image");
        image.bindTexture(imageHandle, GLES20.GL_TEXTURE0);
    }

    public void setWidth(float width) {
        if (widthHandle == -1) widthHandle = getUniform("width");
        GLES20.glUniform1f(widthHandle, width);
    }
}
