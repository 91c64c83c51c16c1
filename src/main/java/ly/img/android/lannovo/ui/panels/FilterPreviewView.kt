/*
 * Draws the shared preview texture from RoxLoadOperation onto a rectangle, with a GL program
 * picked by the current filter's type: a 3D LUT program for LUT filters, a duotone program for
 * duotone filters, and a plain texture draw for anything else. setFilter stores the filter and
 * raises needsUpdate, and glSetup raises it too. The LUT branch of onDrawGl clears that flag and
 * uploads the LUT bitmap, so the upload happens inside the draw call and only after a change.
 * After each frame the view posts another requestRender for as long as shouldRedraw is true.
 */
package ly.img.android.lannovo.ui.panels

import android.content.Context
import android.opengl.GLES20
import android.util.AttributeSet
import ly.img.android.lannovo.backend.filter.DuoToneFilterAsset as DuoToneFilter
import ly.img.android.lannovo.backend.filter.FilterAsset as Filter
import ly.img.android.lannovo.backend.filter.LutFilterAsset as LutFilter
import ly.img.android.opengl.canvas.GlRect
import ly.img.android.opengl.textures.GlImageTexture
import ly.img.android.lannovo.backend.operator.rox.RoxLoadOperation
import ly.img.android.lannovo.backend.views.abstracts.BrivaTixUITextureView
import ly.img.android.opengl.programs.GlProgramTextureDraw as GlProgramShapeDraw
import shaders.Lut3dProgram as GlProgram3DLut
import shaders.DuoToneProgram as GlProgramDuoTone
import java.util.concurrent.atomic.AtomicBoolean

open class FilterPreviewView @JvmOverloads constructor(
        context: Context, attributeSet: AttributeSet?, defStyle: Int = 0
) : BrivaTixUITextureView(context, attributeSet, defStyle) {


  private val shape by LazyGlObject { GlRect() }
  private val lutProgram by LazyGlObject { GlProgram3DLut() }
  private val duoToneProgram by LazyGlObject { GlProgramDuoTone() }
  private val shapeDrawProgram by LazyGlObject { GlProgramShapeDraw() }
  private val lutTexture by LazyGlObject {
    // Nearest filtering returns exact stored texels instead of blending neighbours, and clamping
    // stops lookups at the edge from wrapping to the opposite side.
    GlImageTexture().also { it.setParameters(GLES20.GL_NEAREST, GLES20.GL_NEAREST, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE) }
  }
  /**
   * Written by setFilter and read during drawing, where it is copied to a local so one frame sees
   * a single value.
   */
  private var filter: Filter? = null

  /**
   * The atomic flag lets setFilter and glSetup raise it while the draw pass clears it with one
   * compareAndSet, so each raise leads to one upload.
   */
  private var needsUpdate = AtomicBoolean(false)

  override fun glSetup(): Boolean {
    // Raising the flag here makes the next LUT draw upload the bitmap again after GL setup.
    needsUpdate.set(true)
    return true
  }

  override fun onDrawGl() {
    GLES20.glClearColor(0f, 0f, 0f, 1f)
    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)

    // A local copy is needed for the smart casts in the when below, since a mutable property
    // cannot be smart cast.
    val filter = filter
    val texture = RoxLoadOperation.previewTexture

    // Without a preview texture the frame stays cleared to opaque black.
    if (texture != null) {
      when (filter) {
        is LutFilter -> {
          // The flag is cleared even when lutData returns null, and in that case the texture keeps
          // whatever it held before.
          if (needsUpdate.compareAndSet(true, false)) {
            filter.lutData()?.let { lutTexture.setBitmap(it) }
          }
          GLES20.glDisable(GLES20.GL_BLEND)
          shape.program = lutProgram
          lutProgram.bindLutTexture(lutTexture)
          lutProgram.setTexRes(filter.textureSize.toFloat())
          lutProgram.setHTileCount(filter.horizontalTileCount.toFloat())
          // Intensity is fixed at 1, so the preview shows the filter's full effect.
          lutProgram.setIntensity(1f)
          lutProgram.setVTileCount(filter.verticalTileCount.toFloat())
          lutProgram.bindImage(texture)
          shape.draw()
          shape.end()
        }
        is DuoToneFilter -> {
          GLES20.glDisable(GLES20.GL_BLEND)
          shape.program = duoToneProgram
          duoToneProgram.setIntensity(1f)
          duoToneProgram.bindImage(texture)
          duoToneProgram.setLight(filter.lightColor)
          duoToneProgram.setDark(filter.darkColor)
          shape.draw()
          shape.end()
        }
        else -> {
          GLES20.glDisable(GLES20.GL_BLEND)
          shape.program = shapeDrawProgram
          shapeDrawProgram.texture = texture
          shape.draw()
          shape.end()
        }
      }
    }

    // Posting to the view's queue runs requestRender after this draw returns, which keeps frames
    // coming while shouldRedraw holds.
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
