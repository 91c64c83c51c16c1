/*
 * Callback contract for a pager: reset, dismissal, and selection of a page by position.
 */
package app.ui.listener;

public interface PagerListener {
    void reset();

    void onDismiss();

    void onPageSelected(int position);
}
