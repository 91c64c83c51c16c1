/*
 * Translates RecyclerView scroll callbacks into AbsListView.OnScrollListener calls on the wrapped
 * listener, so a listener written for list views can drive a RecyclerView. Scroll states map one
 * to one. On each scroll, the first visible position, visible count and total count are read from
 * a LinearLayoutManager or MosaicLayoutManager. They are forwarded only when one of them changed
 * since the last report. The AbsListView argument of every forwarded call is null, so the wrapped
 * listener must not use it.
 */
package app.ui.scroll;

import android.widget.AbsListView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bridato.syncdrive.android.ui.gui.widget.mosaic.MosaicLayoutManager;

/**
 * Listener class that wraps an {@link AbsListView.OnScrollListener} so that it
 * can also be used with {@link androidx.recyclerview.widget.RecyclerView}.
 */
public final class RecyclerScrollAdapter extends RecyclerView.OnScrollListener {

    private final AbsListView.OnScrollListener scrollListener;

    /**
     * Starting at -1 makes the first onScrolled call always report, because itemCount is never
     * negative.
     */
    private int lastFirstVisible = -1;
    private int lastVisibleCount = -1;
    private int lastItemCount = -1;

    /**
     * @param scrollListener The listener that is being wrapped by this RecyclerScrollAdapter
     */
    public RecyclerScrollAdapter(AbsListView.OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }


    @Override
    public void onScrollStateChanged(final RecyclerView recyclerView, int newState) {
        // Any state other than the three known ones is forwarded as Integer.MIN_VALUE.
        int scrollStateId = Integer.MIN_VALUE;

        switch (newState) {
            case RecyclerView.SCROLL_STATE_DRAGGING:
                scrollStateId = AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL;
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:
                scrollStateId = AbsListView.OnScrollListener.SCROLL_STATE_FLING;
                break;
            case RecyclerView.SCROLL_STATE_IDLE:
                scrollStateId = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
                break;
        }

        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(null, scrollStateId);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        if (scrollListener == null) {
            return;
        }

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        // With any other layout manager all three stay 0, so after one report nothing more is
        // forwarded.
        int firstVisible = 0;
        int visibleCount = 0;
        int itemCount = 0;

        if (layoutManager instanceof LinearLayoutManager) {
            firstVisible = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            // This is the difference between the last and first visible positions plus one, so the
            // visible item count; e.g. first 3, last 7 gives 5.
            visibleCount = Math.abs(firstVisible - ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition()) + 1;
            // The RecyclerView must have an adapter attached, because getAdapter() is dereferenced
            // here.
            itemCount = recyclerView.getAdapter().getItemCount();
        } else if (layoutManager instanceof MosaicLayoutManager) {
            firstVisible = ((MosaicLayoutManager) layoutManager).getFirstItem();
            // Same visible count calculation, using the mosaic layout's first and last item
            // positions.
            visibleCount = Math.abs(firstVisible - ((MosaicLayoutManager) layoutManager).getLastItem()) + 1;
            itemCount = recyclerView.getAdapter().getItemCount();
        }

        if (firstVisible != lastFirstVisible ||
                visibleCount != lastVisibleCount ||
                itemCount != lastItemCount) {

            scrollListener.onScroll(null, firstVisible, visibleCount, itemCount);

            // Stored only after forwarding, so the next call compares against what the listener
            // last received.
            lastFirstVisible = firstVisible;
            lastVisibleCount = visibleCount;
            lastItemCount = itemCount;
        }
    }
}
