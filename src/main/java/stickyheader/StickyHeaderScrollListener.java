/*
 * Listens to a RecyclerView's scrolling and pushes the sticky header title from StickyHeaderHelper
 * to an AllTabFragment. Vertical scrolls trigger updateHeader. The helper calls back into
 * getLayoutManager and getSectionAdapter, which cast the TabAdapter to AllTabFragment. clear drops
 * the fragment, view and helper references.
 */
package stickyheader;

import androidx.recyclerview.widget.RecyclerView;

import app.adapters.factory.SectionedGridAdapter;
import app.gate.TabAdapter;

import com.bridato.syncdrive.android.ui.gui.fragments.AllTabFragment;
import com.bridato.syncdrive.android.ui.gui.widget.AllSectionLayoutManager;
import com.minonia.android.util.Logger;
import com.bridato.syncdrive.android.ui.gui.fragments.SyncBaseFragment;

public class StickyHeaderScrollListener extends RecyclerView.OnScrollListener {
    private TabAdapter fragmentProvider;
    private AllTabFragment view;
    /**
     * Holds the last vertical delta rather than a scroll state; it is positive when the content
     * last moved toward the end.
     */
    private int scrollState;
    StickyHeaderHelperContract helper;


    /**
     * The helper is built last because its constructor calls getLayoutManager and
     * getSectionAdapter, which read fragmentProvider, so that field must already be set.
     */
    public StickyHeaderScrollListener(TabAdapter fragmentProvider, Logger logger, AllTabFragment view) {
        this.view = view;
        this.fragmentProvider = fragmentProvider;
        view.hideStickyHeader();
        helper = new StickyHeaderHelper(logger, this);
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        scrollState = dy;
        // update the sticky header whenever the list scrolls vertically
       if (dy != 0) {
            updateHeader();
        }
    }

    public void clear() {
        this.fragmentProvider = null;
        this.view = null;
        this.helper = null;
    }

    public SectionedGridAdapter getSectionAdapter() {
        // Returns null when the adapter is not a SectionedGridAdapter, and the helper then never
        // yields a header.
        RecyclerView.Adapter adapter = ((AllTabFragment) fragmentProvider).getRecyclerViewAdapter();
        if (adapter instanceof SectionedGridAdapter) {
            return (SectionedGridAdapter) adapter;
        }
        return null;
    }

    public AllSectionLayoutManager getLayoutManager() {
        RecyclerView.LayoutManager layoutManager = ((AllTabFragment) fragmentProvider)
                .getRecyclerViewLayoutManager();
        if (layoutManager instanceof AllSectionLayoutManager) {
            return (AllSectionLayoutManager) layoutManager;
        }
        return null;
    }

    /**
     * True only after a move with dy > 0. After an upward move the helper looks up the section
     * start from the first visible row instead.
     */
    public boolean isScrolling() {
        return scrollState > 0;
    }

    public void updateHeader() {
       // A null title means the section has not changed, so the header already shown is left as it
       // is.
       String title = ((StickyHeaderHelper) helper).getStickyHeader();
        if(null != title) {
            view.updateStickyHeader(title);
        }

    }
}
