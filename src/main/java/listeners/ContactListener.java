package listeners;

/**
 * Marks the print shop screen as the receiver of the contact and address details the print shop asks for. The print shop's tasks hand it on
 * and call the screen back directly.
 */
public interface ContactListener {
}
