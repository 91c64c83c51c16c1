package listeners;

/**
 * Marks the print shop screen as the receiver of images dragged within the print shop's tray. The print shop's tasks hand it on
 * and call the screen back directly.
 */
public interface DragListener {
}
