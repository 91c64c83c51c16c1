/*
 * Turns a load source type into an int case number by ordinal: BROKEN becomes 1, VIDEO becomes 2,
 * and every other source type reads 0, the array's default.
 */
package ly.img.android.lannovo.backend.operator.rox;

import ly.img.android.lannovo.backend.model.state.LoadState;

public final class LoadStateSourceTypeSwitchMap {
  public static final int[] $SwitchMap$ly$img$android$lannovo$backend$model$state$LoadState$SourceType = new int[LoadState.SourceType.values().length];

  static {
    $SwitchMap$ly$img$android$lannovo$backend$model$state$LoadState$SourceType[LoadState.SourceType.BROKEN.ordinal()] = 1;
    $SwitchMap$ly$img$android$lannovo$backend$model$state$LoadState$SourceType[LoadState.SourceType.VIDEO.ordinal()] = 2;
  }
}
