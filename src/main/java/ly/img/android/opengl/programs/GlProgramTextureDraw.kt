/*
 * Copies a texture unchanged through a plain sampling shader, with one texture on unit 0;
 * assigning it makes the program current.
 */
package ly.img.android.opengl.programs

import android.opengl.GLES20
import com.minonia.syncdrive.btcloud.R
import ly.img.android.opengl.canvas.GlFragmentShader
import ly.img.android.opengl.canvas.GlProgram
import ly.img.android.opengl.canvas.GlVertexShader
import ly.img.android.opengl.textures.GlTexture

/** Draws a texture as it is, with its alpha. */
open class GlProgramTextureDraw : GlProgram(GlVertexShader(R.raw.vertex_shader_default), GlFragmentShader(FRAGMENT_SHADER)) {

    private var imageHandle = -1

    /** The texture that is drawn; the program is used first. */
    var texture: GlTexture? = null
        set(value) {
            field = value
            if (value != null) {
                // use() comes first because the uniform lookup and the texture binding apply to
                // the current program.
                use()
                if (imageHandle == -1) imageHandle = getUniform("u_image")
                value.bindTexture(imageHandle, GLES20.GL_TEXTURE0)
            }
        }

    /**
     * Clears the cached location so that it is looked up again in the new program.
     */
    override fun onHandlesInvalid() {
        imageHandle = -1
    }

    companion object {
        const val FRAGMENT_SHADER = "precision mediump float;\n" +
                "uniform sampler2D u_image;\n" +
                "varying vec2 v_texCoord;\n" +
                "void main() {\n" +
                "    gl_FragColor = texture2D(u_image, v_texCoord);\n" +
                "}\n"
    }
}
