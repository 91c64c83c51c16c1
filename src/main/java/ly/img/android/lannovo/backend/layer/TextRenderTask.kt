/*
 * Redraws the text into layer.glTexture on a worker thread while holding layer.renderLock. Nothing
 * is drawn unless the layer is initialized. When it is, each texture side is clamped to 1..2048,
 * the canvas is cleared and scaled so the text bounds fill it, and layerReady is set even if no
 * canvas was obtained. textureUpdating is cleared and layer.updateTask is posted to the main
 * thread in every case, including when rendering throws.
 */
package ly.img.android.lannovo.backend.layer

import android.graphics.Color
import android.graphics.PorterDuff
import ly.img.android.lannovo.utils.ThreadUtils

/**
 * The Task that create a frame of the text
 */
class TextRenderTask(
  label: String?,
  tag: Any?,
  name: String,
  private val layer: TextGlLayer
) : ThreadUtils.NamedRunnable(name) {
  override fun run() {
    val renderLock = layer.renderLock
    renderLock.lock()
    try {
      try {
        if (layer.initialized) {
          val textRenderer = layer.textRenderer.createWorkerSafe()
          textRenderer.update()

          val rect = textRenderer.obtainBounds()

          val width = layer.textureSize[0].coerceIn(1, 2048)
          val height = layer.textureSize[1].coerceIn(1, 2048)

          if (width >= 1 && height >= 1) {
            val textureRef = layer.glTexture
            textureRef.setSize(width, height)
            val ref = textureRef.lockCanvas()
            if (ref != null) {
              try {
                ref.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
                // The scale is texture size over bounds size; a 1024-pixel texture over 512-wide
                // bounds draws at 2x.
                ref.scale(width / rect.width(), height / rect.height())
                val textConfig = layer.settings.stickerConfig
                layer.drawTextSprite(ref, textConfig, textRenderer)
              } finally {
                textureRef.unlockCanvas()
              }
            }
            layer.layerReady = true
          }
          rect.recycle()
        }
      } finally {
        layer.textureUpdating = false
        ThreadUtils.runOnMainThread(layer.updateTask)
      }
    } finally {
      renderLock.unlock()
    }
  }
}
