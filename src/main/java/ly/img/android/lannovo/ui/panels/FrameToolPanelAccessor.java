package ly.img.android.lannovo.ui.panels;

import ly.img.android.events.$EventCall_TransformSettings_ASPECT;
import ly.img.android.lannovo.backend.model.state.TransformSettings;
import ly.img.android.lannovo.utils.ThreadUtils;

/**
 * Keeps a FrameToolPanel in step with the TransformSettings aspect. There is one main-thread event
 * and no synchrony or worker events.
 */
@SuppressWarnings({"unchecked", "ConstantConditions"})
@Deprecated
public class FrameToolPanelAccessor extends ly.img.android.lannovo.backend.model.state.manager.AbstractEventReceiver implements $EventCall_TransformSettings_ASPECT.MainThread {
  private static final String[] a = new String[]{};
  private static final String[] b = new String[]{"TransformSettings.ASPECT"};
  private static final String[] c = new String[]{};
  public FrameToolPanelAccessor() {
  }
  @Override
  public void $callEventOnMain_TransformSettings_ASPECT(Object object, boolean handledEventsBefore) {
    ((FrameToolPanel) object).setTransformSettings(getStateModel(TransformSettings.class));
  }
  // Replays an already raised aspect change, so a newly added panel takes the current aspect
  // without waiting for the next event.
  @Override
  public synchronized void add(final Object object) {
    final FrameToolPanel receiver = (FrameToolPanel) object;
    super.add(object);
    if (initStates.contains("TransformSettings.ASPECT")) {
      ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadTask() {
        @Override public void run() {
          receiver.setTransformSettings(getStateModel(TransformSettings.class));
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
