package ly.img.android.lannovo.backend.frame;

/**
 * How a frame border piece fills its edge: repeated as tiles, or stretched over the whole length.
 */
public enum FrameTileMode {
    Repeat,
    Stretch
}
