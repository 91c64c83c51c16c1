package ly.img.android.lannovo.ui.panels

import androidx.annotation.Keep
import ly.img.android.lannovo.backend.model.state.manager.StateHandler
import ly.img.android.lannovo.ui.panels.item.ColorItemBase

open class ColorOptionTextForegroundToolPanel @Keep constructor(stateHandler: StateHandler)
  : AppInfoProvider(stateHandler) {
  override fun getColorList(): java.util.ArrayList<ColorItemBase> {
    return textConfig.getForegroundColorList()
  }

  override fun getColor(): Int {
    return getCurrentTextLayerSettings()?.stickerConfig?.getForegroundColor() ?: 0
  }

  override fun setColor(color: Int) {
    // The UI text state keeps the color even with no text layer selected; the layer config, when
    // present, is updated and then announced.
    uiStateText.setForegroundColor(color)
    getCurrentTextLayerSettings()?.let {
      it.stickerConfig.setForegroundColor(color)
      it.notifyConfigChanged()
    }
  }
}
