package listeners;

/**
 * Marks the print shop screen as the receiver of image uploads of the print shop (the activity reports each finished or failed upload). The print shop's tasks hand it on
 * and call the screen back directly.
 */
public interface UploadListener {
}
