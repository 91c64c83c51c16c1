package app.util4;

import ly.img.android.lannovo.kotlin_extension.ImageDrawMode;

/**
 * Maps ImageDrawMode constants to the case indices used when switching on them.
 */
public final class ImageDrawModeMapping {
    /**
     * This array is sized to all enum values. Modes not set below stay 0, meaning no case matches.
     */
    public static final int[] $SwitchMap$ly$img$android$lannovo$kotlin_extension$ImageDrawMode = new int[ImageDrawMode.values().length];

    static {
        // FIT maps to case 1 and CENTER to case 2.
        $SwitchMap$ly$img$android$lannovo$kotlin_extension$ImageDrawMode[ImageDrawMode.FIT.ordinal()] = 1;
        $SwitchMap$ly$img$android$lannovo$kotlin_extension$ImageDrawMode[ImageDrawMode.CENTER.ordinal()] = 2;
    }
}
