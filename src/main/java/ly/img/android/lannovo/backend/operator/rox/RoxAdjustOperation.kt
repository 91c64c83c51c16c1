/*
 * Runs color adjustments over the source image in one shader pass and writes the result into its
 * own frame buffer texture. doOperation first pulls the source texture from upstream. If every
 * setting in ColorAdjustmentSettings is at its default, it returns that source unchanged.
 * Otherwise it sets the shader's scalar settings and a combined ColorMatrix, then draws.
 * buildColorMatrix folds exposure, saturation, contrast and brightness into the ColorMatrix held
 * in the colorMatrix field, which each call resets and fills again.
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
import shaders.AdjustProgram as GlProgramAdjust

class RoxAdjustOperation : RoxGlOperation() {
  private val estimatedMemoryFactor = 1f

  private val adjustProgram: GlProgramAdjust by SetupBlock {
    GlProgramAdjust()
  }
  private val frameBufferTexture: GlFrameBufferTexture by SetupBlock {
    GlFrameBufferTexture().apply {
      setFilter(GLES20.GL_LINEAR)
    }
  }

  private val colorSettings = lazy { stateHandler.getStateObservable(ColorAdjustmentSettings::class.java) }
  private val colorMatrix = ColorMatrix()

  protected override fun doOperation(requested: ReadOnlyRequest): GlTexture {
    // The copied request is recycled once the source texture exists, so it must not be touched
    // after this point.
    val childRequest = Request.obtainCopy(requested)
    val sourceTexture = requestSourceAsTexture(childRequest)
    childRequest.recycle()

    // The early return hands back the upstream texture itself, and the frame buffer is neither
    // resized nor drawn.
    if (!colorSettings.value.hasNonDefaults()) {
      return sourceTexture
    }

    // The frame buffer takes the source's size before binding, so the draw covers it one to one.
    frameBufferTexture.setSize(sourceTexture)
    frameBufferTexture.apply {
      try {
        bind(true)

        adjustProgram.run {
          use()
          bindImage(sourceTexture)

          setBlacks(colorSettings.value.blacks)
          setWhites(colorSettings.value.whites)
          setTemperature(colorSettings.value.temperature)
          setGamma(colorSettings.value.gamma)
          setShadows(colorSettings.value.shadow)
          setHighlights(colorSettings.value.highlight)

          setColorMatrix(buildColorMatrix(colorSettings.value, colorMatrix))
        }

        adjustProgram.draw()
      } catch (exception: Exception) {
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


  /**
   * Resets the given matrix, then post-concatenates the steps. With postConcat each new matrix
   * acts after the earlier ones, so the order is exposure, saturation, contrast, brightness. The
   * same matrix that was passed in is mutated and returned.
   */
  fun buildColorMatrix(settings: ColorAdjustmentSettings, colorMatrix: ColorMatrix): ColorMatrix {
    colorMatrix.reset()

    val exposure = settings.exposure.toDouble()
    val contrast = settings.contrast
    val saturation = settings.saturation
    val brightness = settings.brightness

    // Exposure works in powers of two: exposure 1 gives a factor of 2.0, doubling red, green and
    // blue while alpha keeps 1. Exposure 0 gives 1.0, which leaves the colors unchanged.
    val exposureValue = Math.pow(2.0, exposure).toFloat()
    val exposureMatrix = floatArrayOf(
        exposureValue, 0f, 0f, 0f, 0f,
        0f, exposureValue, 0f, 0f, 0f,
        0f, 0f, exposureValue, 0f, 0f,
        0f, 0f, 0f, 1f, 0f)
    colorMatrix.postConcat(ColorMatrix(exposureMatrix))
    colorMatrix.postConcat(CursorUtils.saturationMatrix(saturation))
    colorMatrix.postConcat(CursorUtils.contrastMatrix(contrast))
    colorMatrix.postConcat(CursorUtils.brightnessMatrix(brightness))

    return colorMatrix
  }
}
