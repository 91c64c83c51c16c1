/*
 * Routes editor state events to a TextOptionToolPanel, using a smaller set than the sticker
 * handler. Text config changes and layer touch end run synchronously, while undo/redo, layer list
 * and selection, tool stack changes and layer double taps run on the main thread. Quick-option
 * visibility and the guarded local-state save go through two EventDispatcher instances. add
 * replays updates for events already present in initStates, so a newly added panel matches the
 * current state.
 */
package ly.img.android.lannovo.ui.panels

import ly.img.android.events.`$EventCall_EditorShowState_LAYER_DOUBLE_TAPPED`
import ly.img.android.events.`$EventCall_EditorShowState_LAYER_TOUCH_END`
import ly.img.android.events.`$EventCall_HistoryState_HISTORY_CREATED`
import ly.img.android.events.`$EventCall_HistoryState_REDO`
import ly.img.android.events.`$EventCall_HistoryState_UNDO`
import ly.img.android.events.`$EventCall_LayerListSettings_LAYER_LIST`
import ly.img.android.events.`$EventCall_LayerListSettings_SELECTED_LAYER`
import ly.img.android.events.`$EventCall_TextLayerSettings_CONFIG`
import ly.img.android.events.`$EventCall_UiStateMenu_TOOL_STACK_CHANGED`
import ly.img.android.lannovo.backend.model.state.HistoryState
import ly.img.android.lannovo.backend.model.state.manager.AbstractEventReceiver
import ly.img.android.lannovo.ui.model.state.UiStateMenu
import ly.img.android.lannovo.utils.EventDispatcher
import ly.img.android.lannovo.utils.ThreadUtils

@Deprecated("")
open class TextOptionEventHandler : AbstractEventReceiver(),
    `$EventCall_TextLayerSettings_CONFIG`.Synchrony<TextOptionToolPanel>,
    `$EventCall_HistoryState_UNDO`.MainThread<TextOptionToolPanel>, `$EventCall_HistoryState_REDO`.MainThread<TextOptionToolPanel>,
    `$EventCall_HistoryState_HISTORY_CREATED`.MainThread<TextOptionToolPanel>, `$EventCall_EditorShowState_LAYER_DOUBLE_TAPPED`.MainThread<TextOptionToolPanel>,
    `$EventCall_LayerListSettings_SELECTED_LAYER`.MainThread<TextOptionToolPanel>, `$EventCall_EditorShowState_LAYER_TOUCH_END`.Synchrony<TextOptionToolPanel>,
    `$EventCall_UiStateMenu_TOOL_STACK_CHANGED`.MainThread<TextOptionToolPanel>, `$EventCall_LayerListSettings_LAYER_LIST`.MainThread<TextOptionToolPanel> {
    /**
     * Its listener saves local state only while the panel is the current tool. It is dispatched on
     * LAYER_TOUCH_END and from add.
     */
    private val localStateSaver = EventDispatcher<TextOptionToolPanel>()
    /**
     * Its listener refreshes quick-option visibility from the current UiStateMenu. It is
     * dispatched on TOOL_STACK_CHANGED and from add.
     */
    private val menuStateUpdater = EventDispatcher<TextOptionToolPanel>()
    override fun getSynchronyEventNames(): Array<String> =
        SYNCHRONY_EVENT_NAMES

    override fun getMainThreadEventNames(): Array<String> =
        MAIN_THREAD_EVENT_NAMES
    override fun getWorkerThreadEventNames(): Array<String> =
        WORKER_THREAD_EVENT_NAMES

    override fun `$callEventOnMain_LayerListSettings_SELECTED_LAYER`(o: TextOptionToolPanel, handleItemId: Boolean) {
        o.updateToggleOptions()
    }

    init {
        localStateSaver.addListener(object : EventDispatcher.Listener<TextOptionToolPanel> {
            override fun onEvent(panel: TextOptionToolPanel) {
                val menuState = getStateModel(UiStateMenu::class.java)
                // Only save while this panel is the currently shown tool
                if (menuState.currentToolData.panelClass == panel.javaClass) {
                    panel.saveLocalState()
                }
            }
        })
        menuStateUpdater.addListener(object : EventDispatcher.Listener<TextOptionToolPanel> {
            override fun onEvent(panel: TextOptionToolPanel) {
                panel.updateQuickOptionVisibility(getStateModel(UiStateMenu::class.java))
            }
        })
    }

    override fun `$callEventOnMain_LayerListSettings_LAYER_LIST`(o: TextOptionToolPanel, handleItemId: Boolean) {
        o.updateToggleOptions()
    }

    override fun `$callEventOnMain_UiStateMenu_TOOL_STACK_CHANGED`(o: TextOptionToolPanel, handleItemId: Boolean) {
        menuStateUpdater.dispatch(30, o)
    }

    /**
     * Unlike the sticker handler, the CONFIG replay calls updateValueOptions directly on the
     * caller's thread, matching its synchronous handler. The history replays only update the
     * undo/redo buttons.
     */
    @Synchronized
    override fun add(receiver: Any) {
        val o = receiver as TextOptionToolPanel
        super.add(o)
        // Dispatched directly, not posted, like the synchronous LAYER_TOUCH_END handler.
        if (initStates.contains("EditorShowState.LAYER_TOUCH_END")) {
            localStateSaver.dispatch(30, o)
        }
        if (initStates.contains("TextLayerSettings.CONFIG")) {
            o.updateValueOptions()
        }
        if (initStates.contains("HistoryState.UNDO") || initStates.contains("HistoryState.REDO") || initStates.contains("HistoryState.HISTORY_CREATED")) {
            ThreadUtils.runOnMainThread(object : ThreadUtils.MainThreadTask() {
                override fun run() {
                    o.updateUndoRedoOptions(getStateModel(HistoryState::class.java))
                }
            })
        }
        if (initStates.contains("LayerListSettings.LAYER_LIST") || initStates.contains("LayerListSettings.SELECTED_LAYER")) {
            ThreadUtils.runOnMainThread(object : ThreadUtils.MainThreadTask() {
                override fun run() {
                    o.updateToggleOptions()
                }
            })
        }
        if (initStates.contains("UiStateMenu.TOOL_STACK_CHANGED")) {
            ThreadUtils.runOnMainThread(object : ThreadUtils.MainThreadTask() {
                override fun run() {
                    menuStateUpdater.dispatch(30, o)
                }
            })
        }
    }

    /**
     * Undo and redo here refresh only the undo/redo buttons and do not call updateValueOptions.
     */
    override fun `$callEventOnMain_HistoryState_UNDO`(o: TextOptionToolPanel, handleItemId: Boolean) {
        o.updateUndoRedoOptions(getStateModel(HistoryState::class.java))
    }

    override fun `$callEventOnMain_HistoryState_REDO`(o: TextOptionToolPanel, handleItemId: Boolean) {
        o.updateUndoRedoOptions(getStateModel(HistoryState::class.java))
    }

    override fun `$callEventOnMain_HistoryState_HISTORY_CREATED`(o: TextOptionToolPanel, handleItemId: Boolean) {
        o.updateUndoRedoOptions(getStateModel(HistoryState::class.java))
    }

    /**
     * A double tap opens the text tool only while the panel is attached, so events reaching a
     * detached panel are ignored. add has no replay for this event, so earlier taps are not
     * reapplied.
     */
    override fun `$callEventOnMain_EditorShowState_LAYER_DOUBLE_TAPPED`(o: TextOptionToolPanel, handleItemId: Boolean) {
        if (o.isAttached()) {
            val menuState = o.menuState
            menuState.pushTool("brivatix_tool_text")
        }
    }

    override fun `$callEvent_EditorShowState_LAYER_TOUCH_END`(o: TextOptionToolPanel, handleItemId: Boolean) {
        localStateSaver.dispatch(30, o)
    }

    override fun `$callEvent_TextLayerSettings_CONFIG`(o: TextOptionToolPanel, handleItemId: Boolean) {
        o.updateValueOptions()
    }

    companion object {
        /**
         * CONFIG is handled on the emitting thread, so updateValueOptions for it is not posted to
         * the main thread.
         */
        private val SYNCHRONY_EVENT_NAMES = arrayOf("TextLayerSettings.CONFIG", "EditorShowState.LAYER_TOUCH_END")
        private val MAIN_THREAD_EVENT_NAMES =
            arrayOf(
                "HistoryState.UNDO", "HistoryState.REDO", "HistoryState.HISTORY_CREATED",
                "EditorShowState.LAYER_DOUBLE_TAPPED", "LayerListSettings.SELECTED_LAYER", "UiStateMenu.TOOL_STACK_CHANGED",
                "LayerListSettings.LAYER_LIST"
            )
        /**
         * Empty, so no event of this handler runs on a worker thread.
         */
        private val WORKER_THREAD_EVENT_NAMES = arrayOf<String>()
    }
}
