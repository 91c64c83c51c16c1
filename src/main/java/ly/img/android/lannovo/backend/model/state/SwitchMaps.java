/*
 * Each table has one slot per enum constant, indexed by ordinal. PNG, GIF and JPEG get 1, 2 and 3,
 * and TEMP, USER_URI and GALLERY_URI get 1, 2 and 3. Any other constant keeps the array default of
 * 0.
 */
package ly.img.android.lannovo.backend.model.state;

import ly.img.android.lannovo.backend.decoder.ImageFileFormat;
import ly.img.android.lannovo.backend.model.constant.OutputType;

// Ordinal lookup tables for switches over ImageFileFormat and OutputType.
public final class SwitchMaps {
    /**
     * Sized by values().length, so a constant added to the enum gets a slot that stays 0 until a
     * line below assigns it.
     */
    public static final int[] $SwitchMap$ly$img$android$lannovo$backend$decoder$ImageFileFormat = new int[ImageFileFormat.values().length];
    public static final int[] $SwitchMap$ly$img$android$lannovo$backend$model$constant$OutputType;

    static {
        $SwitchMap$ly$img$android$lannovo$backend$decoder$ImageFileFormat[ImageFileFormat.PNG.ordinal()] = 1;
        $SwitchMap$ly$img$android$lannovo$backend$decoder$ImageFileFormat[ImageFileFormat.GIF.ordinal()] = 2;
        $SwitchMap$ly$img$android$lannovo$backend$decoder$ImageFileFormat[ImageFileFormat.JPEG.ordinal()] = 3;
        // Assigned inside the static block, after the ImageFileFormat entries, because this final
        // field has no initializer.
        $SwitchMap$ly$img$android$lannovo$backend$model$constant$OutputType = new int[OutputType.values().length];
        $SwitchMap$ly$img$android$lannovo$backend$model$constant$OutputType[OutputType.TEMP.ordinal()] = 1;
        $SwitchMap$ly$img$android$lannovo$backend$model$constant$OutputType[OutputType.USER_URI.ordinal()] = 2;
        $SwitchMap$ly$img$android$lannovo$backend$model$constant$OutputType[OutputType.GALLERY_URI.ordinal()] = 3;
    }
}
