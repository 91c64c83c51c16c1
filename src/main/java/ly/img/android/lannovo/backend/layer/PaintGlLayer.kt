/*
 * Draws the brush painting onto the image through OpenGL and spreads the work over several frames.
 * Touch events feed points into the Painting. The painting's listener callbacks either just
 * invalidate or set dirty, which forces a redraw from the first chunk. onDraw draws the chunk at
 * chunkIndex into chunkBufferTexture under a time budget, merges each finished chunk into
 * frameBufferTexture, and then shows frameBufferTexture plus any partly drawn chunk inside the
 * image rect. onRectChanged must supply a non-empty rect before initGl succeeds, and both must run
 * before onDraw or touch handling.
 */
package ly.img.android.lannovo.backend.layer

import android.graphics.Rect
import android.opengl.GLES20
import android.view.MotionEvent
import app.solver.Tolerance
import ly.img.android.opengl.canvas.GlShape
import ly.img.android.opengl.canvas.GlClearScissor
import ly.img.android.opengl.canvas.GlLayerRect
import ly.img.android.opengl.textures.GlFrameBufferTexture
import ly.img.android.opengl.textures.GlImageTexture
import ly.img.android.opengl.textures.GlTexture
import ly.img.android.lannovo.backend.brush.drawer.PaintChunkDrawer
import ly.img.android.lannovo.backend.brush.models.PaintChunk
import ly.img.android.lannovo.backend.brush.models.Painting
import ly.img.android.lannovo.backend.layer.base.RecyclingLayerBase
import ly.img.android.lannovo.backend.model.chunk.MultiRect
import ly.img.android.lannovo.backend.model.chunk.RectRecycler
import ly.img.android.lannovo.backend.model.chunk.Transformation
import ly.img.android.lannovo.backend.model.state.BrushSettings
import ly.img.android.lannovo.backend.model.state.EditorShowState
import ly.img.android.lannovo.backend.model.state.TransformSettings
import ly.img.android.lannovo.backend.model.state.manager.StateHandler
import ly.img.android.lannovo.backend.operator.rox.models.ReadOnlyRequest
import ly.img.android.lannovo.utils.ImageContext
import ly.img.android.lannovo.utils.TouchEvent
import ly.img.android.opengl.programs.GlProgramTextureDraw
import kotlin.math.max
import kotlin.math.min

/**
 * Layer that handle the drawing to the canvas
 */
open class PaintGlLayer(
  stateHandler: StateHandler,
  private val brushSettings: BrushSettings
) : RecyclingLayerBase(stateHandler), Painting.PaintingListener {
  /**
   * Starts empty, so initGl returns false until onRectChanged copies a real rect into it.
   */
  private val cropRect: Rect = RectRecycler.obtainWithBounds(0, 0, 0, 0)
  private lateinit var glDrawScissor: GlClearScissor
  private lateinit var glDisplayScissor: GlClearScissor
  private lateinit var imageShape: GlLayerRect
  private lateinit var stageShape: GlShape
  private lateinit var shapeDrawProgram: GlProgramTextureDraw
  private lateinit var frameBufferTexture: GlFrameBufferTexture
  private lateinit var chunkBufferTexture: GlFrameBufferTexture

  private lateinit var paintChunkDrawer: PaintChunkDrawer
  /**
   * Progress value returned by drawChunk for the chunk at chunkIndex. A value of 0 means that
   * chunk starts over on its next draw. A non-zero value means part of the chunk sits in
   * chunkBufferTexture and is shown on top of frameBufferTexture.
   */
  private var drawProgress: Float = 0f
  /**
   * Chunks below this index are already merged into frameBufferTexture, and the chunk at this
   * index is the one being drawn.
   */
  private var chunkIndex: Int = 0
  /**
   * Set by initGl, onCleared and onChunkDiscarded, after which the next onDraw restarts from chunk
   * 0.
   */
  private var dirty = true
  private var glTexture: GlImageTexture? = null
  /**
   * Sum of the budget units spent, counting 5000 minus what remains after each drawChunk call; a
   * call that leaves 1200 adds 3800.
   */
  private var lastTimeBudget = 0
  private var touchActive = false
  private var paddedWidth = 0
  init {
    painting.chunks.lock()
    painting.chunks.size
    painting.chunks.unlock()
  }
  /**
   * Reused two-element buffer that holds the touch point while it is transformed and added to the
   * painting.
   */
  private val matrixValues = floatArrayOf(0f, 0f)
  /**
   * Single-element array so that drawChunk can write back the remaining budget. onDraw refills it
   * with 5000 each frame and treats a negative value as the budget being used up.
   */
  private val timeBudgetArr = intArrayOf(5000)
  private val transformSettings: TransformSettings by lazy {
    this.stateHandler.getStateObservable(TransformSettings::class.java)
  }
  private lateinit var relativeBufferContext: ImageContext
  private lateinit var relativeImageContext: ImageContext

  override fun updateFromShowState(showState: EditorShowState) {
    super.updateFromShowState(showState)
  }

  override fun onDraw(requested: ReadOnlyRequest) {
    glDrawScissor.begin()

    // Lock the current Painting
    val paintChunks = painting.chunks.lock()
    // Set only when the budget ran out, so the remaining work is scheduled for the next frame
    // after the chunk lock is released.
    var timeIsOut = false

    try {
      // When its dirty we need to redraw all chunks
      if (dirty) {
        drawProgress = 0f
        val frameBufferTexture = frameBufferTexture
        try {
          frameBufferTexture.bind(true, 0)

          // Together, this line and the next two always leave chunkIndex at 0. With 3 chunks and
          // index 5, min gives 2 and the loop counts down to 0. With no chunks, min gives -1 and
          // max lifts it back to 0.
          chunkIndex = min(chunkIndex, paintChunks.size - 1)
          while (chunkIndex > 0) chunkIndex--
          chunkIndex = max(chunkIndex, 0)
          dirty = false
        } catch (e: Exception) {
          e.printStackTrace()
        } finally {
          frameBufferTexture.unbind()

        }
      }
      // Reset the time budget
      timeBudgetArr[0] = 5000

      // Iterate over all changed chunks to draw there updates into the frame buffer
      while (chunkIndex < paintChunks.size) {
        val chunk = paintChunks[chunkIndex]

        paintChunkDrawer.setChunk(chunk, relativeBufferContext)

        // The flag is true only when the chunk starts from progress 0, and false when continuing a
        // chunk that was interrupted in an earlier frame.
        chunkBufferTexture.bind(drawProgress == 0f)
        drawProgress =
          paintChunkDrawer.drawChunk(permanentTransform, drawProgress, timeBudgetArr)

        // The last chunk is never merged here. It stays in chunkBufferTexture with chunkIndex
        // unchanged, so its progress carries into the next onDraw. With 3 chunks, indices 0 and 1
        // are merged and index 2 stays.
        if (timeBudgetArr[0] < 0 || chunkIndex >= paintChunks.size - 1) {
          lastTimeBudget += 5000 - timeBudgetArr[0]
          chunkBufferTexture.unbind()
          timeIsOut = timeBudgetArr[0] < 0

          break
        } else {
          // A finished chunk that is not the last one is copied into frameBufferTexture with a
          // full quad, and the next chunk starts at progress 0. chunkBufferTexture is unbound
          // before frameBufferTexture is bound.
          drawProgress = 0f
          chunkIndex++
          lastTimeBudget += 5000 - timeBudgetArr[0]
          chunkBufferTexture.unbind()
          val frameBufferTexture = frameBufferTexture
          try {
            frameBufferTexture.bind(false, 0)

            stageShape.enable(
              paintChunkDrawer.getDrawProgram(chunkBufferTexture)
            )
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
            stageShape.end()
          } catch (e: Exception) {
            e.printStackTrace()
          } finally {
            frameBufferTexture.unbind()

          }
        }
      }


      // Draw changes
      val dRect = MultiRect.obtain(cropRect)
      dRect.right = dRect.right + paddedWidth
      imageShape.setGeometry(dRect, requested.transformation, requested.region)
      dRect.recycle()


      // The display scissor limits output to the image rect under the requested transformation,
      // and the rect is recycled right after setup.
      val rect =
        transformSettings.getTransformedRect(requested.transformation)
      glDisplayScissor.setup(rect, requested.region)
      rect.recycle()

      glDisplayScissor.begin()
      imageShape.enable(shapeDrawProgram)
      shapeDrawProgram.texture = frameBufferTexture
      imageShape.draw()
      imageShape.end()
      // It also draw the current chunk too
      if (drawProgress != 0f) {
        imageShape.enable(
          paintChunkDrawer.getDrawProgram(chunkBufferTexture)
        )
        imageShape.draw()
        imageShape.end()
      }
      glDisplayScissor.end()
    } finally {
      // Released in finally so the chunk list is unlocked even when drawing throws.
      paintChunks.unlock()
    }

    // If the time budget is out we invalidate the view and continue the computing in the next frame
    if (timeIsOut) {
      // Marks this frame as skipped and asks for another one, where drawing resumes at chunkIndex
      // with the kept drawProgress.
      markSkipped()
      invalidate()
    }
    glDrawScissor.end()
  }

  override fun onCleared(painting: Painting) {
    val paintChunks = painting.chunks
    paintChunks.lock()
    val size = try {
      paintChunks.size
    } finally {
      paintChunks.unlock()
    }
    // Redraws from scratch only when the list shrank to chunkIndex or fewer, for example to 3
    // chunks while chunkIndex is 4. Otherwise the merged buffer is kept.
    if(size <= chunkIndex) {
      dirty = true
    }
    invalidate()
  }

  /**
   * Read from brushSettings on every access rather than stored.
   */
  protected val painting: Painting
    get() = brushSettings.painting


  override fun initGl(): Boolean {
    // Without a crop rect no buffer size can be derived, so GL setup is refused.
    if (cropRect.isEmpty) {
      return false
    }
    dirty = true
    chunkIndex = 0
    glDrawScissor = GlClearScissor()
    glDisplayScissor = GlClearScissor()
    shapeDrawProgram = GlProgramTextureDraw()
    glTexture = GlImageTexture().apply {
      setParameters(GLES20.GL_LINEAR, GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE)
    }

    val cropWidth = cropRect.width()
    val cropHeight = cropRect.height()

    // Padding of the width difference up to the next multiple of 8
    val widthDifference = cropRect.width() % 8
    // Rounds up to the next multiple of 8. For example, a remainder of 3 gives (8 - 3) % 8 = 5.
    paddedWidth = (8 - widthDifference) % 8
    // The buffer keeps the crop size unless a side exceeds the GL maximum texture size. In that
    // case the side becomes the smaller of that maximum and 4096, and the other side follows the
    // aspect ratio, rounded. An 8000 by 4000 crop with a 4096 limit gives a 4096 by 2048 buffer.
    val aspectRatio = cropWidth.toFloat() / cropHeight
    var bufferWidth = cropWidth
    var bufferHeight = cropHeight
    if (bufferWidth > GlTexture.getMaxSize()) {
      bufferWidth = min(GlTexture.getMaxSize(), 4096)
      bufferHeight = (bufferWidth / aspectRatio + 0.5f).toInt()
    }
    if (bufferHeight > GlTexture.getMaxSize()) {
      bufferHeight = min(GlTexture.getMaxSize(), 4096)
      bufferWidth = (bufferHeight * aspectRatio + 0.5f).toInt()
    }


    // bufferRect is cropRect scaled by the buffer-to-crop width ratio and rounded, and it becomes
    // relativeBufferContext, the context that chunks are drawn against.
    val copy: MultiRect = MultiRect.obtain(cropRect)
    copy.multiplyBy(bufferWidth.toFloat() / cropRect.width())
    val bufferRect: Rect = copy.roundRect
    copy.recycle()


    relativeBufferContext = ImageContext(bufferRect)

    frameBufferTexture = GlFrameBufferTexture(bufferWidth, bufferHeight).apply {
      setParameters(GLES20.GL_LINEAR, GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE)
    }
    chunkBufferTexture = GlFrameBufferTexture(bufferWidth, bufferHeight).apply {
      setParameters(GLES20.GL_LINEAR, GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE)
    }
    // Padded width divided by real width, using the same padding as paddedWidth; a width of 1001
    // gives 1008 / 1001, about 1.007.
    val factor = (cropRect.width() + (8 - cropRect.width() % 8) % 8).toFloat() / cropRect.width()

    val pos = floatArrayOf(
      0f, 0f, 0f, 1f, factor, 0f, factor, 1f
    )
    // After the loop below, these become GL clip coordinates. Even entries map x by x / 0.5 - 1
    // and odd entries map y by 1 - y / 0.5, so [0,1,0,0,1,1,1,0] turns into [-1,-1,-1,1,1,-1,1,1].
    val size = floatArrayOf(
      0f, 1f, 0f, 0f, 1f, 1f, 1f, 0f
    )
    val posScale = 1f / 2
    val sizeScale = 1f / 2
    // Convert the absolute positions into gl coordinates
    for (i in size.indices) {
      if (i and 0x01 == 0) {
        size[i] = size[i] / posScale + -1
      } else {
        size[i] = 1 - size[i] / sizeScale
      }
    }

    // Maps the four pos corners onto those clip corners, so x = factor lands on the right edge.
    // permanentTransform lives in the companion object, so this call sets it for every
    // PaintGlLayer instance.
    permanentTransform.setPolyToPoly(pos, 0, size, 0, 4)

    paintChunkDrawer = PaintChunkDrawer()
    paintChunkDrawer.initialize()
    imageShape = GlLayerRect()
    stageShape = GlShape(GlShape.FULL_POSITIONS, floatArrayOf(0f, 1f, 0f, 0f, 1f, 1f, 1f, 0f))


    return true
  }

  override fun onRectChanged(rect: Rect) {
    // onEvent uses relativeImageContext to transform touch points, so touches need this call to
    // have run first.
    relativeImageContext = ImageContext(rect)

    cropRect.set(rect)
    invalidate()
  }


  override fun equals(other: Any?): Boolean {
    // Every instance of exactly PaintGlLayer, but not of a subclass, counts as equal, and no state
    // is compared.
    return other != null && PaintGlLayer::class.java == other.javaClass
  }


  fun isOpaque(): Boolean {
    return false
  }
  
  override fun onChanged(painting: Painting) {
    invalidate()
  }

  override fun onChunkStarted(painting: Painting, newChunk: PaintChunk) {
    invalidate()
  }

  override fun onChunkDiscarded(painting: Painting, removedChunk: PaintChunk) {
    // A removed chunk may already be merged into frameBufferTexture, so the whole painting is
    // redrawn.
    dirty = true
    invalidate()
  }


  override fun onEvent(event: TouchEvent) {
    // Touches are ignored entirely while the brush is not active.
    if(!brushSettings.active) {
      return
    }
    if (event.isDown) {
      // Each new touch-down starts a stroke with the current brush color, size and hardness; the
      // strokes before it stay in the painting.
      painting.startPaintChunk2(
        Tolerance(
          brushSettings.brushSize.toDouble(), brushSettings.brushHardness.toDouble(), brushSettings.getBrushColorOrDefault()
        )
      )
      touchActive = true
    }


    // Moves only count after a touch-down on an active brush has started a chunk.
    if (touchActive) {
      val postXY = matrixValues
      // Only x and y are kept, and the difference object is recycled right after.
      val tmp = event.obtainTransformDifference()
      postXY[0] = tmp.x
      postXY[1] = tmp.y
      tmp.recycle()


      // Transforms the point in place through relativeImageContext before adding it to the
      // painting.
      relativeImageContext.transform(postXY)

      painting.addPoint(postXY[0], postXY[1])
      // The up event's point is added before the chunk is finished, and touchActive then stays
      // false until the next touch-down.
      if (event.action == MotionEvent.ACTION_UP) {
        if (painting.finishPaintChunk()) {
          invalidate()
        }
        touchActive = false
      }

      invalidate()
    }
  }

  override fun onAttachedToUI(stateHandler: StateHandler) {
    super.onAttachedToUI(stateHandler)
    painting.addListener(this)
  }

  override fun onDetachedFromUI(stateHandler: StateHandler) {
    painting.removeListener(this)
    super.onDetachedFromUI(stateHandler)
  }


  companion object {
    private val permanentTransform = Transformation.permanent()
  }
}
