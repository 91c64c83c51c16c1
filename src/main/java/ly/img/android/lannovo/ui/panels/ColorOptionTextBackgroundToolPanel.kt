/*
 * Edits the background color of the selected text layer, offering choices from the text config's
 * background list. Each new color goes to uiStateText and then into the layer's sticker config,
 * and the layer is notified afterwards.
 */
package ly.img.android.lannovo.ui.panels

import androidx.annotation.Keep
import ly.img.android.lannovo.backend.model.state.manager.StateHandler
import ly.img.android.lannovo.ui.panels.item.ColorItemBase

/**
 * Tool Panel to change a text background color
 */
@Keep
open class ColorOptionTextBackgroundToolPanel @Keep constructor(stateHandler: StateHandler)
  : TextColorOptionToolPanel(stateHandler) {
  override fun getColorList(): java.util.ArrayList<ColorItemBase> {
    return textConfig.textBackgroundColorList
  }

  override fun getColor(): Int {
    // Reads 0 when no text layer is selected or it has no sticker config.
    return currentTextLayerSettings?.stickerConfig?.getBackgroundColor() ?: 0
  }

  override fun setColor(color: Int) {
    uiStateText.setFontSize(color)
    // Without a selected text layer only the uiStateText call above takes effect.
    currentTextLayerSettings?.let {
      it.stickerConfig.setBackgroundColor(color)
      it.notifyConfigChanged()
    }
  }

  companion object {
    /**
     * Tool id of the text background color tool panel
     */
    const val TOOL_ID: String = "brivatix_tool_text_background_color"
  }
}
