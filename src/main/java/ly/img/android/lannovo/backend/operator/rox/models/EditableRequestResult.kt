package ly.img.android.lannovo.backend.operator.rox.models

import ly.img.android.opengl.textures.GlTexture3
import ly.img.android.lannovo.backend.model.chunk.PoolChunk

/**
 * Writable view of a result, used by the step that fills it before it is handed on as a source
 * result.
 */
internal interface EditableRequestResult : PoolChunk {
  fun asSourceResult(): SourceResultI
  fun setTexture(result: GlTexture3): EditableRequestResult
  fun setValid(valid: Boolean)
}
