package ly.img.android.lannovo.backend.frame;

/**
 * The direction a frame border piece is built along: horizontal (top, bottom) or vertical (left,
 * right).
 */
public enum FrameBuildMode {
    Horizontal,
    Vertical
}
