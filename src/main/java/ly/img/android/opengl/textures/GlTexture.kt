package ly.img.android.opengl.textures

import android.opengl.GLES20
import ly.img.android.opengl.canvas.GlRecycler

/**
 * A GL texture: its handle is created on first use in the current context, with the filter and
 * wrap parameters that were set.
 */
abstract class GlTexture @JvmOverloads constructor(val textureType: Int = GLES20.GL_TEXTURE_2D) : GlRecycler() {

    var textureHandle = 0
        private set

    abstract val width: Int
    abstract val height: Int

    private var minFilter = GLES20.GL_LINEAR
    private var magFilter = GLES20.GL_LINEAR
    private var wrapS = GLES20.GL_CLAMP_TO_EDGE
    private var wrapT = GLES20.GL_CLAMP_TO_EDGE

    val isExternalTexture: Boolean
        get() = textureType != GLES20.GL_TEXTURE_2D

    val aspectRatio: Float
        get() = if (height == 0) 1f else width.toFloat() / height

    fun setParameters(minFilter: Int, magFilter: Int, wrapS: Int, wrapT: Int) {
        this.minFilter = minFilter
        this.magFilter = magFilter
        this.wrapS = wrapS
        this.wrapT = wrapT
        if (textureHandle != 0) applyParameters()
    }

    /** Same filter for minification and magnification, edges clamped. */
    fun setFilter(filter: Int) = setParameters(filter, filter, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE)

    private fun applyParameters() {
        GLES20.glBindTexture(textureType, textureHandle)
        GLES20.glTexParameteri(textureType, GLES20.GL_TEXTURE_MIN_FILTER, minFilter)
        GLES20.glTexParameteri(textureType, GLES20.GL_TEXTURE_MAG_FILTER, magFilter)
        GLES20.glTexParameteri(textureType, GLES20.GL_TEXTURE_WRAP_S, wrapS)
        GLES20.glTexParameteri(textureType, GLES20.GL_TEXTURE_WRAP_T, wrapT)
    }

    /** The handle, created in the current context if there is none. */
    fun obtainHandle(): Int {
        if (textureHandle == 0) {
            val handles = IntArray(1)
            GLES20.glGenTextures(1, handles, 0)
            textureHandle = handles[0]
            applyParameters()
            onHandleCreated(textureHandle)
        }
        return textureHandle
    }

    fun isHandleCreated() = textureHandle != 0

    protected open fun onHandleCreated(handle: Int) {}

    /** Binds the texture to the slot (GL_TEXTURE0 + n) and hands the slot to the sampler uniform. */
    open fun bindTexture(uniformHandle: Int, slot: Int) {
        GLES20.glActiveTexture(slot)
        GLES20.glBindTexture(textureType, obtainHandle())
        GLES20.glUniform1i(uniformHandle, slot - GLES20.GL_TEXTURE0)
    }

    /** Whether the mip map levels wanted by the minification filter are needed. */
    protected val usesMipMaps: Boolean
        get() = minFilter == GLES20.GL_LINEAR_MIPMAP_LINEAR || minFilter == GLES20.GL_LINEAR_MIPMAP_NEAREST ||
                minFilter == GLES20.GL_NEAREST_MIPMAP_LINEAR || minFilter == GLES20.GL_NEAREST_MIPMAP_NEAREST

    override fun onRebound() {
        textureHandle = 0
    }

    override fun onRelease() {
        if (textureHandle != 0) {
            GLES20.glDeleteTextures(1, intArrayOf(textureHandle), 0)
            textureHandle = 0
        }
    }

    companion object {
        /** The largest texture side the GL allows; 0 until it is asked (on the GL thread). */
        @JvmStatic
        var maxTextureSize = 0

        /** The largest side given to textures: [maxTextureSize] capped by [textureSizeLimit]. */
        @JvmStatic
        var allowedTextureSize = 0

        /** A cap on texture sides below the GL's own limit; none unless set. */
        @JvmStatic
        var textureSizeLimit = Int.MAX_VALUE

        /** The largest texture side the GL allows (asked once, on the GL thread). */
        @JvmStatic
        fun getMaxSize(): Int {
            if (maxTextureSize <= 0) {
                val size = IntArray(1)
                GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, size, 0)
                maxTextureSize = if (size[0] > 0) size[0] else 2048
                allowedTextureSize = Math.min(maxTextureSize, textureSizeLimit)
            }
            return maxTextureSize
        }
    }
}
