/*
 * Maps a text mask type's ordinal to an int case: masked gives 1, noMask gives 2, and any other
 * type reads the array's default 0.
 */
package ly.img.android.lannovo.backend.text_design.layout;

public final class TextMaskTypeSwitchMap {
  public static final int[] $SwitchMap$ly$img$android$lannovo$backend$text_design$layout$ObviLixBlocks$TextMaskType = new int[ObviLixBlocks.TextMaskType.values().length];

  static {
    $SwitchMap$ly$img$android$lannovo$backend$text_design$layout$ObviLixBlocks$TextMaskType[ObviLixBlocks.TextMaskType.masked.ordinal()] = 1;
    $SwitchMap$ly$img$android$lannovo$backend$text_design$layout$ObviLixBlocks$TextMaskType[ObviLixBlocks.TextMaskType.noMask.ordinal()] = 2;
  }
}
