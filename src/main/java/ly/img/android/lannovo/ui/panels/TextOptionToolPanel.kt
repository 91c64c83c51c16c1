/*
 * Drives the text-layer options panel: on attach it reads the selected layer from
 * LayerListSettings, copies its alignment and colors (or the UiConfigText defaults) into the
 * configured option items, and binds one ItemAdapter to the main option list and one to the
 * quick-option list. Clicks from both lists reach onItemClick, which dispatches on the option type
 * number to open sub-tools, undo or redo, or edit the layer directly and then save state. The
 * update methods and refresh push layer or history changes back into the option items and
 * invalidate them. onAttached must run before those methods or the animators, because the views
 * and adapters are lateinit and set only there.
 */
package ly.img.android.lannovo.ui.panels

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Paint
import android.view.View

import androidx.annotation.Keep

import com.minonia.syncdrive.btcloud.R

import ly.img.android.lannovo.backend.model.state.HistoryState
import ly.img.android.lannovo.backend.model.state.LayerListSettings
import ly.img.android.lannovo.backend.model.state.TransformSettings
import ly.img.android.lannovo.backend.model.state.layer.TextLayerSettings
import ly.img.android.lannovo.backend.model.state.manager.Settings
import ly.img.android.lannovo.backend.model.state.manager.StateHandler
import ly.img.android.lannovo.ui.adapter.SelectableItem
import ly.img.android.lannovo.ui.adapter.ItemAdapter
import ly.img.android.lannovo.ui.model.state.UiConfigText
import ly.img.android.lannovo.ui.model.state.UiStateMenu
import ly.img.android.lannovo.ui.model.state.UiStateText
import ly.img.android.lannovo.ui.panels.item.ToggleOption
import ly.img.android.lannovo.ui.panels.item.AlignmentOption
import ly.img.android.lannovo.ui.panels.item.TextColorOption
import ly.img.android.lannovo.ui.panels.item.TextOption
import ly.img.android.lannovo.ui.panels.item.OptionItem
import ly.img.android.lannovo.ui.widgets.HorizontalListView
import ly.img.android.lannovo.utils.DataSourceArrayList
import ly.img.android.lannovo.ui.utils.VisibilityAnimatorListener

open class TextOptionToolPanel @Keep constructor(stateHandler: StateHandler) : AbstractToolPanel(stateHandler), ItemAdapter.OnItemClickListener {

    /**
     * State models fetched once in init and kept for the panel's lifetime; textState only receives
     * alignment changes.
     */
    private val layerListSettings: LayerListSettings
    private val config: UiConfigText
    private val textState: UiStateText

    /**
     * The selected layer when it is a text layer, else null; set on attach and refresh and cleared
     * on detach, so the layer actions in onItemClick do nothing while it is null.
     */
    private var textLayerSettings: TextLayerSettings? = null
    private lateinit var optionsListView: HorizontalListView
    private lateinit var listAdapter: ItemAdapter
    private lateinit var quickOptionListView: HorizontalListView
    private lateinit var quickListAdapter: ItemAdapter
    private lateinit var quickOptionList: DataSourceArrayList<OptionItem>
    /**
     * Option items of types 3, 4 and 5 taken from config.optionList in onAttached; null until a
     * matching TextOption is found, and updateValueOptions skips any that are null.
     */
    private var foregroundColorOption: TextColorOption? = null
    private var backgroundColorOption: TextColorOption? = null
    private var alignmentOption: AlignmentOption? = null

    /**
     * Panel copy of the alignment, cycled by option type 5; starts at LEFT and is reloaded from
     * the layer on attach and refresh.
     */
    private var alignment: Paint.Align = Paint.Align.LEFT
    private var foregroundColor: Int
    private var backgroundColor: Int

    init {
        layerListSettings = stateHandler.getStateModel(LayerListSettings::class.java)
        config = stateHandler.getStateModel(UiConfigText::class.java)
        textState = stateHandler.getStateModel(UiStateText::class.java)
        // Colors start at the configured defaults and are replaced in onAttached by the layer's
        // colors when a text layer is selected.
        foregroundColor = config!!.getDefaultTextColor()
        backgroundColor = config!!.getDefaultTextBackgroundColor()
    }

    /////////////////////////////////////////////////////
    // Hide / Show
    /////////////////////////////////////////////////////

    override fun createExitAnimator(panelView: View): Animator {
        // The whole panel fades out and slides down by the option list's height, both animations
        // running together for 300 ms.
        val animator = AnimatorSet()
        animator.playTogether(
                ObjectAnimator.ofFloat(panelView, "alpha", 1f, 0f),
                ObjectAnimator.ofFloat(panelView, "translationY", 0f, optionsListView.height.toFloat())
        )
        animator.addListener(VisibilityAnimatorListener(panelView))
        animator.duration = 300
        return animator
    }

    override fun createShowAnimator(panelView: View): Animator {
        // Only the two lists animate in, each sliding up from its own height to 0 while fading in;
        // before layout a height is 0, so there is no slide.
        val animator = AnimatorSet()
        animator.playTogether(
                ObjectAnimator.ofFloat(optionsListView, "alpha", 0f, 1f),
                ObjectAnimator.ofFloat(quickOptionListView, "alpha", 0f, 1f),
                ObjectAnimator.ofFloat(optionsListView, "translationY", optionsListView.height.toFloat(), 0f),
                ObjectAnimator.ofFloat(quickOptionListView, "translationY", quickOptionListView.height.toFloat(), 0f)
        )
        animator.addListener(VisibilityAnimatorListener(optionsListView, quickOptionListView))
        animator.duration = 300
        return animator
    }

    open fun updateQuickOptionVisibility(menuStateUiState: UiStateMenu) {
        // Compared by identity; INVISIBLE keeps the quick list's space in the layout.
        quickOptionListView.visibility = if (menuStateUiState.currentToolPanel === this) View.VISIBLE else View.INVISIBLE
    }

    override fun getHistorySettings(): Array<Class<*>> {
        return arrayOf(LayerListSettings::class.java)
    }

    open val menuState: UiStateMenu
        get() = stateHandler.getStateModel(UiStateMenu::class.java)



    open fun updateUndoRedoOptions(historyState: HistoryState) {
        // Type 12 is enabled when one redo step exists and type 11 when one undo step exists;
        // every ToggleOption is invalidated, including those of other types.
        for (optionItem in quickOptionList) {
            if (optionItem is ToggleOption) {
                if (optionItem.getOptionType() == 12 || optionItem.getOptionType() == 11) {
                    optionItem.setEnabled((optionItem.getOptionType() == 12 && historyState.canRedo(1)
                            ) || (optionItem.getOptionType() == 11 && historyState.canUndo(1)))
                }
                quickListAdapter.invalidateItem(optionItem)
            }
        }
    }

    /**
     * Toggle Button
     */
    open fun updateToggleOptions() {
        // Type 8, which onItemClick uses to bring the layer to front, is disabled while the
        // selected layer is already the top one.
        for (optionItem in quickOptionList) {
            if (optionItem is ToggleOption) {
                if (optionItem.getOptionType() == 8) {
                    optionItem.setEnabled(!layerListSettings.isTopLayer(layerListSettings.getSelectedLayer()))
                }
                quickListAdapter.invalidateItem(optionItem)
            }
        }
    }

    open fun updateValueOptions() {
        // Without a selected text layer nothing changes; otherwise the layer's color, background
        // color and alignment are copied into each stored option and that item is invalidated in
        // listAdapter.
        if (textLayerSettings != null) {
            val textStickerConfig = textLayerSettings!!.stickerConfig
            if (foregroundColorOption != null) {
                foregroundColorOption!!.setColor(textStickerConfig.color)
                listAdapter.invalidateItem(foregroundColorOption!!)
            }
            if (backgroundColorOption != null) {
                backgroundColorOption!!.setColor(textStickerConfig.backgroundColor)
                listAdapter.invalidateItem(backgroundColorOption!!)
            }
            if (alignmentOption != null) {
                alignmentOption!!.setAlignment(textStickerConfig.align)
                listAdapter.invalidateItem(alignmentOption!!)
            }
        }
    }

    /////////////////////////////////////////////////////
    // State Changes
    /////////////////////////////////////////////////////
    override fun onAttached(context: Context, panelView: View) {
        super.onAttached(context, panelView)

        // No selection, or a layer that is not a TextLayerSettings, gives null, and the fallbacks
        // below then use LEFT and the default colors.
        textLayerSettings = layerListSettings.getSelectedLayer() as? TextLayerSettings
        val textStickerConfig = textLayerSettings?.stickerConfig

        alignment = textStickerConfig?.align ?: Paint.Align.LEFT
        foregroundColor = textStickerConfig?.color ?: config!!.getDefaultTextColor()
        backgroundColor = textStickerConfig?.backgroundColor ?: config!!.getDefaultTextBackgroundColor()

        val options = config!!.optionList
        // Apply the current values to the indexed options:
        options.forEach {
            // The safe casts skip items of another class, so a type-3 item that is not a
            // TextColorOption keeps its own color.
            when (it.getOptionType()) {
                3 -> (it as? TextColorOption)?.setColor(foregroundColor)
                4 -> (it as? TextColorOption)?.setColor(backgroundColor)
                5 -> (it as? AlignmentOption)?.setAlignment(alignment)
            }
        }

        // Store special options
        options.forEach {
            // Only TextOption items are kept for later updates, so updateValueOptions can change them
            // without searching the list.
            if (it is TextOption) {
                when (it.getOptionType()) {
                    3 -> foregroundColorOption = it as? TextColorOption
                    4 -> backgroundColorOption = it as? TextColorOption
                    5 -> alignmentOption = it as? AlignmentOption
                }
            }
        }

        // Create adapter for options
        listAdapter = ItemAdapter()
        listAdapter.setData(options)
        listAdapter.setOnItemClickListener(this)
        // Both list views come from the panel layout; the casts throw if an id is missing or holds
        // another view type.
        optionsListView = panelView.findViewById<View>(R.id.optionList) as HorizontalListView
        optionsListView.setEntityAdapter(listAdapter)

        // Create adapter for quick-options
        quickOptionListView = panelView.findViewById<View>(R.id.quickOptionList) as HorizontalListView
        quickListAdapter = ItemAdapter()
        // Kept in a field because updateUndoRedoOptions and updateToggleOptions iterate it later.
        quickOptionList = config!!.quickOptionsList
        quickListAdapter.setData(quickOptionList)
        quickListAdapter.setOnItemClickListener(this)
        quickOptionListView.setEntityAdapter(quickListAdapter)
    }

    override fun onBeforeDetach(panelView: View, animate: Boolean): Int {
        if (textLayerSettings != null) {
            textLayerSettings!!.setActive(false)
        }
        return super.onBeforeDetach(panelView, animate)
    }

    override fun onDetached() {
        // Only the layer reference is dropped; views and adapters stay until the next onAttached
        // rebuilds them.
        textLayerSettings = null
    }

    override fun onItemClick(entity: SelectableItem?) {
        // Both adapters report clicks here, so main and quick options share one set of type
        // numbers.
        val option = entity as OptionItem
        when (option.getOptionType()) {
            0 -> {
                // Type 0 saves, clears the selection and opens the text tool; type 1 opens the
                // same tool but keeps the selected layer.
                saveLocalState()
                layerListSettings.setSelectedLayer(null)
                menuState.pushTool("brivatix_tool_text")
            }
            1 -> menuState.pushTool("brivatix_tool_text")
            11 -> undoLocalState()
            12 -> redoLocalState()
            2 -> {
                saveLocalState()
                menuState.pushTool("brivatix_tool_text_font")
            }
            3 -> {
                saveLocalState()
                menuState.pushTool("brivatix_tool_text_foreground_color")
            }
            // Like id 3, local state is saved before opening the background color tool.
            4 -> {
                saveLocalState()
                menuState.pushTool("brivatix_tool_text_background_color")
            }
            5 -> {
                // Cycle the alignment: left -> center -> right -> left
                alignment = when (alignment) {
                    Paint.Align.LEFT -> Paint.Align.CENTER
                    Paint.Align.CENTER -> Paint.Align.RIGHT
                    Paint.Align.RIGHT -> Paint.Align.LEFT
                }
                // The new value goes to the option item, to the layer's sticker config followed by
                // notifyConfigChanged, and to UiStateText; no local state is saved for this type.
                alignmentOption?.let {
                    it.setAlignment(alignment)
                    listAdapter.invalidateItem(it)
                }
                textLayerSettings?.stickerConfig?.setAlign(alignment)
                textLayerSettings?.notifyConfigChanged()
                textState.setAlignment(alignment)
            }
            6 -> {
                // Types 6 and 7 flip the layer first and save afterwards.
                textLayerSettings?.toggleHorizontalMirror()
                saveLocalState()
            }
            7 -> {
                textLayerSettings?.toggleVerticalMirror()
                saveLocalState()
            }
            10 -> {
                // The layer rotation becomes the negative of the transform rotation, e.g. a
                // transform rotation of 90 gives the layer -90.
                textLayerSettings?.setRotation(-stateHandler.getStateModel(TransformSettings::class.java).getRotation())
                saveLocalState()
            }
            8 -> {
                textLayerSettings?.let {
                    // Skipped entirely when no text layer is selected, so nothing is saved then.
                    layerListSettings.bringToFront(it)
                    saveLocalState()
                }
            }
            9 -> {
                textLayerSettings?.let {
                    // Removal ends with saveEndState instead of saveLocalState.
                    layerListSettings.removeLayer(it)
                    saveEndState()
                }
            }
        }
    }

    // Re-reads the active text layer and updates the option values.
    public override fun refresh() {
        // Alignment changes only when a text layer with an alignment exists; otherwise the old
        // value stays and updateValueOptions returns without changes.
        textLayerSettings = layerListSettings.getSelectedLayer() as? TextLayerSettings
        textLayerSettings?.stickerConfig?.align?.let { alignment = it }
        updateValueOptions()
    }

    override fun getLayoutResource(): Int =
        R.layout.brivatix_panel_tool_text_option
}
