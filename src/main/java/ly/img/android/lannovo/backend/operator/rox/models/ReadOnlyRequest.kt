package ly.img.android.lannovo.backend.operator.rox.models

import ly.img.android.lannovo.backend.model.chunk.MultiRect
import ly.img.android.lannovo.backend.model.chunk.PoolChunk
import ly.img.android.lannovo.backend.model.chunk.Transformation

interface ReadOnlyRequest : PoolChunk {
  val region: MultiRect
  val transformation: Transformation
  val isPreviewMode: Boolean

  /**
   * The scale of the request combined with the source sample of the previous step.
   */
  val totalScale: Float
  /**
   * Target size is the region size divided by the total scale, rounded to whole pixels.
   */
  val targetWidth: Int
  val targetHeight: Int

}
