/*
 * The receiver lists its events by delivery thread in three name arrays and implements one handler
 * per event, each forwarding to a panel method. Two EventDispatcher fields, built in the instance
 * initializer, wrap the tool-stack and touch-end handling. When a panel is added, add replays
 * every event already recorded in initStates. Synchronous ones run on the calling thread and
 * main-thread ones are posted through ThreadUtils, so a late panel catches up with current state.
 */
package ly.img.android.lannovo.ui.panels;

import ly.img.android.events.$EventCall_EditorShowState_LAYER_DOUBLE_TAPPED;
import ly.img.android.events.$EventCall_EditorShowState_LAYER_TOUCH_END;
import ly.img.android.events.$EventCall_HistoryState_HISTORY_CREATED;
import ly.img.android.events.$EventCall_HistoryState_REDO;
import ly.img.android.events.$EventCall_HistoryState_UNDO;
import ly.img.android.events.$EventCall_LayerListSettings_LAYER_LIST;
import ly.img.android.events.$EventCall_LayerListSettings_SELECTED_LAYER;
import ly.img.android.events.$EventCall_ObviLixLayerSettings_CONFIG;
import ly.img.android.events.$EventCall_UiStateMenu_TOOL_STACK_CHANGED;
import ly.img.android.lannovo.backend.model.state.HistoryState;
import ly.img.android.lannovo.backend.model.state.manager.AbstractEventReceiver;
import ly.img.android.lannovo.ui.model.state.UiStateMenu;
import ly.img.android.lannovo.utils.EventDispatcher;
import ly.img.android.lannovo.utils.ThreadUtils;

/**
 * Routes state events to a ObviLixOptionToolPanel. Each handler casts its item to that panel
 * type, so only such panels may be added.
 */
@Deprecated
public class ObviLixPanelEvents extends AbstractEventReceiver implements
  $EventCall_HistoryState_UNDO.MainThread,
  $EventCall_HistoryState_REDO.MainThread,
  $EventCall_HistoryState_HISTORY_CREATED.MainThread,
  $EventCall_ObviLixLayerSettings_CONFIG.Synchrony,
  $EventCall_EditorShowState_LAYER_DOUBLE_TAPPED.MainThread,
  $EventCall_LayerListSettings_SELECTED_LAYER.MainThread,
  $EventCall_EditorShowState_LAYER_TOUCH_END.Synchrony,
  $EventCall_UiStateMenu_TOOL_STACK_CHANGED.MainThread,
  $EventCall_LayerListSettings_LAYER_LIST.MainThread {
    // Synchrony
    private static final String[] synchronyEventNames = new String[]{
      "ObviLixLayerSettings.CONFIG",
      "EditorShowState.LAYER_TOUCH_END"
    };

    /**
     * Each name here has a matching $callEventOnMain_ handler below; adding an event needs both
     * the name and the interface.
     */
    private static final String[] mainThreadEventNames = new String[]{
      "HistoryState.UNDO",
      "HistoryState.REDO",
      "HistoryState.HISTORY_CREATED",
      "EditorShowState.LAYER_DOUBLE_TAPPED",
      "LayerListSettings.SELECTED_LAYER",
      "UiStateMenu.TOOL_STACK_CHANGED",
      "LayerListSettings.LAYER_LIST"
    };

    /**
     * No worker-thread events, so an empty array is returned rather than null.
     */
    private static final String[] workerThreadEventNames = new String[0];

    /**
     * Used for UiStateMenu.TOOL_STACK_CHANGED; its listener refreshes the panel's visibility from
     * the current UiStateMenu.
     */
    private EventDispatcher<ObviLixOptionToolPanel> menuStateDispatcher;
    /**
     * Used for EditorShowState.LAYER_TOUCH_END; its listener saves local state only for the panel
     * of the tool currently on top.
     */
    private EventDispatcher<ObviLixOptionToolPanel> localStateDispatcher;
  {
    menuStateDispatcher = new EventDispatcher<ObviLixOptionToolPanel>();
    menuStateDispatcher.setListener(new EventDispatcher.Listener() {
      @Override
      public void onEvent(Object item) {
        ((ObviLixOptionToolPanel) item).updateVisibility(getStateModel(UiStateMenu.class));
      }
    });
    localStateDispatcher = new EventDispatcher<ObviLixOptionToolPanel>();
    localStateDispatcher
      .setListener(new EventDispatcher.Listener() {
      @Override
      public void onEvent(Object item) {
        ObviLixOptionToolPanel panel = (ObviLixOptionToolPanel) item;
        UiStateMenu stateModel = getStateModel(UiStateMenu.class);
        // Exact class comparison, so a panel whose class differs from the current tool's panel
        // class is skipped even if related by inheritance.
        if (stateModel.getCurrentToolData().getPanelClass() == panel.getClass()) {
          panel.saveLocalState();
        }
      }
    });
  }

  /**
   * UNDO, REDO and HISTORY_CREATED all do the same refresh from the current HistoryState.
   */
  @Override
  public void $callEventOnMain_HistoryState_UNDO(Object item, boolean inMainThreadTask) {
    ((ObviLixOptionToolPanel) item).refreshHistoryToggles(getStateModel(HistoryState.class));
  }

  @Override
  public void $callEvent_EditorShowState_LAYER_TOUCH_END(Object item, boolean inMainThreadTask) {
    // Synchronous event, so the touch-end dispatch runs on whatever thread raised it.
    localStateDispatcher.dispatch(30, (ObviLixOptionToolPanel) item);
  }

  /**
   * Registers the panel first, then replays recorded events. The three history events collapse
   * into one refresh, and the two layer-list events into one refreshToggleOptions call, so a panel
   * gets each refresh at most once here.
   */
  @Override
  public synchronized void add(Object object) {
    final ObviLixOptionToolPanel item = (ObviLixOptionToolPanel) object;
    super.add(item);

    // Replayed directly, like the synchronous handlers, without posting to the main thread.
    if (initStates.contains("EditorShowState.LAYER_TOUCH_END")) {
      localStateDispatcher.dispatch(30, item);
    }
    if (initStates.contains("ObviLixLayerSettings.CONFIG")) {
      item.setSelection();
    }

    if (initStates.contains("HistoryState.UNDO") || initStates.contains("HistoryState.REDO") || initStates
      .contains("HistoryState.HISTORY_CREATED")) {
      // History refresh touches the panel's views, so it is posted to the main thread as the live
      // handlers are.
      ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadTask() {
        @Override
        public void run() {
          item.refreshHistoryToggles(getStateModel(HistoryState.class));
        }
      });
    }

    if (initStates.contains("LayerListSettings.LAYER_LIST") || initStates
      .contains("LayerListSettings.SELECTED_LAYER")) {
      ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadTask() {
        @Override
        public void run() {
          item.refreshToggleOptions();
        }
      });
    }

    // Posted, matching the live TOOL_STACK_CHANGED handler that runs on the main thread.
    if (initStates.contains("UiStateMenu.TOOL_STACK_CHANGED")) {
      ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadTask() {
        @Override
        public void run() {
          menuStateDispatcher.dispatch(30, item);
        }
      });
    }
  }

  /**
   * Pushes the named tool only while the panel is attached; the state model comes from the panel's
   * own state handler rather than from this receiver.
   */
  @Override
  public void $callEventOnMain_EditorShowState_LAYER_DOUBLE_TAPPED(Object item, boolean inMainThreadTask) {
    ObviLixOptionToolPanel panel = (ObviLixOptionToolPanel) item;
    if (panel.isAttached()) {
      UiStateMenu stateMenu = panel.getStateHandler().getStateModel(UiStateMenu.class);
      stateMenu.pushTool("brivatix_tool_text_design");
    }
  }

  @Override
  public void $callEventOnMain_HistoryState_REDO(Object item, boolean inMainThreadTask) {
    ((ObviLixOptionToolPanel) item).refreshHistoryToggles(getStateModel(HistoryState.class));
  }


  @Override
  public void $callEventOnMain_HistoryState_HISTORY_CREATED(Object item, boolean inMainThreadTask) {
    ((ObviLixOptionToolPanel) item).refreshHistoryToggles(getStateModel(HistoryState.class));
  }

  /**
   * The three getters return these arrays to the base receiver, which uses them to decide on which
   * thread each event is delivered.
   */
  @Override
  public String[] getMainThreadEventNames() {
    return mainThreadEventNames;
  }

  @Override
  public String[] getSynchronyEventNames() {
    return synchronyEventNames;
  }

  @Override
  public String[] getWorkerThreadEventNames() {
    return workerThreadEventNames;
  }

  /**
   * Synchronous like LAYER_TOUCH_END; setSelection runs on the raising thread.
   */
  @Override
  public void $callEvent_ObviLixLayerSettings_CONFIG(Object item, boolean inMainThreadTask) {
    ((ObviLixOptionToolPanel) item).setSelection();
  }


  /**
   * SELECTED_LAYER and LAYER_LIST share the same refreshToggleOptions call.
   */
  @Override
  public void $callEventOnMain_LayerListSettings_SELECTED_LAYER(Object item, boolean inMainThreadTask) {
    ((ObviLixOptionToolPanel) item).refreshToggleOptions();
  }

  @Override
  public void $callEventOnMain_UiStateMenu_TOOL_STACK_CHANGED(Object item, boolean inMainThreadTask) {
    menuStateDispatcher.dispatch(30, (ObviLixOptionToolPanel) item);
  }

  @Override
  public void $callEventOnMain_LayerListSettings_LAYER_LIST(Object item, boolean inMainThreadTask) {
    ((ObviLixOptionToolPanel) item).refreshToggleOptions();
  }
}
