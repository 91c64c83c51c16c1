package fastscroll;

/**
 * Marks the fast scroller as the receiver of its idle timer, which hides the scrubber through it
 * when the timer runs out.
 */
public interface TimerCallback {
}
