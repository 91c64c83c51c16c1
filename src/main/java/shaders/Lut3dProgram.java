package shaders;

import android.opengl.GLES20;

import com.minonia.syncdrive.btcloud.R;

import java.io.IOException;

import ly.img.android.opengl.canvas.GlProgram;
import ly.img.android.opengl.canvas.GlFragmentShader;
import ly.img.android.opengl.canvas.GlVertexShader;
import ly.img.android.opengl.textures.GlTexture;

/**
 * This shader shows how a 3D lut can be used as a color shader.
 */
public class Lut3dProgram extends GlProgram {

    /**
     * Each handle starts at -1, meaning "not yet looked up"; the setters fetch the location by
     * name on first use and cache it here.
     */
    private int lutTextureHandle = -1, vTileCountHandle = -1, hTileCountHandle = -1, texResHandle = -1, intensityHandle = -1,
            imageHandle = -1;

    public Lut3dProgram() throws IOException {
        super(
                new GlVertexShader(R.raw.vertex_shader_default),
                new GlFragmentShader(R.raw.fragment_shader_3d_lut)
        );
    }

    /**
     * Clears every cached handle back to -1 so the next setter call looks the location up again by
     * name.
     */
    @Override
    public void onHandlesInvalid() {
        lutTextureHandle = -1;
        vTileCountHandle = -1;
        hTileCountHandle = -1;
        texResHandle = -1;
        intensityHandle = -1;
        imageHandle = -1;
    }

    /**
     * The horizontal number of 3D lut blocks
     */
    public void setHTileCount(float hTileCount) {
        if (hTileCountHandle == -1) hTileCountHandle = getUniform("u_hTileCount");
        GLES20.glUniform1f(hTileCountHandle, hTileCount);
    }

    /**
     * the image to be filtered
     */
    public void bindImage(GlTexture image) {
        if (imageHandle == -1) imageHandle = getUniform("u_image");
        // The image goes on texture unit 1 because unit 0 is taken by the lut texture; putting
        // both on the same unit would make one binding replace the other.
        image.bindTexture(imageHandle, GLES20.GL_TEXTURE0 + 1);
    }

    /**
     * Float value to control the effect strength.
     */
    public void setIntensity(float intensity) {
        if (intensityHandle == -1) intensityHandle = getUniform("u_intensity");
        GLES20.glUniform1f(intensityHandle, intensity);
    }

    /**
     * The texture that holds the 3D lut
     */
    public void bindLutTexture(GlTexture texture) {
        if (lutTextureHandle == -1) lutTextureHandle = getUniform("u_lutTexture");
        // The lut stays on unit 0, apart from the image on unit 1.
        texture.bindTexture(lutTextureHandle, GLES20.GL_TEXTURE0);
    }

    /**
     * The resolution of each horizontal 3D lut
     * within the texture that holds the 3D lut
     */
    public void setTexRes(float texRes) {
        // Applies to each lut block inside the lut texture, not to the whole texture.
        if (texResHandle == -1) texResHandle = getUniform("u_texRes");
        GLES20.glUniform1f(texResHandle, texRes);
    }

    /**
     * The vertical number of 3D lut blocks
     */
    public void setVTileCount(float vTileCount) {
        if (vTileCountHandle == -1) vTileCountHandle = getUniform("u_vTileCount");
        GLES20.glUniform1f(vTileCountHandle, vTileCount);
    }
}
