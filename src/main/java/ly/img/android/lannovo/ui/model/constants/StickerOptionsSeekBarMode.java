package ly.img.android.lannovo.ui.model.constants;

/**
 * What the sticker option panel's slider edits, with the slider's range for it: the sticker's
 * contrast, brightness and saturation (0 = unchanged) or its opacity; NONE hides the slider.
 */
public enum StickerOptionsSeekBarMode {
    NONE(0.0f, 1.0f),
    CONTRAST(-1.0f, 1.0f),
    BRIGHTNESS(-1.0f, 1.0f),
    SATURATION(-1.0f, 1.0f),
    OPACITY(0.0f, 1.0f);

    public final float min;
    public final float max;

    StickerOptionsSeekBarMode(float min, float max) {
        this.min = min;
        this.max = max;
    }
}
