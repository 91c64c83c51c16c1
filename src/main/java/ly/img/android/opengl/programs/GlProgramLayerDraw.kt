/*
 * Blends a layer texture over the image beneath it in a shader that computes one of several modes
 * per pixel. The layer goes to texture unit 0 and the background to unit 1. Each setter looks up
 * its uniform location once and caches it until onHandlesInvalid clears it. The setters call no
 * use(), so the program must already be current, because glUniform writes to the current program.
 */
package ly.img.android.opengl.programs

import android.opengl.GLES20
import com.minonia.syncdrive.btcloud.R
import ly.img.android.lannovo.backend.model.constant.BlendMode
import ly.img.android.opengl.canvas.GlFragmentShader
import ly.img.android.opengl.canvas.GlProgram
import ly.img.android.opengl.canvas.GlVertexShader
import ly.img.android.opengl.textures.GlTexture

/**
 * Draws a layer's texture over the image below it with a blend mode and an intensity. The image
 * below is read at the same place of the target (v_regionCoord of the layer vertex shader).
 */
class GlProgramLayerDraw : GlProgram(GlVertexShader(R.raw.vertex_shader_layer), GlFragmentShader(FRAGMENT_SHADER)) {

    /**
     * A value of -1 means the location has not been looked up for the current program handle.
     */
    private var imageHandle = -1
    private var backgroundHandle = -1
    private var intensityHandle = -1
    private var blendModeHandle = -1

    fun setImage(texture: GlTexture) {
        if (imageHandle == -1) imageHandle = getUniform("u_image")
        texture.bindTexture(imageHandle, GLES20.GL_TEXTURE0)
    }

    /** The image the layer is drawn over. */
    fun setBackground(texture: GlTexture) {
        if (backgroundHandle == -1) backgroundHandle = getUniform("u_background")
        texture.bindTexture(backgroundHandle, GLES20.GL_TEXTURE1)
    }

    fun setIntensity(intensity: Float) {
        if (intensityHandle == -1) intensityHandle = getUniform("u_intensity")
        GLES20.glUniform1f(intensityHandle, intensity)
    }

    fun setBlendMode(blendMode: BlendMode) {
        if (blendModeHandle == -1) blendModeHandle = getUniform("u_blendMode")
        // The enum ordinal is the mode number the shader branches on; ordinal 4 gives r = b * s,
        // while 0 and any value above 8 keep the layer colour s.rgb.
        GLES20.glUniform1i(blendModeHandle, blendMode.ordinal)
    }

    /**
     * After the context is lost, cached locations belong to the old program, so resetting them
     * forces a new lookup on the next set.
     */
    override fun onHandlesInvalid() {
        imageHandle = -1
        backgroundHandle = -1
        intensityHandle = -1
        blendModeHandle = -1
    }

    /**
     * The shader reads the background with y flipped (1 - v_regionCoord.y). Its output is
     * premultiplied: with s.a = 0.5 and intensity 0.8, both rgb and alpha are scaled by 0.4. Mode
     * 8 divides by at least 0.001 so that black layer pixels never divide by zero.
     */
    companion object {
        /** The modes follow the order of [BlendMode]. */
        const val FRAGMENT_SHADER = "precision mediump float;\n" +
                "uniform sampler2D u_image;\n" +
                "uniform sampler2D u_background;\n" +
                "uniform float u_intensity;\n" +
                "uniform int u_blendMode;\n" +
                "varying vec2 v_texCoord;\n" +
                "varying vec2 v_regionCoord;\n" +
                "float overlay(float b, float s) { return b < 0.5 ? 2.0 * b * s : 1.0 - 2.0 * (1.0 - b) * (1.0 - s); }\n" +
                "float softLight(float b, float s) { return s < 0.5 ? b - (1.0 - 2.0 * s) * b * (1.0 - b) : b + (2.0 * s - 1.0) * (sqrt(b) - b); }\n" +
                "void main() {\n" +
                "    vec4 s = texture2D(u_image, v_texCoord);\n" +
                "    vec4 b = texture2D(u_background, vec2(v_regionCoord.x, 1.0 - v_regionCoord.y));\n" +
                "    vec3 r = s.rgb;\n" +
                "    if (u_blendMode == 1) r = vec3(overlay(b.r, s.r), overlay(b.g, s.g), overlay(b.b, s.b));\n" +
                "    else if (u_blendMode == 2) r = vec3(overlay(s.r, b.r), overlay(s.g, b.g), overlay(s.b, b.b));\n" +
                "    else if (u_blendMode == 3) r = vec3(softLight(b.r, s.r), softLight(b.g, s.g), softLight(b.b, s.b));\n" +
                "    else if (u_blendMode == 4) r = b.rgb * s.rgb;\n" +
                "    else if (u_blendMode == 5) r = min(b.rgb, s.rgb);\n" +
                "    else if (u_blendMode == 6) r = max(b.rgb, s.rgb);\n" +
                "    else if (u_blendMode == 7) r = 1.0 - (1.0 - b.rgb) * (1.0 - s.rgb);\n" +
                "    else if (u_blendMode == 8) r = 1.0 - min((1.0 - b.rgb) / max(s.rgb, 0.001), 1.0);\n" +
                "    gl_FragColor = vec4(r, 1.0) * s.a * u_intensity;\n" +
                "}\n"
    }
}
