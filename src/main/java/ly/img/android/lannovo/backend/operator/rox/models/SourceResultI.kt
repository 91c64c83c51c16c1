/*
 * Read side of a step's output: the result as a bitmap or a texture, its type, and whether it is
 * valid.
 */
package ly.img.android.lannovo.backend.operator.rox.models

import android.graphics.Bitmap
import ly.img.android.opengl.textures.GlTexture
import ly.img.android.lannovo.backend.model.chunk.PoolChunk

interface SourceResultI : PoolChunk {
  val bitmap: Bitmap
  val type: Type
  val texture: GlTexture
  val isValid: Boolean

  enum class Type {
    None,
    Bitmap,
    GlTexture
  }
}
