/*
 * Converts between adapter positions and vertical pixel offsets for a grid. Each item has a span
 * size and a height, and a row fills up to the span count. getScrollOffsetByPosition walks items
 * from the nearest cached row start. It closes a row when the next item would overflow it or when
 * it is exactly full, and records each new row start in offsetCache. getPositionByOffset walks the
 * other way, also starting from the cache. Cached entries stay in use until the cache is cleared.
 */
package fastscroll;

import android.util.SparseIntArray;

import app.gate.TabAdapter;
import com.bridato.syncdrive.android.ui.gui.fragments.AllTabFragment;
import com.minonia.android.util.Logger;

public class ScrollOffsetCalculator {
    ScrollHost host;
    protected Logger logger;
    /** Maps the first position of a row to the scroll offset at which that row starts. */
    protected SparseIntArray offsetCache = new SparseIntArray();

    public ScrollOffsetCalculator(ScrollHost scrollHost, Logger logger) {
        this.host = scrollHost;
        this.logger = logger;
    }

    /**
     * Value used as the item's height when sizing rows, read from getItemWidth; 0 once the adapter
     * is gone.
     */
    public int getItemSpan(int position) {
        TabAdapter tabAdapter = ((FastScroller) this.host).adapter;
        if (tabAdapter != null) {
            return ((AllTabFragment) tabAdapter).getItemWidth(position);
        }
        return 0;
    }

    protected int getPositionByOffset(int offset) {
        int itemCount = ((FastScroller) this.host).getItemCount();
        int position;
        // Resumes from the last cached row starting at or below the offset and subtracts that
        // row's start. The search on values relies on cached offsets rising with position.
        if (this.offsetCache.size() > 0) {
            // Binary search for the last cached row whose offset does not exceed the target
            int high = this.offsetCache.size() - 1;
            int low = 0;
            while (low < high) {
                int mid = (low + high + 1) >>> 1;
                if (this.offsetCache.valueAt(mid) <= offset) {
                    low = mid;
                } else {
                    high = mid - 1;
                }
            }
            position = this.offsetCache.keyAt(low);
            // If even the first cached row starts past the offset, the walk begins at position 0
            // with the whole offset.
            if (this.offsetCache.valueAt(low) > offset) {
                position = -1;
            }
            if (-1 != position) {
                offset -= this.offsetCache.get(position);
            } else {
                position = 0;
            }
        } else {
            position = 0;
        }
        // An offset that lands exactly on a cached row start returns that row's first position
        // without walking.
        if (offset == 0) {
            return position;
        }
        int spanCount = ((AllTabFragment) ((FastScroller) this.host).adapter).getSpanCount();
        int rowStart = position;
        int rowSpan = 0;
        int rowHeight = 0;
        // Walk row by row, consuming the remaining offset until it falls inside a row
        for (; position < itemCount; position++) {
            int spanSize = getItemHeight(position);
            rowSpan += spanSize;
            // The item overflows the open row. If the offset lies inside that row the walk stops
            // there; otherwise the row is consumed and this item starts the next row.
            if (rowSpan > spanCount) {
                int remaining = offset - rowHeight;
                if (remaining < 0) {
                    rowSpan -= spanSize;
                    break;
                }
                rowStart = position;
                rowHeight = 0;
                rowSpan = spanSize;
                offset = remaining;
            }
            rowHeight = Math.max(rowHeight, getItemSpan(position));
            if (isAtLimit(rowSpan, spanCount)) {
                int remaining = offset - rowHeight;
                if (remaining < 0) {
                    break;
                }
                rowStart = position + 1;
                rowSpan = 0;
                rowHeight = 0;
                offset = remaining;
            }
        }
        // The leftover offset falls inside the row at rowStart. Each item takes a share of the row
        // height in proportion to its span. Example: spanCount 3, spans of 1, row height 100 and
        // leftover 50. 50 minus 33 leaves 16; 16 minus 33 goes negative, so the row's second item
        // is returned.
        if (offset > 0) {
            float fraction = 0.0f;
            int lastPosition = rowStart;
            while (offset >= 0 && rowStart < itemCount) {
                int spanSize = getItemHeight(rowStart);
                if (rowSpan > 0) {
                    fraction = (float) spanSize / rowSpan;
                }
                offset = (int) (offset - rowHeight * fraction);
                lastPosition = rowStart++;
            }
            rowStart = lastPosition;
        }
        return rowStart;
    }

    /**
     * Returns the pixel offset where targetPosition starts, caching every row start it passes; 0 for
     * targetPosition <= 0.
     */
    protected int getScrollOffsetByPosition(int targetPosition) {
        if (targetPosition <= 0) {
            return 0;
        }
        int itemCount = ((FastScroller) this.host).getItemCount();
        int spanCount = ((AllTabFragment) ((FastScroller) this.host).adapter).getSpanCount();
        int itemSpanSize = getItemHeight(targetPosition);
        int position;
        int offset;
        if (this.offsetCache.size() > 0) {
            // Binary search for the last cached row starting at or before the position
            int high = this.offsetCache.size() - 1;
            int low = 0;
            while (low < high) {
                int mid = (low + high + 1) >>> 1;
                if (this.offsetCache.keyAt(mid) <= targetPosition) {
                    low = mid;
                } else {
                    high = mid - 1;
                }
            }
            position = this.offsetCache.keyAt(low);
            // No cached row starts at or before targetPosition, so the walk starts from position 0.
            if (position > targetPosition) {
                position = -1;
            }
            if (-1 != position) {
                offset = this.offsetCache.get(position);
            } else {
                position = 0;
                offset = 0;
            }
        } else {
            position = 0;
            offset = 0;
        }
        // targetPosition is itself a cached row start.
        if (isAtLimit(position, targetPosition)) {
            return offset;
        }
        int rowSpan = 0;
        int rowHeight = 0;
        for (; position < targetPosition; position++) {
            int currentSpan = getItemHeight(position);
            int combinedSpan = rowSpan + currentSpan;
            // The item would overflow the open row, so that row is closed and this position is
            // cached as a new row start, with currentSpan left at the item's own span.
            if (combinedSpan > spanCount) {
                offset += rowHeight;
                this.offsetCache.put(position, offset);
                rowHeight = 0;
            } else {
                currentSpan = combinedSpan;
            }
            rowHeight = Math.max(rowHeight, getItemSpan(position));
            // A row filled exactly to spanCount closes after this item, so the next position is
            // cached as a row start.
            if (isAtLimit(currentSpan, spanCount)) {
                offset += rowHeight;
                try {
                    this.offsetCache.put(position + 1, offset);
                } catch (ArrayIndexOutOfBoundsException e) {
                    this.logger.error("b", "ArrayIndexOutOfBoundsException occurred in getScrollOffsetByPosition()", e, new Object[0]);
                }
                rowSpan = 0;
                rowHeight = 0;
            } else {
                rowSpan = currentSpan;
            }
        }
        // Item at targetPosition would not fit in the open row, so targetPosition starts a new row below it.
        if (itemSpanSize + rowSpan > spanCount) {
            offset += rowHeight;
            this.offsetCache.put(targetPosition, offset);
        } else if (rowSpan != 0) {
            // Position lies inside a partially filled row: interpolate within the row height
            int totalSpan;
            // Extends the row with following items that still fit, to find its full span and its
            // tallest height. Example: spanCount 3, spans of 1, height 100, cached row 3 starting
            // at 100, target 4. totalSpan reaches 3, so the result is 100 + 100 × 1/3 = 133.
            for (totalSpan = rowSpan; targetPosition < itemCount && getItemHeight(targetPosition) + totalSpan <= spanCount; totalSpan += getItemHeight(targetPosition), targetPosition++) {
                rowHeight = Math.max(rowHeight, getItemSpan(targetPosition));
            }
            offset = (int) (rowHeight * ((float) rowSpan / totalSpan) + offset);
        }
        return offset;
    }

    /**
     * Span size from getSpanSize, used to fill rows; 0 once the adapter is gone.
     */
    public int getItemHeight(int position) {
        TabAdapter tabAdapter = ((FastScroller) this.host).adapter;
        if (tabAdapter != null) {
            return ((AllTabFragment) tabAdapter).getSpanSize(position);
        }
        return 0;
    }

    private static boolean isAtLimit(int value, int limit) {
        return value == limit;
    }
}
