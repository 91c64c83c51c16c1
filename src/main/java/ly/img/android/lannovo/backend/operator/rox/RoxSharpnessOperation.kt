/*
 * Sharpens the upstream image. It fetches the source texture for a copy of the request, returns it
 * unchanged when sharpness is zero, and otherwise draws it through the sharpness shader into a
 * framebuffer texture sized like the source. If drawing throws, the unsharpened source is returned
 * instead.
 */
package ly.img.android.lannovo.backend.operator.rox

import android.opengl.GLES20
import ly.img.android.opengl.textures.GlFrameBufferTexture
import ly.img.android.opengl.textures.GlTexture
import ly.img.android.lannovo.backend.model.state.ColorAdjustmentSettings
import shaders.SharpnessProgram as GlProgramSharpness
import ly.img.android.lannovo.backend.operator.rox.models.ReadOnlyRequest
import ly.img.android.lannovo.backend.operator.rox.models.Request

class RoxSharpnessOperation : RoxGlOperation() {

  override val estimatedMemoryConsumptionFactor = 1f
  private val sharpnessProgram by SetupBlock { GlProgramSharpness() }

  private val frameBufferTexture: GlFrameBufferTexture by SetupBlock {
    GlFrameBufferTexture().apply {
      setFilter(GLES20.GL_LINEAR)
    }
  }

  private val colorAdjustmentSettings by lazy { stateHandler.getState<ColorAdjustmentSettings>() }

  override fun doOperation(requested: ReadOnlyRequest): GlTexture {
    val pool = Request.Companion
    val request = pool.obtainCopy(requested)
    val sourceTexture = requestSourceAsTexture(request)
    // Only the request copy is recycled here, and the fetched texture is still used below.
    pool.recycle(request)
    // This is an exact zero test, so any nonzero value, negative ones included, runs the shader.
    val isEnabled = colorAdjustmentSettings.sharpness != 0f

    if (!isEnabled) return sourceTexture

    // The size is set before binding, so the output matches the source dimensions.
    frameBufferTexture.setSize(sourceTexture)
    try {
      frameBufferTexture.bind(true)

      sharpnessProgram.also { program ->
        program.use()
        program.setImage(sourceTexture)
        // Each value is the step of one pixel in texture coordinates. For example, a target width
        // of 1000 gives 0.001.
        program.setPixelDimension(1f / requested.targetWidth, 1f / requested.targetHeight)
        program.setSharpness(colorAdjustmentSettings.sharpness)

        program.draw()
      }
    } catch (e: Exception) {
      e.printStackTrace()
      // The finally block still unbinds before this fallback is returned.
      return sourceTexture
    } finally {
      frameBufferTexture.unbind()
    }
    return frameBufferTexture
  }

  override fun flagAsDirty() {
    super.flagAsDirty()
  }
}
