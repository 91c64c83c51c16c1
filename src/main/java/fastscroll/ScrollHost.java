package fastscroll;

/**
 * Marks the fast scroller as the host its position tracker and offset calculator read the list's
 * geometry from.
 */
public interface ScrollHost {
}
