package ly.img.android.lannovo.backend.operator.rox

import android.opengl.GLES20
import ly.img.android.opengl.textures.GlFrameBufferTexture

/**
 * Builds a frame buffer texture with linear filtering and the default starting size.
 */
internal object RoxFocusOperationFrameBufferTextureClosure2 : () -> GlFrameBufferTexture {
    override fun invoke() =
        GlFrameBufferTexture().apply { setFilter(GLES20.GL_LINEAR) }
}
