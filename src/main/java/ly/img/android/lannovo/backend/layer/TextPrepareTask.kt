package ly.img.android.lannovo.backend.layer

import ly.img.android.lannovo.utils.ThreadUtils

/**
 * Initializes the text config and refreshes the layer on the main thread afterwards.
 */
class TextPrepareTask(
  label: String?,
  tag: Any?,
  name: String,
  private val layer: TextGlLayer
) : ThreadUtils.NamedRunnable(name) {
  override fun run() {
    // The font file is loaded on a worker thread; only updateTextTexture runs on the main
    // thread.
    layer.settings.stickerConfig.font.ensureFileLoaded()
    ThreadUtils.runOnMainThread(object : ThreadUtils.MainThreadTask() {
      override fun run() {
        layer.updateTextTexture()
      }
    })
  }
}
