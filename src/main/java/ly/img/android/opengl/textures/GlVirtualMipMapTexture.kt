package ly.img.android.opengl.textures

import android.opengl.GLES20

/**
 * A frame buffer texture read at a level of detail: blur programs sample it through
 * `virtualMipMap2D` samplers. It keeps its levels as native mip maps, regenerated after each
 * render into it; the lod rects tell the shader the part of each level that holds the image.
 */
class GlVirtualMipMapTexture @JvmOverloads constructor(width: Int = 1, height: Int = 1) : GlFrameBufferTexture(width, height) {

    enum class VirtualTextureType {
        TEXTURE_CHOICE,
        TEXTURE_ARRAY,
        NATIVE_MIP_MAP
    }

    init {
        setParameters(GLES20.GL_LINEAR_MIPMAP_LINEAR, GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE)
    }

    /** With native mip maps every level covers the whole texture: one rect of the full size. */
    val lodRectCount: Int
        get() = 1

    val lodRectValues: IntArray
        get() = intArrayOf(0, 0, width, height)
}
