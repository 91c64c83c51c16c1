/*
 * Declares a pooled result that receives a GL texture and a validity flag, then is read back as a
 * SourceResultI.
 */
package ly.img.android.lannovo.backend.operator.rox.models

import ly.img.android.opengl.textures.GlTexture
import ly.img.android.lannovo.backend.model.chunk.PoolChunk

interface EditableRequestResult : PoolChunk {
  fun asSourceResult(): SourceResultI
  fun setTexture(result: GlTexture): EditableRequestResult
  fun setValid(valid: Boolean)
}
