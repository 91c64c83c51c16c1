package ly.img.android.lannovo.ui.panels;

import ly.img.android.events.$EventCall_BrushSettings_COLOR;
import ly.img.android.events.$EventCall_EditorShowState_LAYER_TOUCH_END;
import ly.img.android.events.$EventCall_HistoryState_HISTORY_CREATED;
import ly.img.android.events.$EventCall_HistoryState_REDO;
import ly.img.android.events.$EventCall_HistoryState_UNDO;
import ly.img.android.events.$EventCall_LayerListSettings_LAYER_LIST;
import ly.img.android.events.$EventCall_LayerListSettings_SELECTED_LAYER;
import ly.img.android.lannovo.backend.model.state.HistoryState;
import ly.img.android.lannovo.ui.model.state.UiStateMenu;
import ly.img.android.lannovo.utils.ThreadUtils;
import ly.img.android.lannovo.utils.EventDispatcher;

/**
 * Routes history, brush colour and layer-list events to a BrushToolPanel. LAYER_TOUCH_END is the
 * only synchrony event and goes through a throttled dispatcher, not straight to the panel.
 */
@Deprecated
public class BrushToolPanelAccessor extends ly.img.android.lannovo.backend.model.state.manager.AbstractEventReceiver implements $EventCall_HistoryState_UNDO.MainThread, $EventCall_HistoryState_REDO.MainThread, $EventCall_BrushSettings_COLOR.MainThread, $EventCall_HistoryState_HISTORY_CREATED.MainThread, $EventCall_LayerListSettings_SELECTED_LAYER.MainThread, $EventCall_EditorShowState_LAYER_TOUCH_END.Synchrony, $EventCall_LayerListSettings_LAYER_LIST.MainThread {
  private static final String[] b = new String[]{"EditorShowState.LAYER_TOUCH_END"};
  private static final String[] c = new String[]{"HistoryState.UNDO", "HistoryState.REDO", "BrushSettings.COLOR", "HistoryState.HISTORY_CREATED", "LayerListSettings.SELECTED_LAYER", "LayerListSettings.LAYER_LIST"};
  private static final String[] d = new String[]{};
  private EventDispatcher<BrushToolPanel> a;
  /**
   * The dispatcher saves the panel's local state only while the current tool is this panel's own
   * class or ColorOptionBrushToolPanel. Touch ends in other tools therefore do not overwrite the
   * brush state.
   */
  public BrushToolPanelAccessor() {
    EventDispatcher<BrushToolPanel> eventDispatcher = new EventDispatcher<>();
    eventDispatcher.addListener(new EventDispatcher.Listener() {
      @Override
      public void onEvent(Object closure) {
        BrushToolPanel panel = (BrushToolPanel) closure;
        UiStateMenu menu = getStateModel(UiStateMenu.class);
        if ((menu.getCurrentToolEntry().panelData.getPanelClass() == panel.getClass()) || (menu.getCurrentToolEntry().panelData.getPanelClass() == ColorOptionBrushToolPanel.class)) {
          panel.saveLocalState();
        }
      }
    });
    a = eventDispatcher;
  }
  @Override
  public void $callEventOnMain_BrushSettings_COLOR(Object object, boolean handledEventsBefore) {
    ((BrushToolPanel) object).updateColorOption();
  }
  @Override
  public void $callEventOnMain_HistoryState_UNDO(Object object, final boolean handledEventsBefore) {
    ((BrushToolPanel) object).updateUndoRedo(getStateModel(HistoryState.class));
  }
  /**
   * Runs on the posting thread (synchrony), so it only hands the panel to the dispatcher with 30
   * instead of touching UI here.
   */
  @Override
  public void $callEvent_EditorShowState_LAYER_TOUCH_END(Object object, boolean handledEventsBefore) {
    final BrushToolPanel receiver = (BrushToolPanel) object;
    a.dispatch(30, receiver);
  }
  @Override
  public void $callEventOnMain_LayerListSettings_SELECTED_LAYER(Object object, boolean handledEventsBefore) {
    ((BrushToolPanel) object).updateBringToFront();
  }
  @Override
  public void $callEventOnMain_LayerListSettings_LAYER_LIST(Object object, boolean handledEventsBefore) {
    ((BrushToolPanel) object).updateBringToFront();
  }
  @Override
  public void $callEventOnMain_HistoryState_REDO(Object object, final boolean handledEventsBefore) {
    ((BrushToolPanel) object).updateUndoRedo(getStateModel(HistoryState.class));
  }
  @Override
  public void $callEventOnMain_HistoryState_HISTORY_CREATED(Object object, final boolean handledEventsBefore) {
    ((BrushToolPanel) object).updateUndoRedo(getStateModel(HistoryState.class));
  }
  /**
   * Replays each init state that is already raised. Most calls are posted to the main thread, but
   * the touch-end case goes straight to the dispatcher, which handles its own timing.
   */
  @Override
  public synchronized void add(final Object object) {
    final BrushToolPanel receiver = (BrushToolPanel) object;
    super.add(object);
    if ((initStates.contains("LayerListSettings.LAYER_LIST")) || (initStates.contains("LayerListSettings.SELECTED_LAYER"))) {
      ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadTask() {
        @Override public void run() {
          receiver.updateBringToFront();
        }
      });
    }
    if ((initStates.contains("HistoryState.UNDO")) || (initStates.contains("HistoryState.REDO")) || (initStates.contains("HistoryState.HISTORY_CREATED"))) {
      ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadTask() {
        @Override public void run() {
          receiver.updateUndoRedo(getStateModel(HistoryState.class));
        }
      });
    }
    // Not wrapped in runOnMainThread, unlike the other replays. This matches the synchrony
    // delivery of this event.
    if (initStates.contains("EditorShowState.LAYER_TOUCH_END")) {
      a.dispatch(30, receiver);
    }
    if (initStates.contains("BrushSettings.COLOR")) {
      ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadTask() {
        @Override public void run() {
          receiver.updateColorOption();
        }
      });
    }
  }
  @Override
  public String[] getMainThreadEventNames() {
    return c;
  }
  @Override
  public String[] getSynchronyEventNames() {
    return b;
  }
  @Override
  public String[] getWorkerThreadEventNames() {
    return d;
  }
}
