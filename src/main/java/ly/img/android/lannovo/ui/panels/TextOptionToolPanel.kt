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
import ly.img.android.lannovo.ui.adapter.a_2
import ly.img.android.lannovo.ui.adapter.b_2
import ly.img.android.lannovo.ui.model.state.UiConfigText
import ly.img.android.lannovo.ui.model.state.UiStateMenu
import ly.img.android.lannovo.ui.model.state.UiStateText
import ly.img.android.lannovo.ui.panels.item.ToggleOption
import ly.img.android.lannovo.ui.panels.item.AlignmentOption
import ly.img.android.lannovo.ui.panels.item.i0_2
import ly.img.android.lannovo.ui.panels.item.j0_2
import ly.img.android.lannovo.ui.panels.item.u_2
import ly.img.android.lannovo.ui.widgets.HorizontalListView
import ly.img.android.lannovo.utils.o_2

/**
 * Tool panel for editing the selected text layer: a main option list (colors, alignment) and a
 * quick-option list (undo/redo, toggles, actions), both dispatched through onItemClick by option
 * id.
 */
open class TextOptionToolPanel @Keep constructor(stateHandler: StateHandler) : AbstractToolPanel(stateHandler), b_2.l_2 {

    private val layerListSettings: LayerListSettings
    private val config: UiConfigText
    private val textState: UiStateText

    /**
     * Holds the active layer only while it is a text layer; null when none is selected or after
     * detach, so every use goes through a null check.
     */
    private var textLayerSettings: TextLayerSettings? = null
    private lateinit var optionsListView: HorizontalListView
    private lateinit var listAdapter: b_2
    private lateinit var quickOptionListView: HorizontalListView
    private lateinit var quickListAdapter: b_2
    private lateinit var quickOptionList: ArrayList<u_2>
    private var foregroundColorOption: i0_2? = null
    private var backgroundColorOption: i0_2? = null
    private var alignmentOption: AlignmentOption? = null

    private var alignment: Paint.Align = Paint.Align.LEFT
    private var foregroundColor: Int
    private var backgroundColor: Int

    init {
        layerListSettings = stateHandler.l(LayerListSettings::class.java)
        config = stateHandler.l(UiConfigText::class.java)
        textState = stateHandler.l(UiStateText::class.java)
        // Config defaults, replaced in onAttached by the layer's own values when a text layer is
        // active.
        foregroundColor = config!!.b0()
        backgroundColor = config!!.a0()
    }

    /////////////////////////////////////////////////////
    // Hide / Show
    /////////////////////////////////////////////////////

    override fun createExitAnimator(panelView: View): Animator {
        val animator = AnimatorSet()
        animator.playTogether(
                ObjectAnimator.ofFloat(panelView, "alpha", 1f, 0f),
                ObjectAnimator.ofFloat(panelView, "translationY", 0f, optionsListView.height.toFloat())
        )
        // The listener gets the whole panel view here, but in createShowAnimator it gets only the
        // two list views.
        animator.addListener(o_2(panelView))
        animator.duration = 300
        return animator
    }

    override fun createShowAnimator(panelView: View): Animator {
        val animator = AnimatorSet()
        animator.playTogether(
                ObjectAnimator.ofFloat(optionsListView, "alpha", 0f, 1f),
                ObjectAnimator.ofFloat(quickOptionListView, "alpha", 0f, 1f),
                ObjectAnimator.ofFloat(optionsListView, "translationY", optionsListView.height.toFloat(), 0f),
                ObjectAnimator.ofFloat(quickOptionListView, "translationY", quickOptionListView.height.toFloat(), 0f)
        )
        animator.addListener(o_2(optionsListView, quickOptionListView))
        animator.duration = 300
        return animator
    }

    open fun updateQuickOptionVisibility(menuStateUiState: UiStateMenu) {
        // Quick options stay visible only while this panel is the top of the menu state; INVISIBLE
        // keeps their layout space.
        quickOptionListView.visibility = if (menuStateUiState.F() === this) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Undo/redo history for this panel is tracked on LayerListSettings only.
     */
    override fun getHistorySettings(): Array<Class<out Settings<*>?>> {
        return arrayOf(LayerListSettings::class.java)
    }

    protected open val menuState: UiStateMenu
        get() = stateHandler.l(UiStateMenu::class.java)



    open fun updateUndoRedoOptions(historyState: HistoryState) {
        for (optionItem in quickOptionList) {
            if (optionItem is ToggleOption) {
                // Id 12 (redo) is enabled by historyState.G(1) and id 11 (undo) by
                // historyState.H(1); other toggles keep their state but are still refreshed.
                if (optionItem.k() == 12 || optionItem.k() == 11) {
                    optionItem.n((optionItem.k() == 12 && historyState.G(1)
                            ) || (optionItem.k() == 11 && historyState.H(1)))
                }
                quickListAdapter.y(optionItem)
            }
        }
    }

    /**
     * Toggle Button
     */
    open fun updateToggleOptions() {
        for (optionItem in quickOptionList) {
            if (optionItem is ToggleOption) {
                if (optionItem.k() == 8) {
                    // Id 8 is shown as on when k0 is false for the selected layer.
                    optionItem.n(!layerListSettings.k0(layerListSettings.i0()))
                }
                quickListAdapter.y(optionItem)
            }
        }
    }

    open fun updateValueOptions() {
        // With no active text layer the option items keep their last values.
        if (textLayerSettings != null) {
            val textStickerConfig = textLayerSettings!!.w0()
            if (foregroundColorOption != null) {
                foregroundColorOption!!.n(textStickerConfig.c())
                listAdapter.y(foregroundColorOption!!)
            }
            if (backgroundColorOption != null) {
                backgroundColorOption!!.n(textStickerConfig.b())
                listAdapter.y(backgroundColorOption!!)
            }
            if (alignmentOption != null) {
                alignmentOption!!.setAlignment(textStickerConfig.a())
                listAdapter.y(alignmentOption!!)
            }
        }
    }

    /////////////////////////////////////////////////////
    // State Changes
    /////////////////////////////////////////////////////
    override fun onAttached(context: Context, panelView: View) {
        super.onAttached(context, panelView)

        // Cast with as?, so a non-text selection leaves textLayerSettings null and the defaults
        // below apply.
        textLayerSettings = layerListSettings.i0() as? TextLayerSettings
        val textStickerConfig = textLayerSettings?.w0()

        // Falls back to LEFT and the config colors when there is no text layer, e.g. black default
        // foreground stays black.
        alignment = textStickerConfig?.a() ?: Paint.Align.LEFT
        foregroundColor = textStickerConfig?.c() ?: config!!.b0()
        backgroundColor = textStickerConfig?.b() ?: config!!.a0()

        val options = config!!.g0()
        // Apply the current values to the indexed options:
        options.forEach {
            // Ids 3, 4 and 5 carry foreground color, background color and alignment; a mismatched
            // item type is skipped by the safe cast.
            when (it.k()) {
                3 -> (it as? i0_2)?.n(foregroundColor)
                4 -> (it as? i0_2)?.n(backgroundColor)
                5 -> (it as? AlignmentOption)?.setAlignment(alignment)
            }
        }

        // Store special options
        options.forEach {
            // Only j0_2 items are kept for later updates, so updateValueOptions can change them
            // without searching the list.
            if (it is j0_2) {
                when (it.k()) {
                    3 -> foregroundColorOption = it as? i0_2
                    4 -> backgroundColorOption = it as? i0_2
                    5 -> alignmentOption = it as? AlignmentOption
                }
            }
        }

        // Create adapter for options
        listAdapter = b_2()
        listAdapter.A(options)
        listAdapter.B(this)
        optionsListView = panelView.findViewById<View>(R.id.optionList) as HorizontalListView
        optionsListView.V0(listAdapter)

        // Create adapter for quick-options
        quickOptionListView = panelView.findViewById<View>(R.id.quickOptionList) as HorizontalListView
        quickListAdapter = b_2()
        // Kept in a field so the undo/redo and toggle updates can walk the same items the adapter
        // shows.
        quickOptionList = config!!.i0()
        quickListAdapter.A(quickOptionList)
        quickListAdapter.B(this)
        quickOptionListView.V0(quickListAdapter)
    }

    override fun onBeforeDetach(panelView: View, animate: Boolean): Int {
        if (textLayerSettings != null) {
            // Called before the super call so the layer flag is cleared while the layer is still
            // referenced.
            textLayerSettings!!.s0(false)
        }
        return super.onBeforeDetach(panelView, animate)
    }

    override fun onDetached() {
        // Drops the layer so a later attach reads the current selection fresh.
        textLayerSettings = null
    }

    override fun onItemClick(entity: a_2) {
        val option = entity as u_2
        when (option.k()) {
            0 -> {
                // State is saved before id 0 clears the selection with r0(null), so the prior
                // layer can be restored by undo.
                saveLocalState()
                layerListSettings.r0(null)
                menuState.T("brivatix_tool_text")
            }
            1 -> menuState.T("brivatix_tool_text")
            11 -> undoLocalState()
            12 -> redoLocalState()
            2 -> {
                saveLocalState()
                menuState.T("brivatix_tool_text_font")
            }
            3 -> {
                saveLocalState()
                menuState.T("brivatix_tool_text_foreground_color")
            }
            // Unlike id 3, no local state is saved before opening the background color tool.
            4 -> menuState.T("brivatix_tool_text_background_color")
            5 -> {
                // Cycle the alignment: left -> center -> right -> left
                alignment = when (alignment) {
                    Paint.Align.LEFT -> Paint.Align.CENTER
                    Paint.Align.CENTER -> Paint.Align.RIGHT
                    Paint.Align.RIGHT -> Paint.Align.LEFT
                }
                alignmentOption?.let {
                    it.n(alignment)
                    listAdapter.y(it)
                }
                // Written to the layer, then F0 is called on it, and the UI text state keeps the
                // alignment for later text.
                textLayerSettings?.w0()?.j(alignment)
                textLayerSettings?.F0()
                textState.I(alignment)
            }
            6 -> {
                textLayerSettings?.t0()
                saveLocalState()
            }
            7 -> {
                textLayerSettings?.u0()
                saveLocalState()
            }
            10 -> {
                // Uses the negated rotation from TransformSettings, so a 90 degree image rotation
                // gives -90.
                textLayerSettings?.H0(-stateHandler.l(TransformSettings::class.java).H0())
                saveLocalState()
            }
            8 -> {
                textLayerSettings?.let {
                    layerListSettings.X(it)
                    saveLocalState()
                }
            }
            9 -> {
                textLayerSettings?.let {
                    layerListSettings.m0(it)
                    // Id 9 saves end state instead of local state after m0 runs on the layer.
                    saveEndState()
                }
            }
        }
    }

    // Re-reads the active text layer and updates the option values.
    public override fun refresh() {
        // Called when the selection changes; the option items follow the newly active text layer.
        textLayerSettings = layerListSettings.i0() as? TextLayerSettings
        updateValueOptions()
    }

    override val layoutResource: Int
        get() = R.layout.brivatix_panel_tool_text_option
}
