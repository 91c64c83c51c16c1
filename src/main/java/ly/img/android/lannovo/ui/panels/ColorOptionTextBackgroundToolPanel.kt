package ly.img.android.lannovo.ui.panels

import androidx.annotation.Keep
import ly.img.android.lannovo.backend.model.state.manager.StateHandler
import ly.img.android.lannovo.ui.panels.item.ColorItemBase

/**
 * Tool Panel to change a text background color
 */
@Keep
open class ColorOptionTextBackgroundToolPanel @Keep constructor(stateHandler: StateHandler)
  : AppInfoProvider(stateHandler) {
  override fun getColorList(): java.util.ArrayList<ColorItemBase> {
    return textConfig.getBackgroundColorList()
  }

  override fun getColor(): Int {
    return getCurrentTextLayerSettings()?.stickerConfig?.getBackgroundColor() ?: 0
  }

  override fun setColor(color: Int) {
    // The UI text state stores the color even when no text layer is selected, so it can be used as
    // the default for the next text.
    uiStateText.setBackgroundColor(color)
    getCurrentTextLayerSettings()?.let {
      it.stickerConfig.setBackgroundColor(color)
      // The layer is notified only after its config has changed, so observers read the new color.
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
