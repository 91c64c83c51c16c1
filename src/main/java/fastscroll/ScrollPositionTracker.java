/*
 * Turns a scrubber fraction into a list scroll. computeScrollOffset lazily learns the list's
 * current pixel offset and its maximum scroll offset, both through ScrollOffsetCalculator. It then
 * maps the fraction to a target offset and either scrolls by the difference or jumps to the target
 * row. reset() marks both values stale and rereads the reverse-layout flag.
 */
package fastscroll;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bridato.syncdrive.android.ui.gui.fragments.AllTabFragment;
import com.minonia.android.util.Logger;

public class ScrollPositionTracker {
    private ScrollHost host;
    private Logger logger;
    private boolean pendingInit;
    private boolean pendingMaxReset;
    protected ScrollOffsetCalculator offsetCalculator;
    private boolean reversed;
    /**
     * Maximum scroll offset: total content height minus usable height, floored at 0; -1 until
     * computed.
     */
    private int scrollOffset = -1;
    /**
     * Pixel offset the list was last scrolled to, first seeded from the first visible item; -1
     * until known.
     */
    private int lastPosition = -1;

    public ScrollPositionTracker(ScrollHost scrollHost, Logger logger2) {
        this.host = scrollHost;
        this.logger = logger2;
        this.offsetCalculator = new ScrollOffsetCalculator(this.host, this.logger);
        this.scrollOffset = -1;
        this.lastPosition = -1;
        reset();
    }

    private int getItemCount() {
        return ((FastScroller) this.host).getItemCount();
    }

    private int getUsableHeight() {
        FastScroller fastScroller = (FastScroller) this.host;
        return ((AllTabFragment) fastScroller.adapter).getRecyclerViewHeight() - ((AllTabFragment) fastScroller.adapter).getRecyclerViewPaddingTop() - ((AllTabFragment) fastScroller.adapter).getRecyclerViewPaddingBottom();
    }

    /**
     * Walks to the item count so every row start is cached; ScrollStateTask runs this while the
     * scroller is locked.
     */
    protected void updateScrollOffset() {
        this.offsetCalculator.getScrollOffsetByPosition(getItemCount());
    }

    protected void reset() {
        this.pendingInit = true;
        this.pendingMaxReset = true;
        this.reversed = ((AllTabFragment) ((FastScroller) this.host).adapter).isRecyclerViewReverseLayout();
    }

    /**
     * fraction is the scrubber fraction 0..1 and position the target position from the drag; returns the
     * row-start position scrolled to.
     */
    protected int computeScrollOffset(float fraction, int position) {
        if (this.pendingInit) {
            int currentOffset;
            // While adapter updates are pending, the offset stays unknown and pendingInit stays
            // set, so the next call retries.
            if (((AllTabFragment) ((FastScroller) this.host).adapter).hasRecyclerViewPendingAdapterUpdates()) {
                currentOffset = -1;
            } else {
                int firstPosition = ((AllTabFragment) ((FastScroller) this.host).adapter).findFirstVisibleItemPosition();
                RecyclerView.LayoutManager layoutManager = ((AllTabFragment) ((FastScroller) this.host).adapter).getRecyclerViewLayoutManager();
                View v = layoutManager.findViewByPosition(firstPosition);
                if (v != null) {
                    int positionOffset = this.offsetCalculator.getScrollOffsetByPosition(firstPosition);
                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) v.getLayoutParams();
                    if (this.reversed) {
                        // In reverse layout the offset is measured from the bottom: the item's
                        // overflow past the list height, plus bottom padding, plus the item's
                        // content offset.
                        int bottomOverflow = layoutManager.getDecoratedBottom(v) + layoutParams.bottomMargin - ((AllTabFragment) ((FastScroller) this.host).adapter).getRecyclerViewHeight();
                        currentOffset = ((AllTabFragment) ((FastScroller) this.host).adapter).getRecyclerViewPaddingBottom() + bottomOverflow + positionOffset;
                    } else {
                        // Example: the first visible item starts at content offset 1000 and its
                        // top sits at -40, with no margin or padding, so the list is scrolled to
                        // 1040.
                        int topOverflow = positionOffset - (layoutManager.getDecoratedTop(v) - layoutParams.topMargin);
                        currentOffset = ((AllTabFragment) ((FastScroller) this.host).adapter).getRecyclerViewPaddingTop() + topOverflow;
                    }
                } else {
                    currentOffset = -1;
                }
                this.logger.debug("d", "computeScrollOffset = %d -- firstPosition = %d", Integer.valueOf(currentOffset), Integer.valueOf(firstPosition));
            }
            if (-1 != currentOffset) {
                this.lastPosition = currentOffset;
                this.pendingInit = false;
            }
        }
        int lastOffset = this.lastPosition;
        if (-1 == lastOffset) {
            lastOffset = 0;
        }
        if (this.pendingMaxReset) {
            int computeMaxOffset;
            if (((AllTabFragment) ((FastScroller) this.host).adapter).hasRecyclerViewPendingAdapterUpdates()) {
                computeMaxOffset = -1;
            } else {
                computeMaxOffset = Math.max(0, this.offsetCalculator.getScrollOffsetByPosition(getItemCount()) - getUsableHeight());
            }
            if (-1 != computeMaxOffset) {
                this.scrollOffset = computeMaxOffset;
                this.pendingMaxReset = false;
            }
        }
        int maxOffset = this.scrollOffset;
        // Example: max offset 2000 and fraction 0.25 gives target 500.
        int targetOffset = (int) ((-1 == maxOffset ? 0 : maxOffset) * fraction);
        int targetPosition = targetOffset <= 0 ? 0 : this.offsetCalculator.getPositionByOffset(targetOffset);
        ScrollOffsetCalculator scrollOffsetCalculator = this.offsetCalculator;
        // Step back to the first item of the row
        while (((AllTabFragment) ((FastScroller) scrollOffsetCalculator.host).adapter).getSpanIndex(targetPosition) > 0 && targetPosition > 0) {
            targetPosition--;
        }
        int delta = targetOffset - lastOffset;
        int itemCount = getItemCount();
        // The drag's index takes priority: index 0 scrolls to the top, and the last index with a
        // delta of zero or less scrolls to the last item.
        if (position == 0) {
            ((AllTabFragment) ((FastScroller) this.host).adapter).scrollToRecyclerViewPosition(0);
        } else {
            int lastIndex = itemCount - 1;
            if (lastIndex == position && delta <= 0) {
                ((AllTabFragment) ((FastScroller) this.host).adapter).scrollToRecyclerViewPosition(lastIndex);
            } else if (Math.abs(delta) < getUsableHeight()) {
                if (this.reversed) {
                    delta = -delta;
                }
                ((AllTabFragment) ((FastScroller) this.host).adapter).scrollRecyclerViewByOffset(0, delta);
                this.logger.debug("d", "scrollTo off set = %d", Integer.valueOf(delta));
            } else {
                // A longer move jumps to the target row, shifted by how far the target lies past
                // that row's start. A row at 1400 and a target of 1500 give -100.
                int itemOffset = -(targetOffset - this.offsetCalculator.getScrollOffsetByPosition(targetPosition));
                ((AllTabFragment) ((FastScroller) this.host).adapter).scrollToPositionWithOffset(targetPosition, itemOffset);
            }
        }
        // The target is recorded even after snapping to the first or last item, so the next delta
        // is measured from it.
        this.lastPosition = targetOffset;
        return targetPosition;
    }
}
