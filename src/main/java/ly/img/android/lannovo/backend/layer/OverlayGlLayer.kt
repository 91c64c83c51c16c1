package ly.img.android.lannovo.backend.layer

import android.annotation.SuppressLint
import android.graphics.Canvas
import android.graphics.Rect
import android.opengl.GLES30
import config.OverlayAsset
import ly.img.android.opengl.canvas.GlClearScissor
import ly.img.android.opengl.canvas.GlLayerRect
import ly.img.android.opengl.textures.GlImageTexture
import ly.img.android.opengl.textures.f_2
import ly.img.android.lannovo.backend.decoder.ImageSource
import ly.img.android.lannovo.backend.layer.base.GlLayerBase
import ly.img.android.lannovo.backend.layer.base.c_2
import ly.img.android.lannovo.backend.model.chunk.MultiRect
import ly.img.android.lannovo.backend.model.chunk.e_2
import ly.img.android.lannovo.backend.model.state.OverlaySettings
import ly.img.android.lannovo.backend.model.state.TransformSettings
import ly.img.android.lannovo.backend.model.state.manager.StateHandler
import ly.img.android.lannovo.backend.operator.rox.models.d_2
import ly.img.android.lannovo.utils.b_2
import ly.img.android.lannovo.utils.x_2
import programs.GlProgramLayerDraw

@SuppressLint("ViewConstructor")
open class OverlayGlLayer(stateHandler: StateHandler, private val settings: OverlaySettings) : c_2(stateHandler) {

  override fun a() = false
  private val transformSettings: TransformSettings by lazy { stateHandler.l(TransformSettings::class.java) }

  private var needsRedraw = false

  private val scissor by GlLayerBase.a_2 { GlClearScissor() }
  private val layerRect by GlLayerBase.a_2 { GlLayerRect() }
  private val overlayTexture by GlLayerBase.a_2 { GlImageTexture().apply { w(GLES30.GL_LINEAR, GLES30.GL_LINEAR, GLES30.GL_CLAMP_TO_EDGE, GLES30.GL_CLAMP_TO_EDGE) } }
  private val programLayerDraw by GlLayerBase.a_2 { GlProgramLayerDraw() }

  init {
    s(false)
  }

  protected fun invalidateOverlay() {
    // Clearing the flag makes the next H call reload the texture even in preview mode.
    needsRedraw = false
    B()
  }

  override fun y(): Boolean {
    super.y()

    needsRedraw = false
    return true
  }

  override fun d(canvas: Canvas) {
  }

  override fun k(event: x_2) {
  }


  override fun l(event: x_2) = false

  override fun e(rect: Rect) {}

  /**
   * Reports content only when an overlay other than OverlayAsset.m is selected.
   */
  override fun G() = OverlayAsset.m != settings.v0()


  override fun H(requested: d_2, texture: f_2?) {
    val recycler = e_2.a()
    val overlayAsset = settings.v0()

    // Only render if there is an overlay
    if (OverlayAsset.m != overlayAsset) {

      val renderScissor = transformSettings.N0(requested.k())
      recycler.d().A(renderScissor)
      recycler.f(renderScissor)

      val bitmapSize = overlayAsset.overlaySource.size
      val bitmapWidth = bitmapSize.g
      val bitmapHeight = bitmapSize.h


      val bitmapRect = MultiRect.obtainEmpty()
      // Fit the overlay to the scissor: if the bitmap is relatively narrower than the scissor's
      // aspect ratio, width decides the scale, else height. Example: a 1000x500 bitmap on a
      // 400x400 scissor has ratio 2 against 1, so the scale is 500/400 = 1.25 and the rect becomes
      // 800x400 from the scissor's top-left.
      val effectiveScaleFactor: Float = if (bitmapWidth.toFloat() / bitmapHeight < renderScissor.I()) {
        bitmapWidth / renderScissor.width()
      } else {
        bitmapHeight / renderScissor.height()
      }

      bitmapRect.G0(renderScissor.top)
      bitmapRect.A0(renderScissor.left)
      bitmapRect.E0(renderScissor.left + bitmapWidth / effectiveScaleFactor)
      bitmapRect.u0(renderScissor.top + bitmapHeight / effectiveScaleFactor)
      recycler.d().A(bitmapRect)
      recycler.f(bitmapRect)

      val currentScissor = requested.y()
      var drawRect = bitmapRect
      // Outside preview mode the overlay is reloaded for the requested region and drawn there,
      // in preview mode it is only loaded once
      if (!requested.w()) {
        updateOverlayTexture(requested, bitmapRect)
        drawRect = currentScissor
      } else if (!needsRedraw) {
        updateOverlayTexture(requested, bitmapRect)
      }

      scissor.apply {
        h(renderScissor, currentScissor)
        g()

        layerRect.apply {
          j(drawRect, null, currentScissor)
          i(drawRect, null, currentScissor)

          e(programLayerDraw)
          programLayerDraw.apply {
            x(overlayTexture)
            t(settings.u0())
            v(settings.t0())
            u(texture)
          }
          h()
          d()
        }

        // Two f calls close the two nested blocks opened on the scissor and the layer rect.
        f()
        f()
      }
    }
    // Runs on every path, including when no overlay is set, so the obtained recycler is always
    // handed back.
    recycler.c()
  }


  private fun updateOverlayTexture(requested: d_2, bitmapRect: MultiRect) {
    val overlayAsset = settings.v0()

    if (overlayAsset != OverlayAsset.m) {
      val overlaySource: ImageSource = overlayAsset.overlaySource
      val image = if (requested.w()) {
        // If the source yields no bitmap, a fallback from b_2 is uploaded, so the texture still
        // gets replaced.
        overlaySource.getBitmap(requested.b(), requested.a(), false) ?: b_2.d()
      } else {
        overlaySource.getBitmap(bitmapRect, requested.y()) ?: b_2.a
      }

      overlayTexture.B(image)

      // Marks the texture as loaded so preview frames skip the reload until invalidateOverlay or y
      // clears it.
      needsRedraw = true
      B()
    }
  }

}
