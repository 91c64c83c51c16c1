package ly.img.android.opengl.canvas

import android.opengl.GLES11Ext
import android.opengl.GLES20
import android.util.Log
import ly.img.android.LANNOVO
import ly.img.android.opengl.textures.GlVirtualMipMapTexture

/**
 * GLSL source of one shader stage, read from a raw resource or given as text, compiled on demand
 * in the current GL context.
 */
abstract class GlShader(private val source: () -> String, private val shaderType: Int) {

    constructor(resId: Int, shaderType: Int) : this({ readRawResource(resId) }, shaderType)

    /** The source as it is compiled, for a texture of the given type. */
    protected open fun prepareSource(code: String, externalTexture: Boolean): String = code

    fun compile(externalTexture: Boolean): Int {
        val handle = GLES20.glCreateShader(shaderType)
        GLES20.glShaderSource(handle, prepareSource(source(), externalTexture))
        GLES20.glCompileShader(handle)
        val status = IntArray(1)
        GLES20.glGetShaderiv(handle, GLES20.GL_COMPILE_STATUS, status, 0)
        if (status[0] == 0) {
            val log = GLES20.glGetShaderInfoLog(handle)
            GLES20.glDeleteShader(handle)
            Log.e("GlShader", "Could not compile shader: $log")
            throw IllegalStateException("Could not compile shader: $log")
        }
        return handle
    }

    companion object {
        @JvmStatic
        fun readRawResource(resId: Int): String =
            LANNOVO.getAppResource().openRawResource(resId).bufferedReader().use { it.readText() }
    }
}

/** Vertex stage; the shapes feed it the attributes a_position and a_texCoord. */
class GlVertexShader : GlShader {
    constructor(resId: Int) : super(resId, GLES20.GL_VERTEX_SHADER)
    constructor(source: String) : super({ source }, GLES20.GL_VERTEX_SHADER)
}

/**
 * Fragment stage. A source may declare `virtualMipMap2D#name#` samplers (read with
 * `textureVirtualMipMap2D(name, coord, lod)`) and `#ABSOLUTE` uniforms, values that
 * [GlProgram.absolute] scales to the output resolution, and `#RELATIVE` ones, which
 * [GlProgram.relative] turns into coordinates of the rendered region.
 */
class GlFragmentShader @JvmOverloads constructor(
    source: () -> String,
    private val externalTexture: Boolean = false,
    private var virtualTextureType: GlVirtualMipMapTexture.VirtualTextureType? = null,
    private var virtualTextureCount: Int = 1
) : GlShader(source, GLES20.GL_FRAGMENT_SHADER) {

    /** Sets how `virtualMipMap2D` samplers are read; true when that changed (the program must be made again). */
    fun setVirtualTexture(type: GlVirtualMipMapTexture.VirtualTextureType, count: Int): Boolean {
        if (type == virtualTextureType && count == virtualTextureCount) return false
        virtualTextureType = type
        virtualTextureCount = count
        return true
    }

    constructor(resId: Int) : this({ readRawResource(resId) })

    @JvmOverloads
    constructor(
        source: String,
        externalTexture: Boolean = false,
        virtualTextureType: GlVirtualMipMapTexture.VirtualTextureType? = null,
        virtualTextureCount: Int = 1
    ) : this({ source }, externalTexture, virtualTextureType, virtualTextureCount)

    override fun prepareSource(code: String, externalTexture: Boolean): String {
        var result = code.replace("#ABSOLUTE ", "").replace("#RELATIVE ", "")
        val virtualName = Regex("virtualMipMap2D#(\\w+)#")
        result = virtualName.replace(result) { match ->
            val name = match.groupValues[1]
            val count = Math.max(virtualTextureCount, 1)
            // One sampler per level; the level info (width, height, padding) maps the tile's
            // coordinates into the padded level, the last level reads its own mip maps beyond it.
            if (virtualTextureType == GlVirtualMipMapTexture.VirtualTextureType.TEXTURE_CHOICE) "uniform sampler2D tex$name[$count];\n" +
                    "uniform ivec4 lodRect$name[${GlVirtualMipMapTexture.MAX_LEVELS}];\n" +
                    "vec4 textureVirtualMipMap2D_$name(vec2 coord, float lod) {\n" +
                    "    float level = clamp(floor(lod), 0.0, ${count - 1}.0);\n" +
                    "    vec4 color = vec4(0.0);\n" +
                    "    for (int i = 0; i < $count; i++) {\n" +
                    "        vec4 info = vec4(lodRect$name[i]);\n" +
                    "        vec4 levelColor = texture2D(tex$name[i], (coord * (info.xy - info.ww) + info.zz) / info.xy, max(lod - float(i), 0.0));\n" +
                    "        if (float(i) == level) color = levelColor;\n" +
                    "    }\n" +
                    "    return color;\n" +
                    "}\n"
            else "uniform sampler2D tex$name;\n" +
                    "uniform ivec4 lodRect$name[${Math.max(virtualTextureCount, 1)}];\n" +
                    "vec4 textureVirtualMipMap2D_$name(vec2 coord, float lod) { return texture2D(tex$name, coord, lod); }\n"
        }
        result = Regex("textureVirtualMipMap2D\\(\\s*(\\w+)\\s*,").replace(result) { "textureVirtualMipMap2D_${it.groupValues[1]}(" }
        if (externalTexture || this.externalTexture) {
            result = "#extension GL_OES_EGL_image_external : require\n" + result.replace("sampler2D u_image", "samplerExternalOES u_image")
        }
        return result
    }

    companion object {
        /** The texture type a fragment shader samples, 2D or external (video, camera). */
        @JvmStatic
        fun isExternal(textureType: Int) = textureType == GLES11Ext.GL_TEXTURE_EXTERNAL_OES
    }
}
