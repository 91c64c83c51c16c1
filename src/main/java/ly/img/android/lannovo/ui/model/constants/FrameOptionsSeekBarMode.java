package ly.img.android.lannovo.ui.model.constants;

/**
 * What the frame option panel's slider edits, with the slider's range for it: the frame width
 * (FrameSettings.frameScale, relative to the image's shorter side) or the frame opacity; NONE
 * hides the slider.
 */
public enum FrameOptionsSeekBarMode {
    NONE(0.0f, 1.0f),
    WIDTH(0.0f, 0.5f),
    OPACITY(0.0f, 1.0f);

    public final float min;
    public final float max;

    FrameOptionsSeekBarMode(float min, float max) {
        this.min = min;
        this.max = max;
    }
}
