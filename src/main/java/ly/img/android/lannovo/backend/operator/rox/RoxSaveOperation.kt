/*
 * Runs an export one chunk per call: while the save state reports exporting, the first call builds
 * a saver, and each call then encodes one chunk, shows any returned texture on screen and flags
 * itself dirty until the saver is finished. When not exporting, it passes on the full-size,
 * non-preview source texture. The isStarted flag pairs the ThreadUtils acquire made on start with
 * a single release, done either at finish or in onRelease. Companion counters shared by all
 * instances decide whether the saver runs at low priority.
 */
package ly.img.android.lannovo.backend.operator.rox

import androidx.annotation.Keep
import java.util.concurrent.atomic.AtomicInteger
import ly.img.android.opengl.canvas.GlRect
import ly.img.android.opengl.canvas.GlViewport
import ly.img.android.opengl.programs.GlProgramTextureDraw
import ly.img.android.opengl.textures.GlTexture
import ly.img.android.lannovo.backend.model.chunk.MultiRect
import ly.img.android.lannovo.backend.model.chunk.RecyclerMark
import ly.img.android.lannovo.backend.model.constant.ExportFormat
import ly.img.android.lannovo.backend.model.state.EditorSaveState
import ly.img.android.lannovo.backend.model.state.EditorShowState
import ly.img.android.lannovo.backend.model.state.LoadState
import ly.img.android.lannovo.backend.model.state.SaveSettings
import ly.img.android.lannovo.backend.operator.rox.models.ReadOnlyRequest
import ly.img.android.lannovo.backend.operator.rox.models.Request
import ly.img.android.lannovo.backend.operator.rox.saver.AbstractRoxSaver
import ly.img.android.lannovo.backend.operator.rox.saver.RoxSaverJPEG
import ly.img.android.lannovo.backend.operator.rox.saver.RoxSaverPNG
import ly.img.android.lannovo.utils.ThreadUtils

@Keep
open class RoxSaveOperation : RoxGlOperation() {

  private val loadState: LoadState by lazy { stateHandler.getState<LoadState>() }

  override val estimatedMemoryConsumptionFactor: Float = 0f

  private val showState by lazy { stateHandler.getState<EditorShowState>() }
  private val saveSettings by lazy { stateHandler.getState<SaveSettings>() }
  private val editorSaveState by lazy { stateHandler.getState<EditorSaveState>() }
  private val screenShape by SetupBlock { GlRect() }
  private val drawToScreenProgram by SetupBlock { GlProgramTextureDraw() }

  /**
   * Null until the first exporting call, and cleared again once the export finishes or the
   * operation is released.
   */
  private var saver: AbstractRoxSaver? = null
  private var isStarted = false
  override fun glSetup() = true

  companion object {
    /**
     * Raised and lowered through acquire/releaseBackgroundEncoding. Any positive value makes
     * backgroundEncodingIsRunning true.
     */
    @JvmStatic
    private val backgroundTaskCount = AtomicInteger()

    @JvmField
    val instancedForceLowPriority = AtomicInteger()

    @JvmStatic
    fun acquireBackgroundEncoding() {
      backgroundTaskCount.incrementAndGet()
    }

    @JvmStatic
    fun acquireLowPriorityBackgroundEncoding() {
      instancedForceLowPriority.incrementAndGet()
    }

    @JvmStatic
    fun backgroundEncodingIsRunning() = backgroundTaskCount.get() > 0

    @JvmStatic
    fun releaseBackgroundEncoding() {
      backgroundTaskCount.decrementAndGet()
    }

    @JvmStatic
    fun releaseLowPriorityBackgroundEncoding() {
      instancedForceLowPriority.decrementAndGet()
    }
  }

  private fun initSaver() {
    // Video sources get a saver loaded by class name. Images get JPEG or PNG according to the
    // export format, and any other format throws.
    saver = if (loadState.sourceType == LoadState.SourceType.VIDEO) {
      // the video saver is created reflectively; PNG is used when that fails
      try {
        val saver = Class.forName("ly.img.android.lannovo.backend.operator.rox.saver.RoxSaverVideo")
          .getConstructor(RoxSaveOperation::class.java)
          .newInstance(this)
        saver as AbstractRoxSaver
      } catch (e: Exception) {
        RoxSaverPNG(this)
      }
    } else {
      when (editorSaveState.getExportFormat()) {
        ExportFormat.IMAGE_JPEG -> RoxSaverJPEG(this)
        ExportFormat.IMAGE_PNG -> RoxSaverPNG(this)
        else -> throw RuntimeException("Can not save unknown format")
      }
    }
  }

  /**
   * The exporting branch always returns null, and progress comes from repeated calls triggered by
   * flagAsDirty.
   */
  override fun doOperation(requested: ReadOnlyRequest): GlTexture? = if (editorSaveState.isExporting) {

    if (!isStarted) {
      initSaver()

      // This can only turn false into true here, because of the guard above, so ThreadUtils is
      // acquired once per export.
      isStarted = !isStarted
      if (!isHeadlessRendered) ThreadUtils.acquire()
    }

    saver?.let {
      // Low priority needs all three conditions. For example, one low-priority acquire with a
      // background count of 0 still encodes at normal priority.
      it.lowPriority =
          !showState.isResumed && instancedForceLowPriority.get() > 0 && backgroundTaskCount.get() > 0

      val texture = it.doAChunkOfWork()
      if (texture != null) {
        showTextureInPreview(texture)
      }

      if (it.isFinished) {
        saveSettings.productControl?.saveEdit()

        editorSaveState.finishExport()

        // The guard stops a second release if onRelease already cleared isStarted.
        if (isStarted) {
          isStarted = !isStarted
          if (!isHeadlessRendered) ThreadUtils.release()
        }
        saver = null

      } else {
        // Without this the operation would not be run again, and the remaining chunks would never
        // be encoded.
        flagAsDirty()
      }

      return null
    } ?: throw RuntimeException("Export Saver lost")
  } else {
    // A copy is made so the caller's request stays unchanged, and the copy is recycled once the
    // source texture has been fetched.
    Request.obtainCopy(requested)
      .also {
        it.setPreviewMode(false)

        // The region spans the whole showState size, so the source is requested at full resolution
        // rather than as a preview.
        it.setRegion(MultiRect.obtain(
          0,
          0,
          showState.getSizeWidth(),
          showState.getSizeHeight()
        ))
      }
      .let {
        requestSourceAsTexture(it).also { _ ->
          it.recycle()
        }
      }
  }

  override fun onRelease() {
    super.onRelease()
    // It releases only if a start is still pending, so each acquire is released once.
    if (isStarted) {
      isStarted = false
      if (!isHeadlessRendered) ThreadUtils.release()
    }
    saver = null
  }

  protected fun showTextureInPreview(texture: GlTexture, region: MultiRect? = null) {
    // Without a ground nothing is drawn. When region is null, the shape is first fitted to the
    // crop rect's aspect inside the showState size.
    if (showState.ground != null) {
      if (null == region) {
        val mark = RecyclerMark.obtain()

        val transformedCropRect = showState.obtainTransformedCropRect().setRecycler(mark)


        val center = MultiRect.obtainFitted(
            transformedCropRect.width().toDouble(),
            transformedCropRect.height().toDouble(),
            showState.getSizeWidth().toDouble(), showState.getSizeHeight().toDouble()
        ).setRecycler(mark)

        screenShape.setRect(center, GlViewport.DEFAULT.width, GlViewport.DEFAULT.height)
        // Recycling the mark frees both rects obtained with it.
        mark.recycle()
      }

      // draw to screen
      screenShape.program = drawToScreenProgram
      drawToScreenProgram.texture = texture
      screenShape.draw()
      screenShape.end()
    }
  }
}
