package ly.img.android.lannovo.backend.frame;

/**
 * Which border pieces of a frame run the full length: the horizontal ones (top and bottom) with the
 * vertical ones inside them, or the vertical ones with the horizontal ones inside. Parcelled by
 * ordinal.
 */
public enum FrameLayoutMode {
    HorizontalInside,
    VerticalInside
}
