/*
 * Works out the section header title to show above a sectioned grid while it scrolls. The layout
 * manager and adapter are read from the scroll listener once, at construction. getStickyHeader
 * finds the current section's position and returns that section's title only when the section
 * differs from the last one reported; otherwise it returns null.
 */
package stickyheader;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapters.factory.SectionedGridAdapter;

import com.bridato.syncdrive.android.ui.gui.widget.AllSectionLayoutManager;
import com.minonia.android.util.Logger;

public class StickyHeaderHelper implements StickyHeaderHelperContract {
    private Logger logger;
    AllSectionLayoutManager layoutManager;
    SectionedGridAdapter adapter;
    private StickyHeaderScrollListener listener;
    /**
     * -1 means no header has been reported yet, so the first section position of 0 or more always
     * counts as new.
     */
    int lastHeaderPosition = -1;
    int sectionPosition = 0;

    StickyHeaderHelper(Logger logger, StickyHeaderScrollListener listener) {
        this.logger = logger;
        this.listener = listener;
        layoutManager = listener.getLayoutManager();
        adapter = listener.getSectionAdapter();
    }

    public String getStickyHeader() {
        String headerTitle = null;
        LinearLayoutManager manager = layoutManager;
        if(manager != null && adapter != null) {
            final int firstVisiblePosition = manager.findFirstVisibleItemPosition();
            // While the last move was downward, only a header reaching the top changes the
            // section: row 12 being a header sets position 12. Otherwise the section is looked up
            // from the first visible row, so row 15 maps to the start of its section.
            if (listener.isScrolling()) {
                if (adapter.isSectionHeader(firstVisiblePosition)) {
                    sectionPosition = firstVisiblePosition;
                }
            } else {
                sectionPosition = adapter.getSectionStart(firstVisiblePosition);
            }
            // on every new header fetch the sticky header text
            if(sectionPosition >= 0 && sectionPosition != lastHeaderPosition) {
                // The position is recorded before the title is fetched, so a section whose title
                // is null is not asked for again until another section is reported.
                lastHeaderPosition = sectionPosition;
                logger.debug("b", "fetchStickyHeader - sectionedPosition : %d ", sectionPosition);
                CharSequence title = adapter.getSectionTitle(sectionPosition);
                logger.debug("b", "title: %s ", title);
                if(null != title ) {
                    headerTitle = title.toString();
                }
            }

        }
        return headerTitle;
    }


}
