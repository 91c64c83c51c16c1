/*
 * Wraps a GL program built from the default vertex shader and the duo-tone fragment shader. It
 * uploads a dark color, a light color, an intensity and the source image on texture unit 0. Each
 * setter looks up its uniform location on first use and caches it, and onHandlesInvalid resets
 * every cached location to -1.
 */
package shaders;

import android.graphics.Color;
import android.opengl.GLES20;

import com.minonia.syncdrive.btcloud.R;

import java.io.IOException;

import ly.img.android.opengl.canvas.GlProgram;
import ly.img.android.opengl.canvas.GlFragmentShader;
import ly.img.android.opengl.canvas.GlVertexShader;
import ly.img.android.opengl.textures.GlTexture;

public class DuoToneProgram extends GlProgram {

    private int lightHandle = -1, intensityHandle = -1, darkHandle = -1, imageHandle = -1;

    public DuoToneProgram() throws IOException {
        super(
                new GlVertexShader(R.raw.vertex_shader_default),
                new GlFragmentShader(R.raw.fragment_shader_duo_tone)
        );
    }

    @Override
    public void onHandlesInvalid() {
        lightHandle = -1;
        intensityHandle = -1;
        darkHandle = -1;
        imageHandle = -1;
    }

    /**
     * Splits the packed ARGB int into 8-bit channels and divides each by 255. For example,
     * 0xFF336699 becomes r 0.2, g 0.4, b 0.6, a 1.0. Despite the parameter name, the value goes to
     * u_dark.
     */
    public void setDark(int lightColor) {
        float r, g, b, a;
        r = Color.red(lightColor) / 255.0f;
        g = Color.green(lightColor) / 255.0f;
        b = Color.blue(lightColor) / 255.0f;
        a = Color.alpha(lightColor) / 255.0f;
        if (darkHandle == -1) darkHandle = getUniform("u_dark");
        GLES20.glUniform4f(darkHandle, r, g, b, a);
    }

    public void bindImage(GlTexture texture) {
        if (imageHandle == -1) imageHandle = getUniform("u_image");
        texture.bindTexture(imageHandle, GLES20.GL_TEXTURE0);
    }

    public void setIntensity(float intensity) {
        if (intensityHandle == -1) intensityHandle = getUniform("u_intensity");
        GLES20.glUniform1f(intensityHandle, intensity);
    }

    /**
     * Uses the same ARGB-to-0..1 conversion as setDark, but writes u_light.
     */
    public void setLight(int lightColor) {
        float r, g, b, a;
        r = Color.red(lightColor) / 255.0f;
        g = Color.green(lightColor) / 255.0f;
        b = Color.blue(lightColor) / 255.0f;
        a = Color.alpha(lightColor) / 255.0f;
        if (lightHandle == -1) lightHandle = getUniform("u_light");
        GLES20.glUniform4f(lightHandle, r, g, b, a);
    }
}
