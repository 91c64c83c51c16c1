/*
 * Lookup table indexed by Paint.Align ordinal: LEFT maps to 1, CENTER to 2, RIGHT to 3, and any
 * other constant stays 0.
 */
package ly.img.android.lannovo.ui.panels;

import android.graphics.Paint;

public final class PaintAlignSwitchMap {

  /*
   SWITCH MAPS
  */

  // Switch map for android.graphics.Paint.Align
  public static final int[] $SwitchMap$android$graphics$Paint$Align = new int[Paint.Align.values().length];

  static {
    $SwitchMap$android$graphics$Paint$Align[Paint.Align.LEFT.ordinal()] = 1;

    $SwitchMap$android$graphics$Paint$Align[Paint.Align.CENTER.ordinal()] = 2;

    $SwitchMap$android$graphics$Paint$Align[Paint.Align.RIGHT.ordinal()] = 3;
  }

}
