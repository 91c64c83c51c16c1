package ly.img.android.lannovo.backend.operator.rox.models

import ly.img.android.lannovo.backend.model.chunk.MultiRect
import ly.img.android.lannovo.backend.model.chunk.PoolChunk

/**
 * Writable view of a request; each setter returns the same object so calls can be chained.
 */
interface EditableRequest : PoolChunk {

  fun setPreviewMode(previewMode: Boolean): EditableRequest

  /**
   * Set the region of the source content (as if there would be no downscaling)
   */
  fun setRegion(region: MultiRect): EditableRequest

  /**
   * read only request
   */
  fun asReadOnly(): ReadOnlyRequest
}
