/*
 * Ties a MenuToolPanel to seven main-thread events and registers no synchrony or worker events.
 * Six handlers call refreshQuickOptions directly, whatever handledEventsBefore is.
 * TOOL_STACK_CHANGED goes through an EventDispatcher with the argument 30. The dispatcher's
 * listener calls onToolStackChanged with the UiStateMenu read when it runs. add() replays states
 * already recorded in initStates by posting the same calls to the main thread.
 */
package ly.img.android.lannovo.ui.panels;

import ly.img.android.events.$EventCall_HistoryState_HISTORY_CREATED;
import ly.img.android.events.$EventCall_HistoryState_REDO;
import ly.img.android.events.$EventCall_HistoryState_UNDO;
import ly.img.android.events.$EventCall_TrimSettings_MUTE_STATE;
import ly.img.android.events.$EventCall_UiStateMenu_TOOL_STACK_CHANGED;
import ly.img.android.events.$EventCall_VideoState_VIDEO_START;
import ly.img.android.events.$EventCall_VideoState_VIDEO_STOP;
import ly.img.android.lannovo.ui.model.state.UiStateMenu;
import ly.img.android.lannovo.utils.ThreadUtils;
import ly.img.android.lannovo.utils.EventDispatcher;

/**
 * Routes history, video start and stop, mute and tool-stack events to a MenuToolPanel. Every event
 * except the tool-stack change calls j(), and tool-stack changes go through a dispatcher that
 * passes UiStateMenu to i().
 */
@Deprecated
public class MenuToolPanelAccessor extends ly.img.android.lannovo.backend.model.state.manager.AbstractEventReceiver implements $EventCall_HistoryState_UNDO.MainThread, $EventCall_HistoryState_REDO.MainThread, $EventCall_HistoryState_HISTORY_CREATED.MainThread, $EventCall_VideoState_VIDEO_START.MainThread, $EventCall_TrimSettings_MUTE_STATE.MainThread, $EventCall_VideoState_VIDEO_STOP.MainThread, $EventCall_UiStateMenu_TOOL_STACK_CHANGED.MainThread {
  /**
   * Synchrony event names (none). c holds the main-thread names, and each entry must match one of
   * the handlers below. d holds the worker names (none).
   */
  private static final String[] b = new String[]{};
  private static final String[] c = new String[]{"HistoryState.UNDO", "HistoryState.REDO", "HistoryState.HISTORY_CREATED", "VideoState.VIDEO_START", "TrimSettings.MUTE_STATE", "VideoState.VIDEO_STOP", "UiStateMenu.TOOL_STACK_CHANGED"};
  private static final String[] d = new String[]{};
  /**
   * Shared by live tool-stack events and by the replays in add(), so both reach the panel through
   * the one listener with the same argument 30.
   */
  private EventDispatcher<MenuToolPanel> a;
  public MenuToolPanelAccessor() {
    EventDispatcher<MenuToolPanel> eventDispatcher = new EventDispatcher<>();
    // A raw Listener, so the closure arrives as an Object and is cast. UiStateMenu is fetched when
    // the listener fires, not when dispatch was called.
    eventDispatcher.setListener(new EventDispatcher.Listener() {
      @Override
      public void onEvent(Object closure) {
        ((MenuToolPanel) closure).onToolStackChanged(getStateModel(UiStateMenu.class));
      }
    });
    a = eventDispatcher;
  }
  @Override
  public void $callEventOnMain_HistoryState_UNDO(Object object, boolean handledEventsBefore) {
    ((MenuToolPanel) object).refreshQuickOptions();
  }
  @Override
  public void $callEventOnMain_HistoryState_REDO(Object object, boolean handledEventsBefore) {
    ((MenuToolPanel) object).refreshQuickOptions();
  }
  @Override
  public void $callEventOnMain_HistoryState_HISTORY_CREATED(Object object, boolean handledEventsBefore) {
    ((MenuToolPanel) object).refreshQuickOptions();
  }
  /**
   * Queued only when the event was not handled before in this dispatch, which keeps the dispatcher
   * from receiving duplicates.
   */
  @Override
  public void $callEventOnMain_UiStateMenu_TOOL_STACK_CHANGED(Object object, boolean handledEventsBefore) {
    final MenuToolPanel receiver = (MenuToolPanel) object;
    if (!handledEventsBefore) {
      a.dispatch(30, receiver);
    }
  }
  @Override
  public void $callEventOnMain_TrimSettings_MUTE_STATE(Object object, final boolean handledEventsBefore) {
    ((MenuToolPanel) object).refreshQuickOptions();
  }
  @Override
  public void $callEventOnMain_VideoState_VIDEO_STOP(Object object, final boolean handledEventsBefore) {
    ((MenuToolPanel) object).refreshQuickOptions();
  }
  @Override
  public void $callEventOnMain_VideoState_VIDEO_START(Object object, final boolean handledEventsBefore) {
    ((MenuToolPanel) object).refreshQuickOptions();
  }
  /**
   * Tool-stack replay goes through the dispatcher, and every other replayed state collapses into
   * one posted j(). A panel therefore gets at most two posted calls no matter how many of the six
   * states are set.
   */
  @Override
  public synchronized void add(final Object object) {
    final MenuToolPanel receiver = (MenuToolPanel) object;
    // The panel is registered first, then initStates is read, so posted replays target a panel
    // that already receives live events.
    super.add(object);
    // Posted before the refresh below, so the tool-stack replay is queued first.
    if (initStates.contains("UiStateMenu.TOOL_STACK_CHANGED")) {
      ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadTask() {
        @Override public void run() {
          MenuToolPanelAccessor.this.a.dispatch(30, receiver);
        }
      });
    }
    // For example, if initStates holds only TrimSettings.MUTE_STATE, a single refreshQuickOptions
    // is posted; if it holds all six names, it is still one.
    if ((initStates.contains("HistoryState.UNDO")) || (initStates.contains("HistoryState.REDO")) || (initStates.contains("HistoryState.HISTORY_CREATED")) || (initStates.contains("TrimSettings.MUTE_STATE")) || (initStates.contains("VideoState.VIDEO_START")) || (initStates.contains("VideoState.VIDEO_STOP"))) {
      ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadTask() {
        @Override public void run() {
          receiver.refreshQuickOptions();
        }
      });
    }
  }
  /**
   * Each getter returns the same static array on every call.
   */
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
