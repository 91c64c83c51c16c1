/*
 * Places RecyclerView children on a square grid whose unit size, itemSize, comes from the measured
 * width in onMeasure. Each position's tile from layoutStrategy gives its column, row and spans,
 * and getItemOffset turns the pattern row into an absolute row. Every path shares three pieces of
 * state: the inclusive range firstItem to lastItem, the pixel scrollOffset added to each item top,
 * and firstTop, the bottom edge of that range. onMeasure must run before layout, since itemSize
 * starts at -1; size or height changes set layoutDirty so onLayoutChildren re-anchors. Scrolling
 * shifts children by the consumed distance, then fillRows recycles those leaving the screen and
 * binds new ones.
 */
package com.bridato.syncdrive.android.ui.gui.widget.mosaic;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import app.calveno.PatternTile;
import app.calveno.CalveNo;

import java.util.HashSet;

/**
 * Layout manager that lays out the elements of a {@link RecyclerView} according to the
 * relative sizes given by a {@link CalveNo}. Each element occupies the {@link PatternTile}
 * the pattern returns for its position.
 */
public class MosaicLayoutManager extends RecyclerView.LayoutManager
{
    /**
     * Interface that mediates the attachment of {@link RecyclerView.Adapter}s to
     * {@link MosaicLayoutManager}s. Adapters owned by RecyclerViews using the
     * MosaicLayoutManager will receive a call to {@link #onAttachedToLayout(MosaicLayoutManager)} after
     * this manager determines the size of tiles in the recycler view.
     */
    public interface OnMosaicChangeListener
    {
        /**
         * Called from onMeasure once the unit size is assigned, and from onAdapterChanged if it is
         * already known, so getItemRect works inside it.
         */
        void onAttachedToLayout(MosaicLayoutManager manager);
    }

    /**
     * Adds a one-shot invalidated flag, set by onItemsUpdated and read and cleared by fillRows,
     * that makes the child be recycled instead of reused.
     */
    public static class LayoutParams extends RecyclerView.LayoutParams
    {
        private boolean invalidated;

        public LayoutParams(final Context c,
            final AttributeSet attrs)
        {
            super(c, attrs);
        }

        public boolean getInvalidated()
        {
            return invalidated;
        }

        public void setInvalidated(final boolean invalidated)
        {
            this.invalidated = invalidated;
        }

        public LayoutParams(int width, int height)
        {
            super(width, height);
        }

        public LayoutParams(final ViewGroup.LayoutParams source)
        {
            super(source);
        }

        public LayoutParams(final RecyclerView.LayoutParams source)
        {
            super(source);
        }
    }

    class MosaicSmoothScroller extends LinearSmoothScroller
    {

        MosaicSmoothScroller(final Context context)
        {
            super(context);
        }

        @Override
        public PointF computeScrollVectorForPosition(final int targetPosition)
        {
            // The vector is the target's top edge at the current scrollOffset, that is its
            // distance below the view's top; a tile drawn at y 840 gives (0, 840).
            Rect rect = getItemRect(targetPosition, scrollOffset);
            return new PointF(0, rect.top);
        }
    }

    /**
     * Source of each position's tile and of the pattern's tile count, width, height and span used
     * for sizing.
     */
    private CalveNo layoutStrategy;
    /**
     * Pixel edge of one grid unit; starting at -1 makes the first onMeasure always mark the layout
     * dirty.
     */
    private int itemSize = -1;
    /**
     * Height seen at the previous layout; a different height at the next layout forces a
     * re-anchor.
     */
    private int lastHeight;
    /**
     * Pixels added to every item top: 0 at the start of the content and negative once scrolled,
     * since scrolling toward the start clamps it at 0.
     */
    private int scrollOffset;
    /**
     * Inclusive adapter range that fillRows lays out.
     */
    private int firstItem;
    private int lastItem;
    /**
     * Y of the bottom edge of the firstItem to lastItem range in view coordinates, used to tell
     * whether content still extends past the view's bottom.
     */
    private int firstTop;
    /**
     * Set when the unit size, view height or pattern changes; the next onLayoutChildren then
     * re-anchors and recycles everything, and scrollVerticallyBy consumes nothing while it is set.
     */
    private boolean layoutDirty;
    /**
     * Kept so the mosaic listener can be called again when the unit size changes.
     */
    private RecyclerView.Adapter adapter;
    private Context context;
    /**
     * Gap in pixels between tiles; each child loses it from width and height and is inset by half
     * of it on each side.
     */
    private int spacing;

    public MosaicLayoutManager(Context context,
        CalveNo strategy,
        int spacing)
    {
        this.context = context;
        this.layoutStrategy = strategy;
        this.spacing = spacing;
    }

    /**
     * Brings the attached children in line with firstItem to lastItem. Flagged or changed
     * children, and those scrolled fully off the side the scroll moved them to, are recycled; the
     * rest are kept by adapter position. Missing positions are bound and laid out at topOffset,
     * and kept children outside the range are recycled last. Kept children are not moved here,
     * because scrollVerticallyBy has already offset them; scrollDelta is the scroll dy, and 0 from
     * onLayoutChildren.
     */
    private void fillRows(RecyclerView.Recycler recycler,
        int topOffset,
        int scrollDelta)
    {
        SparseArray<View> useItems = new SparseArray<>();
        HashSet<View> recycle = new HashSet<>();

        int childCount = getChildCount();
        int resultHeight = getHeight();

        // Collect all the display rows, these don't need to be recreated.
        for (int i = 0; i < childCount; i++)
        {
            View child = getChildAt(i);
            boolean invalidated = ((LayoutParams)child.getLayoutParams()).getInvalidated();
            // Views flagged through onItemsUpdated, or whose RecyclerView params report a changed state, are
            // always recycled, and the flag is cleared so it applies once.
            if (invalidated || ((RecyclerView.LayoutParams)child.getLayoutParams()).isItemRemoved() ||
                ((RecyclerView.LayoutParams)child.getLayoutParams()).isItemChanged() ||
                ((RecyclerView.LayoutParams)child.getLayoutParams()).isViewInvalid())
            {
                recycle.add(child);
                ((LayoutParams)child.getLayoutParams()).setInvalidated(false);
                continue;
            }

            // These views are recycled if they are no longer within the new available view area
            if (scrollDelta < 0 && getDecoratedTop(child) - ((RecyclerView.LayoutParams)child.getLayoutParams()).topMargin > resultHeight)
            {
                recycle.add(child);
                ((LayoutParams)child.getLayoutParams()).setInvalidated(false);
            }
            else if (scrollDelta > 0 && getDecoratedBottom(child) + ((RecyclerView.LayoutParams)child.getLayoutParams()).bottomMargin < 0)
            {
                recycle.add(child);
                ((LayoutParams)child.getLayoutParams()).setInvalidated(false);
            }
            else
            {
                useItems.put(getPosition(child), child);
            }
        }

        // Recycle the views that are now outside of the view area
        for (View view : recycle)
        {
            // Recycling waits until after the scan because removing children inside the index loop
            // would shift getChildAt.
            removeAndRecycleView(view, recycler);
        }

        // Tiles are square, so the unit size serves for both rows and columns.
        int rowHeight = itemSize;

        // Grab the row slices within our adapter range and place them
        // either with the already on screen elements or with a new child
        for (int pos = firstItem; pos <= lastItem; pos++)
        {
            PatternTile tile = layoutStrategy.getTile(pos);

            // Check if we already have a view for this position
            View child = useItems.get(pos);
            if (child == null)
            {
                // We need to create an element

                // The top is taken from the item's row within the repeating pattern
                int rowOffset = getItemOffset(pos);
                int top = topOffset + (rowOffset * rowHeight);
                int left = tile.getColumn() * rowHeight;
                child = recycler.getViewForPosition(pos);
                addView(child);
                measureChildWithMargins(child, 0, 0);
                int bottom = top + (tile.getRowSpan() * rowHeight);
                int right = left + (tile.getColumnSpan() * rowHeight);
                LayoutParams layoutParams = (LayoutParams)child.getLayoutParams();
                // With itemSize 360, a tile two columns wide and one row high, no margins and
                // spacing 8, the params become 712 by 352.
                layoutParams.width =
                    right - left - layoutParams.leftMargin - layoutParams.rightMargin - spacing;
                layoutParams.height =
                    bottom - top - layoutParams.topMargin - layoutParams.bottomMargin - spacing;
                // Half the spacing, rounded down by the shift, insets each edge, so the same tile
                // spans left+4 to right-4 and top+4 to bottom-4.
                layoutDecorated(child,
                    left + layoutParams.leftMargin + (spacing >> 1),
                    top + layoutParams.topMargin + (spacing >> 1),
                    right - layoutParams.rightMargin - (spacing >> 1),
                    bottom - layoutParams.bottomMargin - (spacing >> 1));
            }
            else
            {
                // Removing the entry marks the child as used, so the final loop recycles only kept
                // children that fell outside the range.
                useItems.remove(pos);
            }
        }

        // Now remove ones we didn't use
        for (int i = 0; i < useItems.size(); i++)
        {
            View detach = useItems.valueAt(i);
            removeAndRecycleView(detach, recycler);
        }
    }

    /**
     * Absolute row of a position: the tile's row within the pattern plus getWidth() rows for each
     * full run of getTileCount() positions before it; with 6 tiles, width 2 and a tile on row 1,
     * position 13 sits on row 1 + 2*2 = 5.
     */
    private int getItemOffset(int pos)
    {
        PatternTile tile = layoutStrategy.getTile(pos);
        return tile.getRow() + ((pos / layoutStrategy.getTileCount()) * layoutStrategy.getWidth());
    }

    /**
     * Pixel height from the top of start's row to the lowest tile bottom among start to end; if
     * start is on row 4 and the lowest tile is on row 5 spanning 2 rows, the result is (5-4+2)*360
     * = 1080, and an empty range gives 0.
     */
    private int computeSectionHeight(int start,
        int end)
    {
        int startRow = getItemOffset(start);
        int height = 0;

        for (int i = start; i <= end; i++)
        {
            int itemRow = getItemOffset(i);
            int rowEndPosition = itemRow - startRow + layoutStrategy.getTile(i).getRowSpan();
            int bottom = rowEndPosition * itemSize;
            height = Math.max(height, bottom);
        }

        return height;
    }

    /**
     * Searches toward lower positions with content drawn at topOffset. The second value is the
     * nearest position at or below startPosition that intersects the view, or 0 if none does. The
     * first is the lowest intersecting position reached before the intersected areas add up to the
     * view's area.
     */
    private Pair<Integer, Integer> findRangeBackward(int startPosition,
        int topOffset)
    {
        int validArea;

        Rect check = new Rect(0, 0, getWidth(), getHeight());

        // Step back to the last item that intersects the visible area
        int index = startPosition;
        while (index > 0)
        {
            Rect itemRect = getItemRect(index, topOffset);
            if (Rect.intersects(check, itemRect))
            {
                break;
            }
            index--;
        }

        validArea = getWidth() * getHeight();
        int lastIndex = index;
        int partialIndex = index;

        while (index >= 0 && validArea > 0)
        {
            Rect itemRect = getItemRect(index, topOffset);
            // intersect clips itemRect to the view, so only the visible part counts; on a 1080 by
            // 1920 view, sixteen fully visible 360 by 360 tiles use up the area.
            if (itemRect.intersect(check))
            {
                validArea -= itemRect.height() * itemRect.width();
                partialIndex = index;
            }
            index--;
        }

        return new Pair<>(partialIndex, lastIndex);
    }

    /**
     * Searches toward higher positions. The first value is the first item from startPosition that
     * intersects the view, or the last item if none does. The second grows while the next item
     * intersects the view or starts on a row above the bottom of the first's tile, so items
     * sharing those rows are kept even when off screen.
     */
    private Pair<Integer, Integer> findRangeForward(int startPosition,
        int topOffset)
    {
        Rect check = new Rect(0, 0, getWidth(), getHeight());

        // Find the first item in the range whose item or partial item is visible
        int index = startPosition;
        while (index + 1 < getItemCount())
        {
            Rect itemRect = getItemRect(index, topOffset);
            if (Rect.intersects(check, itemRect))
            {
                break;
            }
            index++;
        }
        // Row just below the first visible tile; a tile on row 3 spanning 2 rows gives 5.
        int fullRowLength = getItemOffset(index) + layoutStrategy.getTile(index).getRowSpan();

        int endIndex = index;
        // Stops before getItemCount(), so with a single item both indices stay at startPosition.
        while (endIndex + 1 < getItemCount())
        {
            Rect itemRect = getItemRect(endIndex + 1, topOffset);
            if (Rect.intersects(check, itemRect) || getItemOffset(endIndex + 1) < fullRowLength)
            {
                endIndex++;
            }
            else
            {
                break;
            }
        }

        return new Pair<>(index, endIndex);
    }

    /**
     * Chooses scrollOffset and the visible range so firstItem's row is at the top of the view,
     * then moves content down until the range's bottom reaches the view's bottom; content shorter
     * than the view is shown whole from offset 0.
     */
    private void recalculateAnchor()
    {
        int height = computeSectionHeight(0, getItemCount() - 1);

        int resultHeight = getHeight();
        if (height < resultHeight)
        {
            // Don't bother with anchoring as all the data is displayed on screen
            firstItem = 0;
            lastItem = getItemCount() - 1;
            scrollOffset = 0;

            Rect startView = getItemRect(firstItem, 0);
            firstTop = startView.top + computeSectionHeight(firstItem, lastItem);
        }
        else
        {
            // Negative offset that puts firstItem's row at y 0; row 3 at itemSize 360 gives -1080.
            int anchorY = -getItemOffset(firstItem) * itemSize;
            while (true)
            {
                Pair<Integer, Integer> range = findRangeBackward(firstItem, anchorY);
                int first = range.first;
                range = findRangeForward(first, anchorY);
                scrollOffset = anchorY;
                firstItem = first;
                lastItem = range.second;
                Rect itemRect = getItemRect(firstItem, scrollOffset);
                firstTop = itemRect.top + computeSectionHeight(firstItem, lastItem);
                // A gap below the content moves the anchor down by the gap and the range is
                // searched again; a bottom at 1500 in a 1920 view adds 420.
                if (firstTop < resultHeight)
                {
                    anchorY += resultHeight - firstTop;
                }
                else
                {
                    break;
                }
            }

        }
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler,
        RecyclerView.State state)
    {
        if (getItemCount() == 0)
        {
            // Clear anything displayed because we have no data
            detachAndScrapAttachedViews(recycler);
            return;
        }

        int topOffset = 0;

        // getChildCount() is the current child count; zero means nothing is attached yet, so the range is
        // computed from the start.
        int height = getChildCount();

        if (height == 0)
        {
            // First layout: the range visible from the start with no scroll, and firstTop is the
            // bottom of its last tile.
            Pair<Integer, Integer> range = findRangeForward(0, topOffset);
            firstItem = range.first;
            lastItem = range.second;
            scrollOffset = topOffset;
            int lastRow = getItemOffset(lastItem) + layoutStrategy.getTile(lastItem).getRowSpan();
            firstTop = lastRow * itemSize;
        }
        else if (firstItem >= getItemCount())
        {
            // Handle deleting everything
            firstItem = 0;
            scrollOffset = 0;
        }

        // A height change forces a re-anchor, alongside the size and pattern changes flagged by
        // onMeasure and handleConfigurationChange.
        layoutDirty |= lastHeight != getHeight();

        lastHeight = getHeight();

        if (layoutDirty)
        {
            recalculateAnchor();
            removeAndRecycleAllViews(recycler);
            layoutDirty = false;
        }

        // Every child is scrapped first, so fillRows finds no attached children and binds each
        // position in range from the recycler, which can hand back the scrapped views.
        detachAndScrapAttachedViews(recycler);

        fillRows(recycler, scrollOffset, 0);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler,
        RecyclerView.State state,
        int widthSpec,
        int heightSpec)
    {
        // The unit size is the width split by the pattern's getHeight(); 1080 over 3 gives 360.
        int size = View.MeasureSpec.getSize(widthSpec) / layoutStrategy.getHeight();

        if (layoutStrategy.isRepeating())
        {
            // Patterns that span rows instead split the width by the tile count and fix the height
            // to getSpan() units.
            if (layoutStrategy.isSpanningRows())
            {
                size = View.MeasureSpec.getSize(widthSpec) / layoutStrategy.getTileCount();
                heightSpec = View.MeasureSpec.makeMeasureSpec(size * layoutStrategy.getSpan(),
                    View.MeasureSpec.EXACTLY);
            }
            else if (getItemCount() > 0)
            {
                // The height becomes tileCount/getHeight() units, or one unit when there are no
                // more items than getHeight(); 6 tiles over 3 at 360 gives 720.
                int multiplier = layoutStrategy.getTileCount() / layoutStrategy.getHeight();
                if (getItemCount() <= layoutStrategy.getHeight())
                {
                    multiplier = 1;
                }
                heightSpec = View.MeasureSpec.makeMeasureSpec(size * multiplier,
                    View.MeasureSpec.EXACTLY);
            }
            else
            {
                // With no items the view is measured to zero height.
                heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY);
            }
        }

        layoutDirty |= itemSize != size;

        // The decision is taken before itemSize changes, but the listener is called after the
        // assignment so it sees the new size.
        boolean updated = layoutDirty && adapter instanceof OnMosaicChangeListener;
        itemSize = size;
        if (updated)
        {
            ((OnMosaicChangeListener)adapter).onAttachedToLayout(this);
        }

        super.onMeasure(recycler, state, widthSpec, heightSpec);
    }

    @Override
    public void scrollToPosition(int position)
    {
        if (position < 0 || position >= getItemCount())
        {
            return;
        }
        // The anchor then places this item's row at the top of the view, or lower if the content
        // below would end short of the view's bottom.
        firstItem = position;

        recalculateAnchor();
        requestLayout();
    }

    @Override
    public int scrollVerticallyBy(final int dy,
        final RecyclerView.Recycler recycler,
        final RecyclerView.State state)
    {
        int offsetNow = -dy;

        boolean needsFill = false;
        // Scrolling is refused while a re-anchor is pending, or when everything fits: the range
        // covers all items and the bottom, less scrollOffset, is within the view.
        if (!layoutDirty && (firstItem != 0 || lastItem != getItemCount() - 1 || firstTop - scrollOffset > getHeight()))
        {
            int newOffset;
            int newHeight;
            int newFirst;
            int newLast;

            if (dy > 0)
            {
                // Scrolling up
                newOffset = scrollOffset - dy;

                Pair<Integer, Integer> range = findRangeForward(firstItem, newOffset);

                newFirst = range.first;
                newLast = range.second;
                Rect itemRect = getItemRect(newFirst, newOffset);
                newHeight = itemRect.top + computeSectionHeight(newFirst, newLast);
                // If the new range would end above the view's bottom, the offset and the moved
                // distance are pulled back by the gap; dy 200 with a bottom at 1800 in a 1920 view
                // moves only 80.
                if (newHeight < getHeight())
                {
                    newOffset += getHeight() - newHeight;
                    offsetNow += getHeight() - newHeight;
                    range = findRangeForward(firstItem, newOffset);
                    newFirst = range.first;
                    newLast = range.second;
                    newHeight += getHeight() - newHeight;
                }

                if (newFirst != firstItem || newLast != lastItem)
                {
                    needsFill = true;
                }
            }
            else
            {
                // Scrolling down
                newOffset = scrollOffset - dy;

                Pair<Integer, Integer> range = findRangeBackward(lastItem, newOffset);
                newFirst = range.first;
                newLast = range.second;

                Rect itemRect = getItemRect(newFirst, newOffset);
                newHeight = itemRect.top + computeSectionHeight(newFirst, newLast);

                // Content cannot move past offset 0: with scrollOffset -50 and dy -200, the offset
                // clamps to 0 and the move is 50.
                if (newOffset > 0)
                {
                    newOffset = 0;
                    offsetNow = -scrollOffset;
                    range = findRangeForward(newFirst, newOffset);
                    newFirst = range.first;
                    newLast = range.second;
                    itemRect = getItemRect(newFirst, newOffset);
                    newHeight = itemRect.top + computeSectionHeight(newFirst, newLast);
                }

                if (newFirst != lastItem || newLast != lastItem)
                {
                    needsFill = true;
                }
            }

            scrollOffset = newOffset;
            firstTop = newHeight;
            firstItem = newFirst;
            lastItem = newLast;
        }
        else
        {
            // Nothing to scroll
            offsetNow = 0;
        }

        // Children are shifted before fillRows, whose off-screen tests read their decorated
        // positions.
        offsetChildrenVertical(offsetNow);

        if (needsFill)
        {
            fillRows(recycler, scrollOffset, dy);
        }

        // Pixel movement is negative
        return -offsetNow;
    }

    @Override
    public void smoothScrollToPosition(final RecyclerView view,
        final RecyclerView.State state,
        final int pos)
    {
        // Create the scroller and compute the distance to the target
        MosaicSmoothScroller scroller = new MosaicSmoothScroller(context);

        PointF vector = scroller.computeScrollVectorForPosition(pos);

        // The scroller only computes the distance; the scroll is applied at once through scrollBy,
        // which reaches scrollVerticallyBy and its clamping.
        view.scrollBy(0, (int)vector.y);
    }

    public int getFirstItem()
    {
        return firstItem;
    }

    public int getLastItem()
    {
        return lastItem;
    }

    /**
     * Pixel bounds of a position's whole tile, without spacing or margins; with itemSize 360,
     * column 1, absolute row 2, a tile one column wide and two rows high, and offset -100, the
     * rect is 360, 620, 720, 1340.
     */
    public Rect getItemRect(int position,
        int scrollOffset)
    {
        PatternTile tile = layoutStrategy.getTile(position);
        int resolvedOffset = getItemOffset(position);
        int left = tile.getColumn() * itemSize;
        int top = resolvedOffset * itemSize + scrollOffset;
        int right =
            tile.getColumn() * itemSize + tile.getColumnSpan() * itemSize;
        int bottom = top + tile.getRowSpan() * itemSize;
        return new Rect(left, top, right, bottom);
    }

    @Override
    public void measureChildWithMargins(final View child,
        final int widthUsed,
        final int heightUsed)
    {
        int itemPosition = getPosition(child);

        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)child.getLayoutParams();
        PatternTile target = layoutStrategy.getTile(itemPosition);

        // widthUsed and heightUsed are ignored; the child is measured exactly to its tile less
        // spacing and margins, so two columns at 360 with spacing 8 give 712.
        int widthSpec =
            View.MeasureSpec.makeMeasureSpec(target.getColumnSpan() * itemSize - spacing - params.leftMargin - params.rightMargin,
                View.MeasureSpec.EXACTLY);

        int heightSpec =
            View.MeasureSpec.makeMeasureSpec(target.getRowSpan() * itemSize - spacing - params.topMargin - params.bottomMargin,
                View.MeasureSpec.EXACTLY);

        child.measure(widthSpec, heightSpec);
    }

    /**
     * The container this RecyclerView is attached to should call this method when the
     * configuration has changed. This reloads the layout strategy and marks the layout
     * for recalculation.
     *
     * @param newConfig The new configuration.
     */
    public void handleConfigurationChange(@SuppressWarnings("UnusedParameters") final Configuration newConfig)
    {
        boolean reload = layoutDirty;
        // The pattern is reloaded before layout is requested, so the next onMeasure derives
        // itemSize from it.
        layoutStrategy.reload();
        layoutDirty = true | reload;
        requestLayout();
    }

    @Override
    public void onAdapterChanged(final RecyclerView.Adapter oldAdapter,
        final RecyclerView.Adapter newAdapter)
    {
        removeAllViews();

        if (adapter != newAdapter)
        {
            adapter = newAdapter;
            // With no size yet, the listener call is left to onMeasure, whose first pass is always
            // dirty.
            if (itemSize > 0 && newAdapter instanceof OnMosaicChangeListener)
            {
                ((OnMosaicChangeListener)newAdapter).onAttachedToLayout(this);
            }
        }
    }

    @Override
    public void onItemsChanged(final RecyclerView recyclerView)
    {
        if (getItemCount() > 0) {
            // Find the range of data that previously intersected the screen and keep that range if possible.
            int potentialLastItem = Math.min(lastItem, getItemCount() - 1);
            // The old last item no longer exists, so the content height from position 0 decides
            // whether to align the content's bottom with the view's bottom or show it from the
            // top.
            if (potentialLastItem < lastItem) {
                // difference needs to be applied if lastItem is no longer valid
                int newTop = scrollOffset + computeSectionHeight(0, potentialLastItem);
                int h = getHeight();
                if (newTop - scrollOffset > h) {
                    // This equals h minus the total content height; 3000 pixels of content in a
                    // 1920 view gives -1080.
                    int newOffset = h - newTop + scrollOffset;
                    Pair<Integer, Integer> range = findRangeBackward(potentialLastItem, newOffset);
                    newTop = newOffset + computeSectionHeight(range.first, range.second);
                    firstItem = range.first;
                    lastItem = range.second;
                    scrollOffset = newOffset;
                    firstTop = newTop;
                } else {
                    newTop = computeSectionHeight(0, potentialLastItem);
                    firstItem = 0;
                    lastItem = potentialLastItem;
                    scrollOffset = 0;
                    firstTop = newTop;
                }
            } else {
                // The old range is still valid, so the visible range is searched forward from
                // firstItem at the current offset.
                Pair<Integer, Integer> range = findRangeForward(firstItem, scrollOffset);
                int newTop = scrollOffset + computeSectionHeight(0, range.second);
                firstItem = range.first;
                lastItem = range.second;
                firstTop = newTop;
            }
        } else {
            firstItem = 0;
            lastItem = 0;
            scrollOffset = 0;
            firstTop = 0;
        }
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams()
    {
        // New params start at one tile unit square; measureChildWithMargins and fillRows resize them to the tile.
        return new LayoutParams(itemSize, itemSize);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(Context c,
        AttributeSet attrs)
    {
        // Wraps the params into this manager's LayoutParams, which fillRows and onItemsUpdated
        // cast to, and starts them at one unit square.
        LayoutParams params = new LayoutParams(new RecyclerView.LayoutParams(c, attrs));
        params.height = itemSize;
        params.width = itemSize;
        return params;
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(final ViewGroup.LayoutParams lp)
    {
        LayoutParams source = new LayoutParams(lp);
        source.height = itemSize;
        source.width = itemSize;
        return source;
    }

    @Override
    public void onItemsUpdated(final RecyclerView recyclerView,
        final int positionStart,
        final int itemCount)
    {
        for (int i = 0; i < itemCount; i++)
        {
            // Only attached views can be flagged; the flag makes fillRows recycle them instead of
            // reusing them.
            View v = findViewByPosition(positionStart + i);
            if (v != null)
            {
                ((LayoutParams)v.getLayoutParams()).setInvalidated(true);
            }
        }
    }
}
