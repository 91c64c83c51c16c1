package ly.img.android.lannovo.ui.panels;

import ly.img.android.events.$EventCall_FrameSettings_FRAME_CONFIG;
import ly.img.android.events.$EventCall_HistoryState_HISTORY_CREATED;
import ly.img.android.events.$EventCall_HistoryState_REDO;
import ly.img.android.events.$EventCall_HistoryState_UNDO;
import ly.img.android.events.$EventCall_LayerListSettings_LAYER_LIST;
import ly.img.android.events.$EventCall_LayerListSettings_SELECTED_LAYER;
import ly.img.android.events.$EventCall_UiStateMenu_TOOL_STACK_CHANGED;
import ly.img.android.lannovo.backend.model.state.HistoryState;
import ly.img.android.lannovo.ui.model.state.UiStateMenu;
import ly.img.android.lannovo.utils.ThreadUtils;
import ly.img.android.lannovo.utils.EventDispatcher;

/**
 * Routes frame, history, layer-list and tool-stack events to a FrameOptionToolPanel. FRAME_CONFIG
 * is delivered synchronously and calls refresh() directly.
 */
@Deprecated
public class FrameOptionToolPanelAccessor extends ly.img.android.lannovo.backend.model.state.manager.AbstractEventReceiver implements $EventCall_FrameSettings_FRAME_CONFIG.Synchrony, $EventCall_HistoryState_UNDO.MainThread, $EventCall_HistoryState_REDO.MainThread, $EventCall_HistoryState_HISTORY_CREATED.MainThread, $EventCall_LayerListSettings_SELECTED_LAYER.MainThread, $EventCall_UiStateMenu_TOOL_STACK_CHANGED.MainThread, $EventCall_LayerListSettings_LAYER_LIST.MainThread {
  private static final String[] b = new String[]{"FrameSettings.FRAME_CONFIG"};
  private static final String[] c = new String[]{"HistoryState.UNDO", "HistoryState.REDO", "HistoryState.HISTORY_CREATED", "LayerListSettings.SELECTED_LAYER", "UiStateMenu.TOOL_STACK_CHANGED", "LayerListSettings.LAYER_LIST"};
  private static final String[] d = new String[]{};
  private EventDispatcher<FrameOptionToolPanel> a;
  /**
   * The dispatcher passes UiStateMenu to h(). Tool-stack changes go through it with 30, so a burst
   * of changes ends in a single update.
   */
  public FrameOptionToolPanelAccessor() {
    EventDispatcher<FrameOptionToolPanel> eventDispatcher = new EventDispatcher<>();
    eventDispatcher.setListener(new EventDispatcher.Listener<FrameOptionToolPanel>() {
      @Override
      public void onEvent(FrameOptionToolPanel closure) {
        closure.updateVisibility(getStateModel(UiStateMenu.class));
      }
    });
    a = eventDispatcher;
  }
  @Override
  public void $callEvent_FrameSettings_FRAME_CONFIG(Object object, boolean handledEventsBefore) {
    ((FrameOptionToolPanel) object).refresh();
  }
  /**
   * Undo and redo also call m() after reloading from HistoryState. HISTORY_CREATED (w) does only
   * the reload.
   */
  @Override
  public void $callEventOnMain_HistoryState_UNDO(Object object, final boolean handledEventsBefore) {
    final FrameOptionToolPanel receiver = (FrameOptionToolPanel) object;
    receiver.updateToggleStates(getStateModel(HistoryState.class));
    receiver.animateSeekBar();
  }
  /**
   * Skipped when handledEventsBefore is true, so a tool-stack change that was already handled in
   * this dispatch is not queued again.
   */
  @Override
  public void $callEventOnMain_UiStateMenu_TOOL_STACK_CHANGED(Object object, boolean handledEventsBefore) {
    final FrameOptionToolPanel receiver = (FrameOptionToolPanel) object;
    if (!handledEventsBefore) {
      a.dispatch(30, receiver);
    }
  }
  @Override
  public void $callEventOnMain_HistoryState_HISTORY_CREATED(Object object, boolean handledEventsBefore) {
    ((FrameOptionToolPanel) object).updateQuickToggleStates();
  }
  @Override
  public void $callEventOnMain_LayerListSettings_SELECTED_LAYER(Object object, boolean handledEventsBefore) {
    ((FrameOptionToolPanel) object).updateQuickToggleStates();
  }
  @Override
  public void $callEventOnMain_HistoryState_REDO(Object object, final boolean handledEventsBefore) {
    final FrameOptionToolPanel receiver = (FrameOptionToolPanel) object;
    receiver.updateToggleStates(getStateModel(HistoryState.class));
    receiver.animateSeekBar();
  }
  @Override
  public void $callEventOnMain_LayerListSettings_LAYER_LIST(Object object, final boolean handledEventsBefore) {
    ((FrameOptionToolPanel) object).updateToggleStates(getStateModel(HistoryState.class));
  }
  @Override
  public synchronized void add(final Object object) {
    final FrameOptionToolPanel receiver = (FrameOptionToolPanel) object;
    super.add(object);
    if ((initStates.contains("HistoryState.UNDO")) || (initStates.contains("HistoryState.REDO")) || (initStates.contains("HistoryState.HISTORY_CREATED"))) {
      ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadTask() {
        @Override public void run() {
          receiver.updateToggleStates(getStateModel(HistoryState.class));
        }
      });
    }
    if ((initStates.contains("LayerListSettings.LAYER_LIST")) || (initStates.contains("LayerListSettings.SELECTED_LAYER"))) {
      ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadTask() {
        @Override public void run() {
          receiver.updateQuickToggleStates();
        }
      });
    }
    // Called inline, not posted, in line with the synchrony delivery of FRAME_CONFIG. It runs
    // before the posted replays above have executed.
    if (initStates.contains("FrameSettings.FRAME_CONFIG")) {
      receiver.refresh();
    }
    // Replays the tool-stack state through the dispatcher on the main thread. Replayed history
    // events here skip the extra m() that live undo and redo perform.
    if (initStates.contains("UiStateMenu.TOOL_STACK_CHANGED")) {
      ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadTask() {
        @Override public void run() {
          FrameOptionToolPanelAccessor.this.a.dispatch(30, receiver);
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
