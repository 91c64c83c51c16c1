package stickyheader;

/**
 * The screen that shows the sticky section header: the scroll listener hides it or sets the title
 * of the section at the top of the list.
 */
public interface StickyHeaderHost {

    void hideStickyHeader();

    void updateStickyHeader(String title);
}
