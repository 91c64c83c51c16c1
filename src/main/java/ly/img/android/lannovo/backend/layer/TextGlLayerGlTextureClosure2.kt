/*
 * Each call creates a fresh 1 by 1 GlImageTexture set to linear filtering, so no texture is shared
 * between calls.
 */
package ly.img.android.lannovo.backend.layer

import android.opengl.GLES20
import ly.img.android.opengl.textures.GlImageTexture

internal object TextGlLayerGlTextureClosure2 : () -> GlImageTexture {
  override fun invoke(): GlImageTexture {
    return GlImageTexture(1, 1).apply {
      setFilter(GLES20.GL_LINEAR)
    }
  }
}
