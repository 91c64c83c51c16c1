package ly.img.android.lannovo.ui.panels;

import ly.img.android.events.$EventCall_ColorAdjustmentSettings_STATE_REVERTED;
import ly.img.android.events.$EventCall_HistoryState_HISTORY_CREATED;
import ly.img.android.events.$EventCall_HistoryState_REDO;
import ly.img.android.events.$EventCall_HistoryState_UNDO;
import ly.img.android.lannovo.backend.model.state.HistoryState;
import ly.img.android.lannovo.utils.ThreadUtils;

/**
 * Routes four main-thread events to an AdjustmentToolPanel: undo, redo and history creation
 * refresh it from HistoryState, while a colour-adjustment revert calls j(). It has no synchrony or
 * worker-thread events.
 */
@SuppressWarnings({"ConstantConditions", "unchecked"})
@Deprecated
public class AdjustmentToolPanelAccessor extends ly.img.android.lannovo.backend.model.state.manager.AbstractEventReceiver implements $EventCall_HistoryState_UNDO.MainThread, $EventCall_HistoryState_REDO.MainThread, $EventCall_ColorAdjustmentSettings_STATE_REVERTED.MainThread, $EventCall_HistoryState_HISTORY_CREATED.MainThread {
  private static final String[] a = new String[]{};
  private static final String[] b = new String[]{"HistoryState.UNDO", "HistoryState.REDO", "ColorAdjustmentSettings.STATE_REVERTED", "HistoryState.HISTORY_CREATED"};
  private static final String[] c = new String[]{};
  public AdjustmentToolPanelAccessor() {
  }
  @Override
  public void $callEventOnMain_ColorAdjustmentSettings_STATE_REVERTED(Object object, boolean handledEventsBefore) {
    ((AdjustmentToolPanel) object).animateSeekSlider();
  }
  @Override
  public void $callEventOnMain_HistoryState_UNDO(Object object, final boolean handledEventsBefore) {
    ((AdjustmentToolPanel) object).updateToggleOptions(getStateModel(HistoryState.class));
  }
  @Override
  public void $callEventOnMain_HistoryState_REDO(Object object, final boolean handledEventsBefore) {
    ((AdjustmentToolPanel) object).updateToggleOptions(getStateModel(HistoryState.class));
  }
  @Override
  public void $callEventOnMain_HistoryState_HISTORY_CREATED(Object object, final boolean handledEventsBefore) {
    ((AdjustmentToolPanel) object).updateToggleOptions(getStateModel(HistoryState.class));
  }
  @Override
  public synchronized void add(final Object object) {
    final AdjustmentToolPanel receiver = (AdjustmentToolPanel) object;
    super.add(object);
    // The three history events share one handler, so one posted refresh covers any of them. This
    // replays state that was already raised before the panel was added.
    if ((initStates.contains("HistoryState.UNDO")) || (initStates.contains("HistoryState.REDO")) || (initStates.contains("HistoryState.HISTORY_CREATED"))) {
      ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadTask() {
        @Override public void run() {
          receiver.updateToggleOptions(getStateModel(HistoryState.class));
        }
      });
    }
    // The revert replay is posted separately, so a panel whose init states hold both history and
    // revert gets two posted calls.
    if (initStates.contains("ColorAdjustmentSettings.STATE_REVERTED")) {
      ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadTask() {
        @Override public void run() {
          receiver.animateSeekSlider();
        }
      });
    }
  }
  @Override
  public String[] getMainThreadEventNames() {
    return b;
  }
  @Override
  public String[] getSynchronyEventNames() {
    return a;
  }
  @Override
  public String[] getWorkerThreadEventNames() {
    return c;
  }
}
