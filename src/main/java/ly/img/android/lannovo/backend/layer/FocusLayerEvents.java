/*
 * Routes state events to FocusUILayer methods. The getters hand the state manager three name
 * lists, which say which events run on the calling thread, which on the main thread and which on a
 * worker thread. Each callback casts its target to FocusUILayer and calls the matching method:
 * apply the show state, refresh focus, hold the fade, or notify a change. When a layer is added,
 * the same handlers are replayed for every event name already in initStates, so a new layer starts
 * in sync with the current state.
 */
package ly.img.android.lannovo.backend.layer;

import ly.img.android.events.$EventCall_EditorShowState_TRANSFORMATION;
import ly.img.android.events.$EventCall_FocusSettings_GRADIENT_RADIUS;
import ly.img.android.events.$EventCall_FocusSettings_INTENSITY;
import ly.img.android.events.$EventCall_FocusSettings_MODE;
import ly.img.android.events.$EventCall_FocusSettings_POSITION;
import ly.img.android.lannovo.backend.model.state.EditorShowState;
import ly.img.android.lannovo.backend.model.state.manager.AbstractEventReceiver;
import ly.img.android.lannovo.utils.ThreadUtils;

/**
 * Packages events list for {@link FocusUILayer}
 */
@Deprecated
public class FocusLayerEvents extends AbstractEventReceiver
    implements $EventCall_FocusSettings_INTENSITY.MainThread, $EventCall_FocusSettings_GRADIENT_RADIUS.MainThread,
    $EventCall_EditorShowState_TRANSFORMATION.Synchrony,
    $EventCall_FocusSettings_MODE.MainThread,
    $EventCall_FocusSettings_POSITION.MainThread {


  /**
   * The one event run on the calling thread; it must match the Synchrony interface implemented for
   * TRANSFORMATION.
   */
  private static final String[] synchronyEventNames = new String[]{
      "EditorShowState.TRANSFORMATION"
  };
  /**
   * These must match the MainThread interfaces this class implements, one name per
   * $callEventOnMain_ method.
   */
  private static final String[] mainThreadEventNames = new String[]{
      "FocusSettings.INTENSITY",
      "FocusSettings.GRADIENT_RADIUS",
      "FocusSettings.MODE",
      "FocusSettings.POSITION",
  };
  /**
   * Empty: no event for this layer is dispatched on a worker thread.
   */
  private static final String[] workerThreadEventNames = new String[]{
  };

  @Override
  public synchronized void add(Object layer) {
    // The cast fails with ClassCastException for anything that is not a FocusUILayer.
    final FocusUILayer filterLayer = (FocusUILayer) layer;
    super.add(filterLayer);

    // Replayed at once on the calling thread, like its synchrony event handler.
    if (initStates.contains("EditorShowState.TRANSFORMATION")) {
      filterLayer.applyShowState(getStateModel(EditorShowState.class));
    }

    if (initStates.contains("FocusSettings.MODE")) {
      // The main-thread states are posted through ThreadUtils, so they match the thread their
      // event handlers use.
      ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadTask() {
        @Override
        public void run() {
          filterLayer.refreshFocus();
        }
      });
    }

    // GRADIENT_RADIUS and POSITION share one handler, setFadeHold(true), so one post covers either
    // state or both.
    if (initStates.contains("FocusSettings.GRADIENT_RADIUS") ||
        initStates.contains("FocusSettings.POSITION")) {
      ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadTask() {
        @Override
        public void run() {
          filterLayer.setFadeHold(true);
        }
      });
    }

    if (initStates.contains("FocusSettings.INTENSITY")) {
      ThreadUtils.runOnMainThread(
          new ThreadUtils.MainThreadTask() {
            @Override
            public void run() {
              filterLayer.notifyStateChanged();
            }
          }
      );
    }
  }

  @Override
  public void $callEventOnMain_FocusSettings_INTENSITY(Object target, boolean isFromThisThread) {
    final FocusUILayer filterLayer = (FocusUILayer) target;
    filterLayer.notifyStateChanged();
  }

  @Override
  public void $callEventOnMain_FocusSettings_MODE(Object target, boolean isFromThisThread) {
    final FocusUILayer filterLayer = (FocusUILayer) target;
    filterLayer.refreshFocus();
  }

  @Override
  public void $callEventOnMain_FocusSettings_GRADIENT_RADIUS(Object target, boolean isFromThisThread) {
    // Does the same as the POSITION handler below.
    final FocusUILayer filterLayer = (FocusUILayer) target;
    filterLayer.setFadeHold(true);
  }

  @Override
  public void $callEventOnMain_FocusSettings_POSITION(Object target, boolean isFromThisThread) {
    final FocusUILayer filterLayer = (FocusUILayer) target;
    filterLayer.setFadeHold(true);
  }

  @Override
  public void $callEvent_EditorShowState_TRANSFORMATION(Object target, boolean isFromThisThread) {
    final FocusUILayer filterLayer = (FocusUILayer) target;
    // Reads the current EditorShowState from the state model at call time, not from the event.
    filterLayer.applyShowState(getStateModel(EditorShowState.class));
  }

  @Override
  public String[] getSynchronyEventNames() {
    return synchronyEventNames;
  }

  @Override
  public String[] getMainThreadEventNames() {
    return mainThreadEventNames;
  }

  @Override
  public String[] getWorkerThreadEventNames() {
    return workerThreadEventNames;
  }
}
