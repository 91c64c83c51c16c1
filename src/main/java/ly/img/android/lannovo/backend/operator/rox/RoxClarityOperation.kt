/*
 * Applies a clarity effect by drawing the source texture through a clarity shader into a frame
 * buffer texture. The clarity value from ColorAdjustmentSettings drives both the shader's own
 * strength and a small saturation and contrast matrix built from it. A clarity of exactly zero
 * skips drawing and returns the upstream texture.
 */
package ly.img.android.lannovo.backend.operator.rox

import android.graphics.ColorMatrix
import android.opengl.GLES20
import com.minonia.android.search.ui.fragments.CursorUtils
import ly.img.android.opengl.textures.GlFrameBufferTexture
import ly.img.android.opengl.textures.GlTexture
import ly.img.android.lannovo.backend.model.state.ColorAdjustmentSettings
import ly.img.android.lannovo.backend.operator.rox.models.ReadOnlyRequest
import ly.img.android.lannovo.backend.operator.rox.models.Request
import shaders.ClarityProgram as GlProgramClarity

class RoxClarityOperation : RoxGlOperation() {
  private val estimatedMemoryFactor = 1f

  private val clarityProgram: GlProgramClarity by SetupBlock {
    GlProgramClarity()
  }
  private val frameBufferTexture: GlFrameBufferTexture by SetupBlock {
    GlFrameBufferTexture().apply {
      setFilter(GLES20.GL_LINEAR)
    }
  }

  private val colorSettings = lazy { stateHandler.getStateObservable(ColorAdjustmentSettings::class.java) }
  private val colorMatrix = ColorMatrix()

  protected override fun doOperation(requested: ReadOnlyRequest): GlTexture {
    val childRequest = Request.obtainCopy(requested)
    val sourceTexture = requestSourceAsTexture(childRequest)
    childRequest.recycle()

    // This is an exact float comparison, so any nonzero clarity, however small, takes the drawing
    // path.
    if (colorSettings.value.clarity == 0f) {
      return sourceTexture
    }

    frameBufferTexture.setSize(sourceTexture)
    frameBufferTexture.apply {
      try {
        bind(true)
        val clarity = colorSettings.value.clarity

        clarityProgram.run {
          use()
          bindImage(sourceTexture)
          // The texel step comes from the request's target size, not from the source texture. For
          // a target width of 1000 the horizontal step is 0.001.
          setPixelDimension(
              1f / requested.targetWidth,
              1f / requested.targetHeight)
          setClarity(clarity)
          // The shared matrix is reset on every call. Clarity 1 gives saturation -0.3 and contrast
          // 0.1, while clarity -1 flips both to saturation 0.3 and contrast -0.1.
          setColorMatrix(colorMatrix.apply {
            reset()
            postConcat(CursorUtils.saturationMatrix(-0.3f * clarity))
            postConcat(CursorUtils.contrastMatrix(0.1f * clarity))
          })
        }

        clarityProgram.draw()
      } catch (exception: Exception) {
        // Errors are printed and swallowed; unbind still runs and the frame buffer is returned.
        exception.printStackTrace()
      } finally {
        unbind()
      }
    }

    return frameBufferTexture
  }

  override fun flagAsDirty() {
    super.flagAsDirty()
  }

  override val estimatedMemoryConsumptionFactor: Float
    get() = estimatedMemoryFactor

}
