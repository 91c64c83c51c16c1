package callbacks;

/**
 * Marks the print shop screen as the receiver of the thumbnails its thumbnail tasks make; the
 * tasks call the screen back directly.
 */
public interface ThumbnailCallback {
}
