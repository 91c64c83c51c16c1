/*
 * Wraps a GL program built from the default vertex shader and the chunk fragment shader. It
 * uploads an RGBA color and binds an image texture to unit 0. Both uniform locations are looked up
 * on first use and cached, and onHandlesInvalid resets them to -1 so the next call fetches them
 * again.
 */
package shaders;

import android.opengl.GLES20;

import com.minonia.syncdrive.btcloud.R;

import java.io.IOException;

import ly.img.android.opengl.canvas.GlProgram;
import ly.img.android.opengl.canvas.GlFragmentShader;
import ly.img.android.opengl.canvas.GlVertexShader;
import ly.img.android.opengl.textures.GlTexture;

public class ChunkProgram extends GlProgram {

    private int colorHandle = -1, imageHandle = -1;

    public ChunkProgram() throws IOException {
        super(
                new GlVertexShader(R.raw.vertex_shader_default),
                new GlFragmentShader(R.raw.fragment_shader_chunk)
        );
    }

    @Override
    public void onHandlesInvalid() {
        colorHandle = -1;
        imageHandle = -1;
    }

    /**
     * The components go to the vec4 unchanged, in the order red, green, blue, alpha, and are not
     * rescaled here.
     */
    public void setColor(float red, float green, float blue, float alpha) {
        if (colorHandle == -1) colorHandle = getUniform("u_color");
        GLES20.glUniform4f(colorHandle, red, green, blue, alpha);
    }

    public void bindImage(GlTexture texture) {
        if (imageHandle == -1) imageHandle = getUniform("u_image");
        texture.bindTexture(imageHandle, GLES20.GL_TEXTURE0);
    }
}
