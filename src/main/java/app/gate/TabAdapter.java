package app.gate;

/**
 * A tab page with a sectioned grid (AllTabFragment) as seen by its adapter, sticky header and fast
 * scroller; they reach the page's recycler view through it.
 */
public interface TabAdapter {
}
