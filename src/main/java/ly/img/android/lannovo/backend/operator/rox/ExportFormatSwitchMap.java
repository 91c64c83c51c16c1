/*
 * Maps each export format's ordinal to an int case number for a switch: JPEG gives 1, PNG gives 2,
 * and any other format reads the array's default 0.
 */
package ly.img.android.lannovo.backend.operator.rox;

import ly.img.android.lannovo.backend.model.constant.ExportFormat;

public final class ExportFormatSwitchMap {
  public static final int[] $SwitchMap$ly$img$android$lannovo$backend$model$constant$ExportFormat = new int[ExportFormat.values().length];

  static {
    $SwitchMap$ly$img$android$lannovo$backend$model$constant$ExportFormat[ExportFormat.IMAGE_JPEG.ordinal()] = 1;
    $SwitchMap$ly$img$android$lannovo$backend$model$constant$ExportFormat[ExportFormat.IMAGE_PNG.ordinal()] = 2;
  }
}
