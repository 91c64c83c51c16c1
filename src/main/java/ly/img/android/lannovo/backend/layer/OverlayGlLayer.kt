/*
 * Draws the selected overlay image as an OpenGL texture, blended over the layer's background
 * texture. onDraw scales the overlay's bitmap size to cover the transformed image rect and reloads
 * the texture through updateOverlayTexture when needed. It then draws the overlay inside a scissor
 * using the layer draw program, with the intensity and blend mode from the settings. The
 * needsRedraw flag is shared state between these steps. updateOverlayTexture sets it after each
 * upload, and while it is true preview draws reuse the texture; invalidateOverlay and initGl clear
 * it so the next draw uploads again.
 */
package ly.img.android.lannovo.backend.layer

import android.annotation.SuppressLint
import android.graphics.Canvas
import android.graphics.Rect
import android.opengl.GLES30
import ly.img.android.opengl.canvas.GlClearScissor
import ly.img.android.opengl.canvas.GlLayerRect
import ly.img.android.opengl.textures.GlImageTexture
import ly.img.android.opengl.textures.GlTexture
import ly.img.android.opengl.programs.GlProgramLayerDraw
import ly.img.android.lannovo.backend.decoder.ImageSource
import ly.img.android.lannovo.backend.layer.base.TextureLayerBase
import ly.img.android.lannovo.backend.model.chunk.MultiRect
import ly.img.android.lannovo.backend.model.chunk.RecyclerMark
import ly.img.android.lannovo.backend.model.config.OverlayAsset
import ly.img.android.lannovo.backend.model.state.OverlaySettings
import ly.img.android.lannovo.backend.model.state.TransformSettings
import ly.img.android.lannovo.backend.model.state.manager.StateHandler
import ly.img.android.lannovo.backend.operator.rox.models.ReadOnlyRequest
import ly.img.android.lannovo.utils.ResourceUtils
import ly.img.android.lannovo.utils.TouchEvent

/**
 * A non-interactive layer that ignores touch events and canvas drawing; all of its rendering
 * happens in onDraw.
 */
@SuppressLint("ViewConstructor")
open class OverlayGlLayer(stateHandler: StateHandler, private val settings: OverlaySettings) : TextureLayerBase(stateHandler) {

  override val isInteractive: Boolean
    get() = false
  private val transformSettings: TransformSettings by lazy { stateHandler.getStateModel(TransformSettings::class.java) }

  private var needsRedraw = false

  /**
   * These GL helpers are created on first access and then reused across draws. The texture filters
   * linearly and clamps at its edges.
   */
  private val scissor by LazyProperty { GlClearScissor() }
  private val layerRect by LazyProperty { GlLayerRect() }
  private val overlayTexture by LazyProperty { GlImageTexture().apply { setParameters(GLES30.GL_LINEAR, GLES30.GL_LINEAR, GLES30.GL_CLAMP_TO_EDGE, GLES30.GL_CLAMP_TO_EDGE) } }
  private val programLayerDraw by LazyProperty { GlProgramLayerDraw() }

  init {
    isPaused = false
  }

  /**
   * Clears the loaded flag before invalidating, so the next preview draw uploads the overlay
   * bitmap again.
   */
  protected fun invalidateOverlay() {
    needsRedraw = false
    invalidate()
  }

  override fun initGl(): Boolean {
    super.initGl()

    // Cleared so the first draw after GL setup uploads the overlay texture.
    needsRedraw = false
    return true
  }

  override fun draw(canvas: Canvas) {
  }

  override fun onEvent(event: TouchEvent) {
  }


  override fun consumeEvent(event: TouchEvent) = false

  override fun onRectChanged(rect: Rect) {}

  /**
   * Reports content only when an overlay other than OverlayAsset.NONE is selected.
   */
  override fun shouldDraw() = OverlayAsset.NONE != settings.overlayAsset


  override fun onDraw(requested: ReadOnlyRequest, texture: GlTexture?) {
    // Every rect tied to this mark is released by recycle at the end, even when no overlay is
    // drawn.
    val recycler = RecyclerMark.obtain()
    val overlayAsset = settings.overlayAsset

    // Only render if there is an overlay
    if (OverlayAsset.NONE != overlayAsset) {

      val renderScissor = transformSettings.getTransformedRect(requested.transformation).setRecycler(recycler)

      val bitmapSize = overlayAsset.overlaySource!!.getSize()
      val bitmapWidth = bitmapSize.width
      val bitmapHeight = bitmapSize.height


      val bitmapRect = MultiRect.obtainEmpty()
      // Scales by whichever side makes the overlay cover the whole rect at its own aspect ratio.
      // For example, a 1000x500 bitmap on a 400x400 rect: 2 < 1 is false, so the factor is 500/400
      // = 1.25, which gives an 800x400 overlay.
      val effectiveScaleFactor: Float = if (bitmapWidth.toFloat() / bitmapHeight < renderScissor.width() / renderScissor.height()) {
        bitmapWidth / renderScissor.width()
      } else {
        bitmapHeight / renderScissor.height()
      }

      // The overlay is anchored at the top-left corner of the rect and may extend past its right
      // or bottom edge.
      bitmapRect.top = renderScissor.top
      bitmapRect.left = renderScissor.left
      bitmapRect.right = renderScissor.left + bitmapWidth / effectiveScaleFactor
      bitmapRect.bottom = renderScissor.top + bitmapHeight / effectiveScaleFactor
      bitmapRect.setRecycler(recycler)

      val currentScissor = requested.region
      var drawRect = bitmapRect
      // Outside preview mode the overlay is reloaded for the requested region and drawn there,
      // in preview mode it is only loaded once
      if (!requested.isPreviewMode) {
        updateOverlayTexture(requested, bitmapRect)
        drawRect = currentScissor
      } else if (!needsRedraw) {
        updateOverlayTexture(requested, bitmapRect)
      }

      scissor.apply {
        setup(renderScissor, currentScissor)
        begin()

        layerRect.apply {
          setGeometry(drawRect, null, currentScissor)
          setTextureGeometry(drawRect, drawRect)

          enable(programLayerDraw)
          programLayerDraw.apply {
            setImage(overlayTexture)
            setIntensity(settings.intensity)
            setBlendMode(settings.blendMode)
            // Without an input texture, no background is passed to the program.
            if (texture != null) setBackground(texture)
          }
          draw()
          disable()
        }

        end()
      }
    }
    recycler.recycle()
  }


  private fun updateOverlayTexture(requested: ReadOnlyRequest, bitmapRect: MultiRect) {
    val overlayAsset = settings.overlayAsset

    if (overlayAsset != OverlayAsset.NONE) {
      val overlaySource: ImageSource = overlayAsset.overlaySource!!
      val image = if (requested.isPreviewMode) {
        // If the source yields no bitmap, a fallback bitmap is uploaded, so the texture still
        // gets replaced.
        overlaySource.getBitmap(requested.targetWidth, requested.targetHeight, false) ?: ResourceUtils.dummyBitmap()
      } else {
        // For a non-preview request, only the part of the overlay rect that falls inside the
        // requested region is read.
        overlaySource.getBitmap(bitmapRect, requested.region) ?: ResourceUtils.EMPTY_BITMAP
      }

      overlayTexture.setBitmap(image)

      // Marks the texture as loaded so preview frames skip the reload until invalidateOverlay or
      // initGl clears it.
      needsRedraw = true
      invalidate()
    }
  }

}
