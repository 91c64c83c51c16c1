package com.bridato.syncdrive.android.ui.pulltoRefresh.pinnedheader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import com.bridato.syncdrive.android.ui.pulltoRefresh.indexable.IndexableListView;

/**
 * A {@link android.widget.ListView} that maintains a header pinned at the top
 * of the list. The pinned header can be pushed up and dissolved as needed.
 */
public class PinnedHeaderListView extends IndexableListView {

    /**
     * Adapter interface.  The list adapter must implement this interface.
     */
    public interface PinnedHeaderAdapter {

        /**
         * Pinned header state: don't show the header.
         */
        public static final int PINNED_HEADER_GONE = 0;

        /**
         * Pinned header state: show the header at the top of the list.
         */
        public static final int PINNED_HEADER_VISIBLE = 1;

        /**
         * Pinned header state: show the header. If the header extends beyond
         * the bottom of the first shown element, push it up and clip.
         */
        public static final int PINNED_HEADER_PUSHED_UP = 2;

        /**
         * Computes the desired state of the pinned header for the given
         * position of the first visible list item.  Allowed return values are
         * {@link #PINNED_HEADER_GONE}, {@link #PINNED_HEADER_VISIBLE} or
         * {@link #PINNED_HEADER_PUSHED_UP}.
         */
        int getPinnedViewType(int position);

        /**
         * Creates or updates the pinned header view.
         */
        View createPinnedHeader(ViewGroup parent);

        /**
         * Configures the pinned header view to match the first visible list item.
         *
         * @param headerView pinned header view.
         */
        void configureHeader(View headerView, View touchableView, int position, int alpha, PinnedHeaderListView listView);

        View getTouchableView(View headerView);
    }
    
    /**
     * Fully opaque alpha; pushed-up headers scale down from this value.
     */
    private static final int MAX_ALPHA = 255;

    private View mHeaderTouchableView;
    private PinnedHeaderAdapter mAdapter;
    private View mHeaderView;
    private boolean mHeaderViewVisible;

    private int mHeaderViewWidth;

    private int mHeaderViewHeight;

    private final Rect mHeaderHitRect = new Rect();
    private boolean mIsHeaderTouchable;
    private boolean mIntercepted;

    /**
     * Set after each draw and cleared when the header is configured, so the header is reconfigured
     * at most once per drawn frame.
     */
    private boolean mHeaderViewRefreshed;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // Adapters that do not implement PinnedHeaderAdapter leave any previous pinned header and
        // adapter in place.
        if (adapter instanceof PinnedHeaderAdapter) {
            mAdapter = (PinnedHeaderAdapter) adapter;
            View headerView = mAdapter.createPinnedHeader(this);
            if(headerView != null) {
                setPinnedHeaderView(headerView);
                mHeaderTouchableView = mAdapter.getTouchableView(headerView);
                // Touch interception is turned on only when the adapter supplies a touchable
                // child.
                mIsHeaderTouchable = (mHeaderTouchableView != null);
            }
        }
    }

    private void setPinnedHeaderView(View headerView) {
        mHeaderView = headerView;

        // Disable vertical fading when the pinned header is present
        if (mHeaderView != null) {
            setFadingEdgeLength(0);
        }
        requestLayout();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mHeaderViewVisible) {
            drawChild(canvas, mHeaderView, getDrawingTime());
        }
		// Must follow drawing so the next configurePinnedHeader call is allowed to run.
		mHeaderViewRefreshed = true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mHeaderView != null) {
            // Header sits at the top, spanning from the left padding to the measured width that
            // already includes right padding.
            mHeaderView.layout(getListPaddingLeft(), 0, mHeaderViewWidth, mHeaderViewHeight);
            configureHeaderView(getFirstVisiblePosition(), false);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        
        //if true, that means the list should expand to use all the available space
        if( expanded ) {
        
	        //Measure the View
	        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	        
	        // Assumes the parent is a FrameLayout; any other parent type throws ClassCastException
	        // here.
	        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
	        lp.height = getMeasuredHeight();
        
        }
        else {
        	
        	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        if (mHeaderView != null) {
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
            mHeaderViewWidth = mHeaderView.getMeasuredWidth() + getPaddingRight();
            mHeaderViewHeight = mHeaderView.getMeasuredHeight();
        }
    }

    public void configureHeaderView(int position, boolean forceInvalidate) {
        if (mHeaderView == null) {
            return;
        }

        int headerViewsCount = getHeaderViewsCount();
        // While list header views are on top, the pinned header is hidden; the position is then
        // shifted to adapter indexing.
        if(position < headerViewsCount) {
            mHeaderViewVisible = false;
            return;
        }
        position -= headerViewsCount;
        int state = mAdapter.getPinnedViewType(position);
        switch (state) {
            case PinnedHeaderAdapter.PINNED_HEADER_GONE: {
	            mHeaderViewVisible = false;
                break;
            }

            case PinnedHeaderAdapter.PINNED_HEADER_VISIBLE: {
                	configurePinnedHeader(position, MAX_ALPHA, 0, forceInvalidate);
                break;
            }

            case PinnedHeaderAdapter.PINNED_HEADER_PUSHED_UP: {
            	
                // With no children yet, the pushed-up state leaves visibility unchanged.
                View firstView = getChildAt(0);
                if (firstView != null) {
                    int bottom = firstView.getBottom();
                    int itemHeight = mHeaderView.getHeight();
                    int y;
                    int alpha;
                    // The header slides up by how far it overhangs the first item, fading in
                    // proportion. Example: height 100, bottom 40 gives y = -60 and alpha
                    // 255*40/100 = 102.
                    if (bottom < itemHeight) {
                        y = (bottom - itemHeight);
                        // A zero header height is replaced by 1 to avoid division by zero.
                        alpha = MAX_ALPHA * (itemHeight + y) / (itemHeight > 0 ? itemHeight : 1);
                    } else {
                        y = 0;
                        alpha = MAX_ALPHA;
                    }
                    configurePinnedHeader(position, alpha, y, forceInvalidate);
                }
                break;
            }
        }
    }

    private void configurePinnedHeader(int position, int alpha, int y, boolean forceInvalidate) {
    	// Skipped calls leave the previous header position and alpha in place until the next draw.
    	if(	mHeaderViewRefreshed ) {
	    	mHeaderViewRefreshed = false;
	        mAdapter.configureHeader(mHeaderView, mHeaderTouchableView, position, alpha, this);
	        if (mHeaderView.getTop() != y) {
	            // Relayout only when the vertical offset changed, keeping height fixed at the
	            // measured value.
	            mHeaderView.layout(getListPaddingLeft(), y, mHeaderViewWidth, mHeaderViewHeight+y);
	        }
	        mHeaderViewVisible = true;
            if(forceInvalidate) {
                invalidate(mHeaderHitRect);
            }
    	}
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mHeaderViewVisible && mIsHeaderTouchable) {
            mHeaderTouchableView.getHitRect(mHeaderHitRect);
            int eventX = (int) ev.getX();
            // Y is already relative to this view, matching the hit rect's coordinate space.
            int eventY = (int) ev.getY();
            // Remembers the interception so the rest of the gesture goes to the header child in
            // onTouchEvent.
            mIntercepted = (mHeaderHitRect.contains(eventX, eventY));
            if(mIntercepted) {
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }
    
    /**
     * When true, onMeasure grows the list to its full content height instead of its given height.
     */
    boolean expanded;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        if(mIntercepted){
            //Get event coordinates to apply on the Header child
            ev.offsetLocation(-mHeaderHitRect.left, -mHeaderHitRect.top);
            // If the child stops consuming, later events go back to normal list handling.
            mIntercepted = mHeaderTouchableView.onTouchEvent(ev);
            if(mIntercepted) {
                invalidate(mHeaderHitRect);
            }
            return mIntercepted;
        }
        return super.onTouchEvent(ev);
    }

}
