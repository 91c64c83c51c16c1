package ly.img.android.lannovo.ui.panels;

import ly.img.android.events.$EventCall_ColorPipetteState_COLOR;
import ly.img.android.lannovo.utils.ThreadUtils;

/**
 * Forwards the pipette colour event to a ColorOptionToolPanel on the main thread. There are no
 * synchrony or worker events.
 */
@Deprecated
public class ColorOptionToolPanelAccessor extends ly.img.android.lannovo.backend.model.state.manager.AbstractEventReceiver implements $EventCall_ColorPipetteState_COLOR.MainThread {
  private static final String[] a = new String[]{};
  private static final String[] b = new String[]{"ColorPipetteState.COLOR"};
  private static final String[] c = new String[]{};
  public ColorOptionToolPanelAccessor() {
  }
  @Override
  public void $callEventOnMain_ColorPipetteState_COLOR(Object object, boolean handledEventsBefore) {
    ((ColorOptionToolPanel) object).setPipetteColor();
  }
  /**
   * If ColorPipetteState.COLOR was already raised before registration, the colour is pushed once
   * on the main thread, so a new panel shows the current pick.
   */
  @Override
  public synchronized void add(final Object object) {
    final ColorOptionToolPanel receiver = (ColorOptionToolPanel) object;
    super.add(object);
    if (initStates.contains("ColorPipetteState.COLOR")) {
      ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadTask() {
        @Override public void run() {
          receiver.setPipetteColor();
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
