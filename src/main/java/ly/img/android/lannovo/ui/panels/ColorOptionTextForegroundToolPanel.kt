/*
 * Edits the foreground color of the selected text layer, offering the text config's color list and
 * writing each choice to uiStateText and to the layer's config.
 */
package ly.img.android.lannovo.ui.panels

import androidx.annotation.Keep
import ly.img.android.lannovo.backend.model.state.manager.StateHandler
import ly.img.android.lannovo.ui.panels.item.ColorItemBase

open class ColorOptionTextForegroundToolPanel @Keep constructor(stateHandler: StateHandler)
  : TextColorOptionToolPanel(stateHandler) {
  override fun getColorList(): java.util.ArrayList<ColorItemBase> {
    return textConfig.textColorList
  }

  override fun getColor(): Int {
    return currentTextLayerSettings?.stickerConfig?.getColor() ?: 0
  }

  override fun setColor(color: Int) {
    uiStateText.setColor(color)
    // Without a selected text layer only uiStateText is updated, and getColor then reads 0.
    currentTextLayerSettings?.let {
      it.stickerConfig.setColor(color)
      it.notifyConfigChanged()
    }
  }
}
