package listeners;

/**
 * Marks the print shop screen as the receiver of the print shop's checkout and payment. The print shop's tasks hand it on
 * and call the screen back directly.
 */
public interface CheckoutListener {
}
