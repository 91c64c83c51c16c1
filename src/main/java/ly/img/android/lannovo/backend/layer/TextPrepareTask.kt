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
    // The text config is initialized on a worker thread; only refreshTexture runs on the main
    // thread.
    layer.transformSettings.textConfig.initialize()
    ThreadUtils.runOnMainThread(object : ThreadUtils.MainThreadTask() {
      override fun run() {
        layer.refreshTexture()
      }
    })
  }
}
