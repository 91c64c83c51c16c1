/*
 * Holds one step's output as a GL texture or a bitmap and converts lazily between the two, caching
 * whichever form it produces. A producer obtains it from the companion pool and calls setTexture
 * and setValid; consumers read texture or bitmap through SourceResultI. recycle returns it to the
 * pool after reset clears the type, recycles the cached bitmap and drops the texture reference.
 */
package ly.img.android.lannovo.backend.operator.rox.models

import android.graphics.Bitmap
import ly.img.android.opengl.textures.GlFrameBufferTexture
import ly.img.android.opengl.textures.GlImageTexture
import ly.img.android.opengl.textures.GlTexture
import ly.img.android.lannovo.backend.model.chunk.ObjectPool
import ly.img.android.lannovo.backend.model.chunk.PoolChunk
import ly.img.android.lannovo.backend.model.chunk.Resettable
import ly.img.android.lannovo.backend.operator.rox.models.SourceResultI.Type

class RequestResult private constructor() : PoolChunk, EditableRequestResult,
  SourceResultI, Resettable {
  private var source: PoolChunk? = null
  override fun getNext(): PoolChunk? = this.source
  override fun setNext(chunk: PoolChunk?) {
      this.source = chunk
    }

  /**
   * Once type is not None, at least one of these two is set; the getters fill in the other on
   * demand.
   */
  private var glTexture: GlTexture? = null
  private var resultBitmap: Bitmap? = null

  override var type: Type = Type.None
    private set

  private var valid: Boolean = true
  override val isValid: Boolean
    get() = valid
  private var recyclable: Boolean = true


  /**
   * Copies references, so both results then point at the same texture and bitmap objects.
   */
  fun copyFrom(requestResult: RequestResult) {
    this.valid = requestResult.valid
    this.recyclable = requestResult.recyclable
    this.type = requestResult.type
    this.glTexture = requestResult.glTexture
    this.resultBitmap = requestResult.resultBitmap
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as RequestResult

    if (glTexture != other.glTexture) return false
    if (resultBitmap != other.resultBitmap) return false
    if (type != other.type) return false

    return true
  }

  /**
   * Only the bitmap feeds the hash, which stays consistent with equals because equal results hold
   * the same bitmap.
   */
  override fun hashCode(): Int {
    var result = resultBitmap.hashCode()
    result = 31 * result
    return result
  }

  /**
   * Replaces the texture without clearing a previously cached bitmap, and marks the result as
   * GlTexture.
   */
  override fun setTexture(result: GlTexture): EditableRequestResult {
    this.glTexture = result
    this.type = Type.GlTexture
    return this
  }

  override fun setValid(valid: Boolean) {
    this.valid = valid
  }

  override fun asSourceResult(): SourceResultI = this
  /**
   * Returns the cached texture, or uploads the bitmap into a new GlImageTexture and caches it;
   * throws when neither exists. type is left unchanged.
   */
  override val texture: GlTexture
    get() {
      return glTexture
          ?: GlImageTexture().also {
            it.setBitmap(resultBitmap ?: throw RuntimeException("No result available"))
            glTexture = it
          }
    }

  /**
   * Returns the cached bitmap, or reads the texture back through a frame buffer: a
   * GlFrameBufferTexture is read directly, and any other texture is first copied into a temporary
   * one of the same size.
   */
  override val bitmap: Bitmap
    get() {
      return resultBitmap ?: run {
        val sourceTexture = glTexture ?: throw RuntimeException("No result available")
        val frameBuffer = sourceTexture as? GlFrameBufferTexture
            ?: GlFrameBufferTexture(sourceTexture.width, sourceTexture.height).apply {
              copyFrom(sourceTexture)
            }
        try {
          frameBuffer.readBitmap().also { resultBitmap = it }
        } finally {
          // Only the temporary frame buffer is released, even when reading throws; the caller's
          // texture keeps its GL context.
          if (frameBuffer !== sourceTexture) frameBuffer.releaseGlContext()
        }
      }
    }

  fun hasNoResult(): Boolean = type == Type.None
  override fun recycle() {
    recycle(this)
  }

  /**
   * The cached bitmap is recycled, while the texture is only dereferenced; recyclable is not
   * touched.
   */
  override fun reset() {
    type = Type.None
    resultBitmap?.recycle()
    resultBitmap = null
    glTexture = null
    valid = true
  }

  protected fun finalize() {
    Companion
  }

  companion object : ObjectPool<RequestResult>(30, { RequestResult() })
}
