/*
 * Describes one pooled render request: the source region, a transformation, a preview flag and a
 * scale that is multiplied by the previous step's sample factor into totalScale, from which the
 * target pixel size is derived. A request is taken from its companion pool and filled through the
 * chained setters, or copied from an upstream request with obtainCopy. Consumers receive it as a
 * ReadOnlyRequest, and recycle returns it to the pool, where reset restores its defaults.
 */
package ly.img.android.lannovo.backend.operator.rox.models

import kotlin.math.roundToInt
import ly.img.android.lannovo.backend.model.chunk.MultiRect
import ly.img.android.lannovo.backend.model.chunk.ObjectPool
import ly.img.android.lannovo.backend.model.chunk.PoolChunk
import ly.img.android.lannovo.backend.model.chunk.Resettable
import ly.img.android.lannovo.backend.model.chunk.Transformation

class Request private constructor() : PoolChunk, EditableRequest, ReadOnlyRequest, Resettable {
  /**
   * Next-chunk link required by PoolChunk; it is not part of equals, hashCode or reset.
   */
  private var source: PoolChunk? = null
  override fun getNext(): PoolChunk? = this.source
  override fun setNext(chunk: PoolChunk?) {
      this.source = chunk
    }
  /**
   * The totalScale of the request this one was copied from; it stays 1 unless copyFrom sets it.
   */
  private var preStepSourceSample: Float = 1f

  override val region = MultiRect.permanent()

  override val transformation = Transformation.permanent()
  private var previewMode = true
  private var scale: Float = 1f
  /**
   * The region in target pixel coordinates, rebuilt from region and the current totalScale; being
   * private, it is read only by toString.
   */
  private val inTextureRegion = MultiRect.permanent()

  /**
   * reset runs after the field initializers, so a new request starts with previewMode false even
   * though the field is declared true.
   */
  init {
    // Put default values
    reset()
  }

  /**
   * Divides each edge by the ratio of region size to rounded target size, which is about
   * totalScale. Example: left 100, right 500, width 400 and totalScale 2 give targetWidth 200 and
   * widthScale 2, so the edges become 50 and 250.
   */
  private fun updateInTextureRegion() {
    val widthScale = this.region.width() / targetWidth
    val heightScale = this.region.height() / targetHeight
    this.inTextureRegion.top = this.region.top / heightScale
    this.inTextureRegion.left = this.region.left / widthScale
    this.inTextureRegion.right = this.region.right / widthScale
    this.inTextureRegion.bottom = this.region.bottom / heightScale
  }

  /**
   * Region width divided by totalScale and rounded; for example, width 1000 with scale 1 and
   * preStepSourceSample 0.5 gives 2000.
   */
  override val targetWidth: Int
    get() = (this.region.width() / this.totalScale).roundToInt()

  override val targetHeight: Int
    get() = (this.region.height() / this.totalScale).roundToInt()


  override fun recycle() {
    recycle(this)
  }

  /**
   * Copies region, preview flag and transformation; the upstream totalScale becomes this request's
   * preStepSourceSample, while this request's own scale is left as it was.
   */
  fun copyFrom(request: ReadOnlyRequest) {
    this.region.set(request.region)
    this.previewMode = request.isPreviewMode
    this.transformation.set(request.transformation)
    this.preStepSourceSample = request.totalScale
    updateInTextureRegion()
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as Request

    if (this.region != other.region) return false
    if (this.previewMode != other.previewMode) return false
    if (this.transformation != other.transformation) return false
    if (this.scale != other.scale) return false
    // Sample factors are compared exactly, so equal requests always have equal hash codes.
    if (preStepSourceSample != other.preStepSourceSample) return false

    return true
  }

  /**
   * scale is left out of the hash, so requests that differ only in scale share a hash but still
   * compare unequal.
   */
  override fun hashCode(): Int {
    // The hash uses the exact float, matching the exact comparison in equals.
    var result = 31 * 1 + preStepSourceSample.hashCode()
    result = 31 * result + region.hashCode()
    result = 31 * result + transformation.hashCode()
    result = 31 * result + previewMode.hashCode()
    return result
  }

  override fun setPreviewMode(previewMode: Boolean): EditableRequest {
    this.previewMode = previewMode
    return this
  }

  override val isPreviewMode: Boolean
    get() = this.previewMode

  /**
   * inTextureRegion is rebuilt only by setRegion, copyFrom and reset, so it reflects the scale
   * that was set before those calls.
   */
  fun setScale(scale: Float): EditableRequest {
    this.scale = scale
    return this
  }

  override val totalScale: Float
    get() = this.scale * this.preStepSourceSample

  override fun asReadOnly(): ReadOnlyRequest {
    return this
  }

  /**
   * Set the region of the source content (as if there would be no downscaling)
   */
  override fun setRegion(region: MultiRect): EditableRequest {
    this.region.set(region)
    updateInTextureRegion()
    return this
  }

  fun setTransformation(matrix: Transformation): EditableRequest {
    this.transformation.set(matrix)
    return this
  }

  override fun toString(): String {
    return "Request(preStepSourceSample=$preStepSourceSample, region=$region," +
        " isPreviewMode=$previewMode," +
        " inTextureRegion=$inTextureRegion, transformation=$transformation, )"
  }

  /**
   * Restores defaults before reuse: preview off, scale and sample factor 1, and transformation and
   * region reset.
   */
  override fun reset() {
    this.previewMode = false
    this.scale = 1f
    this.preStepSourceSample = 1f
    this.transformation.reset()
    this.region.reset()
    updateInTextureRegion()
  }

  /**
   * The companion is the pool that provides obtain and recycle; the private constructor means
   * requests are created only here. obtainCopy takes one from the pool and fills it from an
   * upstream request.
   */
  companion object : ObjectPool<Request>(30, { Request() }) {
    inline fun obtainCopy(dependOn: ReadOnlyRequest): Request = Request.obtain().apply { copyFrom(dependOn) }
  }
}
