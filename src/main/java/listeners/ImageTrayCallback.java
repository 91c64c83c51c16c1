package listeners;

/**
 * Marks the print shop screen as the receiver of the print shop's image tray. The print shop's tasks hand it on
 * and call the screen back directly.
 */
public interface ImageTrayCallback {
}
