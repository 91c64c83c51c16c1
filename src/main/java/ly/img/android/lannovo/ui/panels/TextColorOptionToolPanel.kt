/*
 * Base for color panels that work on the selected text layer. It reads the text UI config, text UI
 * state and layer list from the state handler at construction. It sets currentTextLayerSettings on
 * attach and clears it on detach, so subclasses can use the layer only while attached.
 */
package ly.img.android.lannovo.ui.panels

import android.content.Context
import android.view.View
import ly.img.android.lannovo.backend.model.state.LayerListSettings
import ly.img.android.lannovo.backend.model.state.layer.TextLayerSettings
import ly.img.android.lannovo.backend.model.state.manager.StateHandler
import ly.img.android.lannovo.ui.model.state.UiConfigText
import ly.img.android.lannovo.ui.model.state.UiStateText

abstract class TextColorOptionToolPanel(stateHandler: StateHandler) : ColorOptionToolPanel(stateHandler) {
    override fun getHistoryLevel(): Int =
        -2
    override fun getHistorySettings(): Array<Class<*>> =
        arrayOf(LayerListSettings::class.java)

    protected var currentTextLayerSettings: TextLayerSettings? = null
        private set
    protected val textConfig: UiConfigText
    private val layerListSettings: LayerListSettings
    protected val uiStateText: UiStateText

    init {
        textConfig = stateHandler[UiConfigText::class]
        uiStateText = stateHandler[UiStateText::class]
        layerListSettings = stateHandler[LayerListSettings::class]
    }

    override fun onAttached(context: Context?, panelView: View) {
        super.onAttached(context, panelView)
        // This is null when no layer is selected or the selected layer is not a text layer.
        currentTextLayerSettings = layerListSettings.selectedLayer as? TextLayerSettings
    }

    override fun onDetached() {
        super.onDetached()
        currentTextLayerSettings = null
    }
}
