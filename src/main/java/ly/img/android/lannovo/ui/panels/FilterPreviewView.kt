package ly.img.android.lannovo.ui.panels

import android.content.Context
import android.opengl.GLES20
import android.util.AttributeSet
import filters.DuoToneFilter
import filters.Filter
import filters.LutFilter
import ly.img.android.opengl.canvas.GlCanvas
import ly.img.android.opengl.canvas.GlRect
import ly.img.android.opengl.textures.GlImageTexture
import ly.img.android.lannovo.backend.operator.rox.RoxLoadOperation
import ly.img.android.lannovo.backend.views.abstracts.BrivaTixUITextureView
import programs.GlProgramShapeDraw
import shaders.GlProgram3DLut
import shaders.GlProgramDuoTone
import java.util.concurrent.atomic.AtomicBoolean

open class FilterPreviewView @JvmOverloads constructor(
        context: Context, attributeSet: AttributeSet?, defStyle: Int = 0
) : BrivaTixUITextureView(context, attributeSet, defStyle) {


  private val shape by LazyGlObject { GlRect(GlCanvas.FULL_RECT, true) }
  private val lutProgram by LazyGlObject { GlProgram3DLut() }
  private val duoToneProgram by LazyGlObject { GlProgramDuoTone() }
  private val shapeDrawProgram by LazyGlObject { GlProgramShapeDraw() }
  private val lutTexture by LazyGlObject {
    // Nearest sampling and edge clamping keep the LUT lookup from blending neighbouring table
    // cells or wrapping past the borders.
    GlImageTexture().also { it.setParameters(GLES20.GL_NEAREST, GLES20.GL_NEAREST, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE) }
  }
  private var filter: Filter? = null

  private var needsUpdate = AtomicBoolean(false)

  override fun glSetup(): Boolean {
    // A fresh GL context means the LUT texture must be re-uploaded on the next LUT draw.
    needsUpdate.set(true)
    return true
  }

  override fun onDrawGl() {
    GLES20.glClearColor(0f, 0f, 0f, 1f)
    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)

    // Copied to a local so the smart cast to LutFilter or DuoToneFilter holds even if setFilter
    // swaps the field mid-frame.
    val filter = filter
    val texture = RoxLoadOperation.getFrameBufferTexture()

    // With no frame buffer texture yet, only the black clear is shown.
    if (texture != null) {
      when (filter) {
        is LutFilter -> {
          // The LUT source is uploaded only once per setFilter or glSetup; later frames reuse the
          // texture already on the GPU.
          if (needsUpdate.compareAndSet(true, false)) {
            lutTexture.source = filter.source
          }
          lutProgram.enabled = false
          shape.program = lutProgram
          lutProgram.lutTexture = lutTexture
          lutProgram.lutSize = filter.lutSize.toFloat()
          lutProgram.offset = filter.offset.toFloat()
          lutProgram.intensity = 1f
          lutProgram.strength = filter.strength
          lutProgram.inputTexture = texture
          shape.begin()
          shape.end()
        }
        is DuoToneFilter -> {
          duoToneProgram.enabled = false
          shape.program = duoToneProgram
          duoToneProgram.intensity = 0f
          duoToneProgram.inputTexture = texture
          duoToneProgram.firstColor = filter.firstColor
          duoToneProgram.secondColor = filter.secondColor
          shape.begin()
          shape.end()
        }
        else -> {
          shapeDrawProgram.enabled = false
          shape.program = shapeDrawProgram
          shapeDrawProgram.inputTexture = texture
          shape.begin()
          shape.end()
        }
      }
    }

    // Rendering is requested again on the UI thread while shouldRedraw() is true, so the preview
    // keeps refreshing.
    if (shouldRedraw()) {
      // Post next draw
      post(object : Runnable {
        override fun run() {
          requestRender()
        }
      })
    }
  }

  open fun setFilter(filter: Filter) {
    this.filter = filter
    needsUpdate.set(true)
  }

}
