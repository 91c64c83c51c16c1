package fastscroll;

/**
 * The screen that shows the fast scroller's scrubber: the scroller shows, hides and moves it as
 * the list scrolls.
 */
public interface ScrollFragmentHost {

    void showScrollingScrubber();

    void hideScrollingScrubber();

    boolean isScrollingScrubberVisible();

    int getScrollingScrubberHeight();

    void setScrollingScrubberY(float y);
}
