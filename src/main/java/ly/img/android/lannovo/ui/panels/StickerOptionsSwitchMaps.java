/*
 * Three int arrays that turn enum constants into small case numbers by ordinal, each sized to its
 * enum's values().length and filled in one static block. The first and third arrays get the same
 * values for StickerOptionsSeekBarMode, and the middle one covers ImageStickerAsset.OPTION_MODE.
 * Any constant not assigned keeps 0.
 */
package ly.img.android.lannovo.ui.panels;

import ly.img.android.lannovo.backend.model.config.ImageStickerAsset;
import ly.img.android.lannovo.ui.model.constants.StickerOptionsSeekBarMode;

public final class StickerOptionsSwitchMaps {

  /*
   SWITCH MAPS
  */

  // Switch map for ly.img.android.lannovo.ui.model.constants.StickerOptionsSeekBarMode
  public static final int[] $SwitchMap$ly$img$android$lannovo$ui$model$constants$StickerOptionsSeekBarMode = new int[StickerOptionsSeekBarMode.values().length];

  // Switch map for ly.img.android.lannovo.backend.model.config.ImageStickerAsset.OPTION_MODE
  public static final int[] $SwitchMap$ly$img$android$lannovo$backend$model$config$ImageStickerAsset$OPTION_MODE;

  // Second switch map for ly.img.android.lannovo.ui.model.constants.StickerOptionsSeekBarMode
  public static final int[] $SwitchMap$ly$img$android$lannovo$ui$model$constants$StickerOptionsSeekBarMode$;

  static {
    // The five mode locals are read once and reused for both seek bar maps, so the two maps stay
    // identical.
    StickerOptionsSeekBarMode mode = StickerOptionsSeekBarMode.CONTRAST;
    // Example: CONTRAST.ordinal() is the index and 1 the stored value, so a lookup for CONTRAST
    // gives 1, and NONE gives 5.
    $SwitchMap$ly$img$android$lannovo$ui$model$constants$StickerOptionsSeekBarMode[mode.ordinal()] = 1;
    StickerOptionsSeekBarMode mode1 = StickerOptionsSeekBarMode.BRIGHTNESS;
    $SwitchMap$ly$img$android$lannovo$ui$model$constants$StickerOptionsSeekBarMode[mode1.ordinal()] = 2;
    StickerOptionsSeekBarMode mode2 = StickerOptionsSeekBarMode.SATURATION;
    $SwitchMap$ly$img$android$lannovo$ui$model$constants$StickerOptionsSeekBarMode[mode2.ordinal()] = 3;
    StickerOptionsSeekBarMode mode3 = StickerOptionsSeekBarMode.OPACITY;
    $SwitchMap$ly$img$android$lannovo$ui$model$constants$StickerOptionsSeekBarMode[mode3.ordinal()] = 4;
    StickerOptionsSeekBarMode mode4 = StickerOptionsSeekBarMode.NONE;
    $SwitchMap$ly$img$android$lannovo$ui$model$constants$StickerOptionsSeekBarMode[mode4.ordinal()] = 5;

    // Created here rather than at its declaration, so it must be assigned in this block before
    // use.
    $SwitchMap$ly$img$android$lannovo$backend$model$config$ImageStickerAsset$OPTION_MODE = new int[ImageStickerAsset.OPTION_MODE.values().length];
    // COLORIZED_STICKER 1, SOLID_STICKER 2, NO_OPTIONS 3, ADJUSTMENT_OPTIONS 4.
    $SwitchMap$ly$img$android$lannovo$backend$model$config$ImageStickerAsset$OPTION_MODE[ImageStickerAsset.OPTION_MODE.COLORIZED_STICKER.ordinal()] = 1;
    $SwitchMap$ly$img$android$lannovo$backend$model$config$ImageStickerAsset$OPTION_MODE[ImageStickerAsset.OPTION_MODE.SOLID_STICKER.ordinal()] = 2;
    $SwitchMap$ly$img$android$lannovo$backend$model$config$ImageStickerAsset$OPTION_MODE[ImageStickerAsset.OPTION_MODE.NO_OPTIONS.ordinal()] = 3;
    $SwitchMap$ly$img$android$lannovo$backend$model$config$ImageStickerAsset$OPTION_MODE[ImageStickerAsset.OPTION_MODE.ADJUSTMENT_OPTIONS.ordinal()] = 4;

    // Second seek bar map, with the same values 1 to 5 as the first.
    $SwitchMap$ly$img$android$lannovo$ui$model$constants$StickerOptionsSeekBarMode$ = new int[StickerOptionsSeekBarMode.values().length];
    $SwitchMap$ly$img$android$lannovo$ui$model$constants$StickerOptionsSeekBarMode$[mode.ordinal()] = 1;
    $SwitchMap$ly$img$android$lannovo$ui$model$constants$StickerOptionsSeekBarMode$[mode1.ordinal()] = 2;
    $SwitchMap$ly$img$android$lannovo$ui$model$constants$StickerOptionsSeekBarMode$[mode2.ordinal()] = 3;
    $SwitchMap$ly$img$android$lannovo$ui$model$constants$StickerOptionsSeekBarMode$[mode3.ordinal()] = 4;
    $SwitchMap$ly$img$android$lannovo$ui$model$constants$StickerOptionsSeekBarMode$[mode4.ordinal()] = 5;
  }

}
