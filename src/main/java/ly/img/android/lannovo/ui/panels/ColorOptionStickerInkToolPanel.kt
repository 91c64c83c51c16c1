/*
 * Edits the ink color of the selected sticker layer for the shared sticker color panel.
 */
package ly.img.android.lannovo.ui.panels

import androidx.annotation.Keep
import ly.img.android.lannovo.backend.model.state.manager.StateHandler

open class ColorOptionStickerInkToolPanel @Keep constructor(stateHandler: StateHandler)
  : StickerColorOptionToolPanel(stateHandler) {

  override fun getColor(): Int {
    // Reads 0 without a selected sticker layer, and setColor then does nothing.
    return currentStickerLayerSettings?.inkColor ?: 0
  }

  override fun setColor(color: Int) {
    currentStickerLayerSettings?.inkColor = color
  }
}
