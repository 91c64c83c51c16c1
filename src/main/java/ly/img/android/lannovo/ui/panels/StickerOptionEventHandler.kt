/*
 * Routes editor state events to a StickerOptionToolPanel. Each event name is declared as either
 * synchronous (run on the emitting thread) or main-thread, and each handler calls the matching
 * panel update for toggles, undo/redo, values, colors, refresh or quick-option visibility. Two
 * EventDispatcher instances hold the quick-option visibility update and the guarded local-state
 * save, so the event handlers and add share one listener each. When a panel is added, add replays
 * the updates whose events are already recorded in initStates, so a new panel starts matching the
 * current state.
 */
package ly.img.android.lannovo.ui.panels

import ly.img.android.events.`$EventCall_EditorShowState_LAYER_TOUCH_END`
import ly.img.android.events.`$EventCall_HistoryState_HISTORY_CREATED`
import ly.img.android.events.`$EventCall_HistoryState_REDO`
import ly.img.android.events.`$EventCall_HistoryState_UNDO`
import ly.img.android.events.`$EventCall_ImageStickerLayerSettings_COLORIZE_COLOR`
import ly.img.android.events.`$EventCall_ImageStickerLayerSettings_CONFIG`
import ly.img.android.events.`$EventCall_ImageStickerLayerSettings_SOLID_COLOR`
import ly.img.android.events.`$EventCall_LayerListSettings_LAYER_LIST`
import ly.img.android.events.`$EventCall_LayerListSettings_RESELECTED_LAYER`
import ly.img.android.events.`$EventCall_LayerListSettings_SELECTED_LAYER`
import ly.img.android.events.`$EventCall_UiStateMenu_TOOL_STACK_CHANGED`
import ly.img.android.lannovo.backend.model.state.HistoryState
import ly.img.android.lannovo.backend.model.state.manager.AbstractEventReceiver
import ly.img.android.lannovo.ui.model.state.UiStateMenu
import ly.img.android.lannovo.utils.EventDispatcher
import ly.img.android.lannovo.utils.ThreadUtils

@Deprecated("")
open class StickerOptionEventHandler : AbstractEventReceiver(),
    `$EventCall_LayerListSettings_RESELECTED_LAYER`.Synchrony<StickerOptionToolPanel>,
    `$EventCall_EditorShowState_LAYER_TOUCH_END`.Synchrony<StickerOptionToolPanel>,
    `$EventCall_ImageStickerLayerSettings_CONFIG`.MainThread<StickerOptionToolPanel>, `$EventCall_UiStateMenu_TOOL_STACK_CHANGED`.MainThread<StickerOptionToolPanel>,
    `$EventCall_LayerListSettings_LAYER_LIST`.MainThread<StickerOptionToolPanel>, `$EventCall_ImageStickerLayerSettings_COLORIZE_COLOR`.MainThread<StickerOptionToolPanel>,
    `$EventCall_HistoryState_UNDO`.MainThread<StickerOptionToolPanel>, `$EventCall_HistoryState_REDO`.MainThread<StickerOptionToolPanel>,
    `$EventCall_HistoryState_HISTORY_CREATED`.MainThread<StickerOptionToolPanel>, `$EventCall_LayerListSettings_SELECTED_LAYER`.MainThread<StickerOptionToolPanel>,
    `$EventCall_ImageStickerLayerSettings_SOLID_COLOR`.MainThread<StickerOptionToolPanel> {
    /**
     * Its listener, set in init, calls updateQuickOptionVisibility with the current UiStateMenu.
     * It is dispatched on TOOL_STACK_CHANGED and from add.
     */
    private val menuStateUpdater = EventDispatcher<StickerOptionToolPanel>()
    /**
     * Its listener, set in init, saves local state only when the panel is the current tool. It is
     * dispatched on LAYER_TOUCH_END, on RESELECTED_LAYER and from add.
     */
    private val localStateSaver = EventDispatcher<StickerOptionToolPanel>()
    /**
     * These names match the Synchrony interfaces this class implements, and
     * MAIN_THREAD_EVENT_NAMES matches the MainThread ones.
     */
    override fun getSynchronyEventNames(): Array<String> = SYNCHRONY_EVENT_NAMES

    /**
     * This runs on the emitting thread. The dispatcher's listener, not this method, checks that
     * the panel is the current tool before saving.
     */
    override fun `$callEvent_LayerListSettings_RESELECTED_LAYER`(o: StickerOptionToolPanel, handleItemId: Boolean) {
        localStateSaver.dispatch(30, o)
    }

    override fun getMainThreadEventNames(): Array<String> = MAIN_THREAD_EVENT_NAMES

    override fun `$callEventOnMain_UiStateMenu_TOOL_STACK_CHANGED`(o: StickerOptionToolPanel, handleItemId: Boolean) {
        menuStateUpdater.dispatch(30, o)
    }

    override fun getWorkerThreadEventNames(): Array<String> = WORKER_THREAD_EVENT_NAMES

    /**
     * The dispatchers are declared above this block, so they already exist when the listeners are
     * attached, before any event or add can dispatch to them.
     */
    init {
        menuStateUpdater.addListener(object : EventDispatcher.Listener<StickerOptionToolPanel> {
            override fun onEvent(panel: StickerOptionToolPanel) {
                panel.updateQuickOptionVisibility(getStateModel(UiStateMenu::class.java))
            }
        })
        localStateSaver.addListener(object : EventDispatcher.Listener<StickerOptionToolPanel> {
            override fun onEvent(panel: StickerOptionToolPanel) {
                val menuState = getStateModel(UiStateMenu::class.java)
                // Only save while this panel is the currently shown tool
                if (menuState.currentToolData.panelClass == panel.javaClass) {
                    panel.saveLocalState()
                }
            }
        })
    }

    /**
     * Synchronized so that concurrent adds read initStates consistently. Each check replays the
     * update for an event that has already happened. Updates that the event handlers run on the
     * main thread are posted there here too.
     */
    @Synchronized
    override fun add(receiver: Any) {
        val o = receiver as StickerOptionToolPanel
        super.add(o)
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
        // Either UNDO or REDO also reloads value options, as their handlers do. HISTORY_CREATED
        // alone does not.
        if (initStates.contains("HistoryState.REDO") || initStates.contains("HistoryState.UNDO")) {
            ThreadUtils.runOnMainThread(object : ThreadUtils.MainThreadTask() {
                override fun run() {
                    o.updateValueOptions()
                }
            })
        }
        // Same order as the CONFIG handler: refresh first, then value options.
        if (initStates.contains("ImageStickerLayerSettings.CONFIG")) {
            ThreadUtils.runOnMainThread(object : ThreadUtils.MainThreadTask() {
                override fun run() {
                    o.refresh()
                    o.updateValueOptions()
                }
            })
        }
        if (initStates.contains("ImageStickerLayerSettings.COLORIZE_COLOR") || initStates.contains("ImageStickerLayerSettings.SOLID_COLOR")) {
            ThreadUtils.runOnMainThread(object : ThreadUtils.MainThreadTask() {
                override fun run() {
                    o.updateColorOptions()
                }
            })
        }
        // This is not posted to the main thread, matching the synchronous handlers for these two
        // events.
        if (initStates.contains("EditorShowState.LAYER_TOUCH_END") || initStates.contains("LayerListSettings.RESELECTED_LAYER")) {
            localStateSaver.dispatch(30, o)
        }
    }

    override fun `$callEventOnMain_LayerListSettings_LAYER_LIST`(o: StickerOptionToolPanel, handleItemId: Boolean) {
        o.updateToggleOptions()
    }

    override fun `$callEventOnMain_LayerListSettings_SELECTED_LAYER`(o: StickerOptionToolPanel, handleItemId: Boolean) {
        o.updateToggleOptions()
    }

    /**
     * Only the undo/redo buttons change here. Unlike UNDO and REDO, creating history does not
     * reload value options.
     */
    override fun `$callEventOnMain_HistoryState_HISTORY_CREATED`(o: StickerOptionToolPanel, handleItemId: Boolean) {
        o.updateUndoRedoOptions(getStateModel(HistoryState::class.java))
    }

    override fun `$callEventOnMain_HistoryState_UNDO`(o: StickerOptionToolPanel, handleItemId: Boolean) {
        o.updateUndoRedoOptions(getStateModel(HistoryState::class.java))
        o.updateValueOptions()
    }

    override fun `$callEventOnMain_HistoryState_REDO`(o: StickerOptionToolPanel, handleItemId: Boolean) {
        o.updateUndoRedoOptions(getStateModel(HistoryState::class.java))
        o.updateValueOptions()
    }

    /**
     * refresh runs before updateValueOptions, the same order used in add.
     */
    override fun `$callEventOnMain_ImageStickerLayerSettings_CONFIG`(o: StickerOptionToolPanel, handleItemId: Boolean) {
        o.refresh()
        o.updateValueOptions()
    }

    override fun `$callEvent_EditorShowState_LAYER_TOUCH_END`(o: StickerOptionToolPanel, handleItemId: Boolean) {
        localStateSaver.dispatch(30, o)
    }

    /**
     * COLORIZE_COLOR and SOLID_COLOR both end in updateColorOptions.
     */
    override fun `$callEventOnMain_ImageStickerLayerSettings_COLORIZE_COLOR`(o: StickerOptionToolPanel, handleItemId: Boolean) {
        o.updateColorOptions()
    }

    override fun `$callEventOnMain_ImageStickerLayerSettings_SOLID_COLOR`(o: StickerOptionToolPanel, handleItemId: Boolean) {
        o.updateColorOptions()
    }

    companion object {
        /**
         * Both synchronous events only reach localStateSaver.
         */
        private val SYNCHRONY_EVENT_NAMES = arrayOf("LayerListSettings.RESELECTED_LAYER", "EditorShowState.LAYER_TOUCH_END")
        private val MAIN_THREAD_EVENT_NAMES =
            arrayOf(
                "ImageStickerLayerSettings.CONFIG", "UiStateMenu.TOOL_STACK_CHANGED", "LayerListSettings.LAYER_LIST",
                "ImageStickerLayerSettings.COLORIZE_COLOR", "HistoryState.UNDO", "HistoryState.REDO",
                "HistoryState.HISTORY_CREATED", "LayerListSettings.SELECTED_LAYER", "ImageStickerLayerSettings.SOLID_COLOR"
            )
        /**
         * Empty, so no event of this handler runs on a worker thread.
         */
        private val WORKER_THREAD_EVENT_NAMES = arrayOf<String>()
    }
}
