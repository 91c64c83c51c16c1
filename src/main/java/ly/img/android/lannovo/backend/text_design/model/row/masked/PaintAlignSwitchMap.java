/*
 * Converts a paint text alignment into an int switch case by ordinal: LEFT is 1, CENTER is 2 and
 * RIGHT is 3.
 */
package ly.img.android.lannovo.backend.text_design.model.row.masked;

import android.graphics.Paint;

public final class PaintAlignSwitchMap {
  public static final int[] $SwitchMap$android$graphics$Paint$Align = new int[Paint.Align.values().length];

  static {
    $SwitchMap$android$graphics$Paint$Align[Paint.Align.LEFT.ordinal()] = 1;
    $SwitchMap$android$graphics$Paint$Align[Paint.Align.CENTER.ordinal()] = 2;
    $SwitchMap$android$graphics$Paint$Align[Paint.Align.RIGHT.ordinal()] = 3;
  }
}
