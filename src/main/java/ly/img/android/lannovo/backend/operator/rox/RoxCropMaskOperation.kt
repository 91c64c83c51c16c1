/*
 * Draws a crop mask over the source texture into a frame buffer texture, using a circle whose
 * center and radius come from the transformed canvas rectangle. The transform settings and editor
 * show state are read lazily from the state handler. Several checks on the crop configuration,
 * preview mode and transforming state can return the source untouched. Otherwise the mask program
 * receives geometry, crop rect, image size, circle, opacity and input texture, and then draws. A
 * pooled MultiRect holds the image rect for the geometry and is recycled after drawing.
 */
package ly.img.android.lannovo.backend.operator.rox

import android.opengl.GLES20
import delegates.LazyProperty
import ly.img.android.opengl.textures.GlFrameBufferTexture
import ly.img.android.opengl.textures.GlTexture
import ly.img.android.lannovo.backend.model.chunk.MultiRect
import ly.img.android.lannovo.backend.model.state.EditorShowState
import ly.img.android.lannovo.backend.model.state.TransformSettings
import ly.img.android.lannovo.backend.operator.rox.models.ReadOnlyRequest
import ly.img.android.lannovo.backend.operator.rox.models.Request
import programs.GlProgramCropMask

class RoxCropMaskOperation : RoxGlOperation() {
  private val estimatedMemoryFactor = 1f

  private val cropMaskProgram: GlProgramCropMask by LazyProperty {
    GlProgramCropMask()
  }
  private val transformSettings = lazy { stateHandler.getStateObservable(TransformSettings::class.java) }
  private val showState = lazy { stateHandler.getStateObservable(EditorShowState::class.java) }
  private val frameBufferTexture: GlFrameBufferTexture by LazyProperty {
    GlFrameBufferTexture().apply {
      setFilterAndWrap(GLES20.GL_LINEAR, GLES20.GL_LINEAR,
          GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE)
    }
  }

  private val transformSettingsValue: TransformSettings
    get() = transformSettings.value

  override fun doOperation(requested: ReadOnlyRequest): GlTexture {
    val childRequest = Request.obtainCopy(requested)
    val sourceTexture = requestSourceAsTexture(childRequest)
    childRequest.recycle()

    val cropConfig = transformSettingsValue.cropConfig
    val isPreviewRequest = requested.isPreviewMode

    // The draw happens only when the crop is rotatable, not transforming, and either flipped or a
    // preview request. For example, rotatable, unflipped and not preview returns early, while
    // rotatable, unflipped and preview goes on to draw.
    if (!cropConfig.isRotatable) {
      return sourceTexture
    } else if ((!cropConfig.isFlipped && !isPreviewRequest) || transformSettingsValue.isTransforming) {
      return sourceTexture
    }

    val canvasRect = transformSettingsValue.transformRect(requested.transformation)
    // Taken from a pool and given back at the end of this method.
    val permanentRects = MultiRect.obtain(showState.value.imageRectF)

    val centerX = canvasRect.centerX()
    val centerY = canvasRect.centerY()
    // Half the shorter side minus half a pixel: for a 400 by 300 canvas this gives 300 / 2 - 0.5 =
    // 149.5.
    val radius = Math.min(canvasRect.width(), canvasRect.height()) / 2 - 0.5f

    frameBufferTexture.setSourceTexture(sourceTexture)
    frameBufferTexture.apply {
      try {
        // The outer and inner blocks each bind the frame buffer and each unbind it in their own
        // finally, so unbind runs twice per draw.
        bind(true, 0)
        // The mask texture id is set to the source texture's id before the program itself is
        // bound.
        cropMaskProgram.setMaskTextureId(sourceTexture.textureId)

        try {
          bind(true, 0)
          cropMaskProgram.apply {
            bind()
            setGeometry(
                requested.region,
                permanentRects,
                frameBufferTexture.width,
                frameBufferTexture.height)
            setCropRect(transformSettingsValue.obtainTransformedCropRect())
            setImageSize(frameBufferTexture.width, frameBufferTexture.height)

            setRadius(radius)
            setOpacity(1f)
            setCenter(centerX, centerY)
            setInputTexture(sourceTexture)
          }
          cropMaskProgram.draw()
        } catch (exception: Exception) {
          exception.printStackTrace()
        } finally {
          unbind()
        }
      } catch (exception: Exception) {
        exception.printStackTrace()
      } finally {
        unbind()
      }
    }

    // Recycled only after drawing, because setGeometry used it. The rect must not be used
    // afterwards.
    permanentRects.recycle()
    return frameBufferTexture
  }

  override fun flagAsDirty() {
    super.flagAsDirty()
  }

  override fun getEstimatedMemoryConsumptionFactor(): Float {
    return estimatedMemoryFactor
  }
}
