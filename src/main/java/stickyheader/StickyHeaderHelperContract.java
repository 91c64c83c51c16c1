package stickyheader;

/**
 * What the sticky-header scroll listener holds: the title of the section whose rows are at the top
 * of the list (null when none is to be shown).
 */
public interface StickyHeaderHelperContract {
    String getStickyHeader();
}
