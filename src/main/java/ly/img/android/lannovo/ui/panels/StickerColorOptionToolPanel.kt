/*
 * Base for color panels that work on the selected image sticker. The color list comes from the
 * sticker UI config. The selected layer is captured when the panel attaches and cleared when it
 * detaches, so subclasses can read currentStickerLayerSettings only between those two calls and
 * see null outside them.
 */
package ly.img.android.lannovo.ui.panels

import android.content.Context
import android.view.View
import ly.img.android.lannovo.backend.model.state.LayerListSettings
import ly.img.android.lannovo.backend.model.state.layer.ImageStickerLayerSettings
import ly.img.android.lannovo.backend.model.state.manager.StateHandler
import ly.img.android.lannovo.ui.model.state.UiConfigSticker
import ly.img.android.lannovo.ui.panels.item.ColorItemBase

abstract class StickerColorOptionToolPanel(stateHandler: StateHandler) : ColorOptionToolPanel(stateHandler) {
    override fun getColorList(): ArrayList<ColorItemBase> = sticker.stickerColorList

    override fun getHistoryLevel(): Int = -2
    override fun getHistorySettings(): Array<Class<*>> = arrayOf(LayerListSettings::class.java)
    protected var currentStickerLayerSettings: ImageStickerLayerSettings? = null
        private set
    private val layerListSettings: LayerListSettings
    private val sticker: UiConfigSticker

    init {
        layerListSettings = stateHandler[LayerListSettings::class]
        sticker = stateHandler[UiConfigSticker::class]
    }

    override fun onAttached(context: Context, panelView: View) {
        super.onAttached(context, panelView)
        // This is null when no layer is selected or the selected layer is not an image sticker, so
        // subclasses must handle null even while attached.
        currentStickerLayerSettings = layerListSettings.selectedLayer as? ImageStickerLayerSettings
    }

    override fun onDetached() {
        super.onDetached()
        currentStickerLayerSettings = null
    }
}
