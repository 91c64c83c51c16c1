/*
 * Gives each focus mode a fixed case number, looked up by ordinal, so that code elsewhere can
 * switch on an int instead of on the enum itself.
 */
package ly.img.android.lannovo.backend.operator.rox;

import ly.img.android.lannovo.backend.model.state.FocusSettings;

public final class FocusModeSwitchMap {
  /**
   * Sized to the enum's full constant count, so every ordinal is a valid index; RADIAL through
   * NO_FOCUS map to 1 through 5 in that order, and any mode not listed stays 0.
   */
  public static final int[] $SwitchMap$ly$img$android$lannovo$backend$model$state$FocusSettings$MODE = new int[FocusSettings.MODE.values().length];

  static {
    $SwitchMap$ly$img$android$lannovo$backend$model$state$FocusSettings$MODE[FocusSettings.MODE.RADIAL.ordinal()] = 1;
    $SwitchMap$ly$img$android$lannovo$backend$model$state$FocusSettings$MODE[FocusSettings.MODE.LINEAR.ordinal()] = 2;
    $SwitchMap$ly$img$android$lannovo$backend$model$state$FocusSettings$MODE[FocusSettings.MODE.MIRRORED.ordinal()] = 3;
    $SwitchMap$ly$img$android$lannovo$backend$model$state$FocusSettings$MODE[FocusSettings.MODE.GAUSSIAN.ordinal()] = 4;
    $SwitchMap$ly$img$android$lannovo$backend$model$state$FocusSettings$MODE[FocusSettings.MODE.NO_FOCUS.ordinal()] = 5;
  }
}
