package ly.img.android.lannovo.backend.layer

import android.opengl.GLES20
import ly.img.android.opengl.textures.GlTexture

internal object TextGlLayerGlTextureClosure2 : () -> GlTexture {
  override fun invoke(): GlTexture {
    // This is a 1x1 placeholder texture with linear filtering.
    return GlTexture(1, 1).apply {
      setFilter(GLES20.GL_LINEAR)
    }
  }
}
