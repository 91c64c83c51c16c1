/*
 * Links a draggable scrubber and a RecyclerView in both directions. onScrolled moves the scrubber
 * to match the list's scroll fraction. onTouch turns a drag into a fraction and an item index, and
 * ScrollPositionTracker uses them to scroll the list. After the finger lifts, ScrollIdleTimer
 * hides the scrubber. ScrollStateTask keeps drag moves locked while it fills the offset cache.
 * Every use casts the adapter to AllTabFragment.
 */
package fastscroll;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.gate.TabAdapter;
import com.bridato.syncdrive.android.ui.gui.fragments.AllTabFragment;
import com.bridato.syncdrive.android.ui.gui.widget.AllSectionLayoutManager;
import com.minonia.android.util.Logger;
import app.lazy.ModelHolder;
import app.lazy.StateHolder;
import stickyheader.StickyHeaderScrollListener;

import java.util.Objects;

public class FastScroller extends RecyclerView.OnScrollListener implements View.OnTouchListener, TimerCallback, ScrollHost {
    public static final String TAG = FastScroller.class.getSimpleName();

    Handler handler;

    TabAdapter adapter;

    AllTabFragment fragment;

    protected ScrollPositionTracker scrollHandler;

    protected ScrollIdleTimer idleTimer;

    /**
     * While true, move events are consumed but neither the scrubber nor the list moves.
     */
    private boolean locked;

    private Logger logger;

    StickyHeaderScrollListener listener;

    /**
     * Scrubber top minus the finger's raw Y at touch down, so the grabbed point stays under the
     * finger.
     */
    private float touchOffset;

    /**
     * True only while a move is being handled, so scroll callbacks caused by the drag itself are
     * ignored by onScrolled.
     */
    private boolean dragging;

    public FastScroller(TabAdapter adapter, AllTabFragment fragment, StickyHeaderScrollListener headerScrollListener, Logger logger, StateHolder stateHolder) {
        this.adapter = adapter;
        this.fragment = fragment;
        fragment.hideScrollingScrubber();
        this.idleTimer = new ScrollIdleTimer(logger, this);
        this.listener = headerScrollListener;
        this.logger = logger;
        this.scrollHandler = new ScrollPositionTracker(this, logger);
        Objects.requireNonNull(stateHolder);
        this.handler = new Handler();
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Example: offset 500, range 3000 and extent 1000 give a fraction of 0.25. With a 1000 px
        // list and a 100 px scrubber the travel is 900, so Y is 225, clamped to 0..900.
        if (!this.dragging && dy != 0 && (recyclerView.getLayoutManager() instanceof AllSectionLayoutManager) && this.fragment.isScrollingScrubberVisible()) {
            int computeVerticalScrollOffset = recyclerView.computeVerticalScrollOffset();
            int extent = Math.abs(recyclerView.computeVerticalScrollExtent());
            float fraction = (float) computeVerticalScrollOffset / (Math.abs(recyclerView.computeVerticalScrollRange()) - extent);
            int scrollingScrubberHeight = this.fragment.getScrollingScrubberHeight();
            int recyclerViewHeight = recyclerView.getHeight();
            AllTabFragment fVar = this.fragment;
            float height = recyclerViewHeight - scrollingScrubberHeight;
            fVar.setScrollingScrubberY(Math.min(Math.max(0.0f, fraction * height), height));
        }
    }

    public void stopTimer() {
        if (this.idleTimer.isActive()) {
            this.idleTimer.cancel();
            this.idleTimer.setActive(false);
        }
    }

    /**
     * Clears the tracker's offset cache, then nulls the collaborators. After this, hideIfIdle and
     * onScrollEnd do nothing, and pending DelayedUpdates find no listener.
     */
    public void release() {
        ScrollPositionTracker bVar = this.scrollHandler;
        if (bVar != null) {
            bVar.reset();
            this.scrollHandler.offsetCalculator.offsetCache.clear();
            this.scrollHandler.offsetCalculator = null;
        }
        this.fragment = null;
        this.idleTimer = null;
        this.listener = null;
        this.scrollHandler = null;
        this.handler = null;
    }

    public int getItemCount() {
        return ((AllTabFragment) this.adapter).getRecyclerViewItemCount();
    }

    public void hideIfIdle() {
        AllTabFragment fVar = this.fragment;
        if (fVar != null) {
            fVar.hideScrollingScrubber();
        }
    }

    public boolean isLocked() {
        return this.locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        Logger logger = this.logger;
        String str = TAG;
        logger.debug(str, "onTouch: action:%d", Integer.valueOf(motionEvent.getAction()));
        int action = motionEvent.getAction();
        // Raw action codes are used: 0 is down, 1 is up and 2 is move. Any other action returns
        // false, so that event is not consumed.
        if (action != 0) {
            if (action != 1) {
                if (action != 2) {
                    return false;
                }
                this.logger.debug(str, "MotionEvent.ACTION_MOVE");
                if (!this.locked) {
                    this.dragging = true;
                    // After clamping to 0 through (list height minus scrubber height), f is rawY
                    // divided by that limit. Example: a limit of 900 and rawY 450 give f 0.5,
                    // which is index 50 out of 100 items.
                    float rawY = motionEvent.getRawY() + this.touchOffset;
                    float recyclerViewHeight = (float) ((AllTabFragment) this.adapter).getRecyclerViewHeight() - view.getHeight();
                    if (0.0f > rawY) {
                        rawY = 0.0f;
                    } else if (rawY > recyclerViewHeight) {
                        rawY = recyclerViewHeight;
                    }
                    view.animate().x(view.getX()).y(rawY).setDuration(0).start();
                    float f;
                    if (rawY >= recyclerViewHeight) {
                        f = 1.0f;
                    } else {
                        f = rawY / recyclerViewHeight;
                    }
                    int recyclerViewItemCount = ((AllTabFragment) this.adapter).getRecyclerViewItemCount();
                    int i = (int) (((float) recyclerViewItemCount) * f);
                    // An f of 1 gives itemCount, one past the end, so it is pulled back to the
                    // last index. With no items, i becomes -1 and the range check skips scrolling.
                    if (i == recyclerViewItemCount) {
                        i--;
                    }
                    if (i >= 0 && i < recyclerViewItemCount) {
                        this.scrollHandler.computeScrollOffset(f, i);
                        StickyHeaderScrollListener stickyHeaderScrollListener = this.listener;
                        if (stickyHeaderScrollListener != null) {
                            stickyHeaderScrollListener.updateHeader();
                            if (i == 0) {
                                this.handler.postDelayed(new DelayedUpdate(this), 100);
                            }
                        }
                    }
                    this.dragging = false;
                }
            } else {
                this.logger.debug(str, "MotionEvent.ACTION_UP");
                // Lifting the finger starts the countdown that hides the scrubber and posts a
                // header refresh for 100 ms later.
                startTimer();
                this.handler.postDelayed(new DelayedUpdate(this), 100);
            }
        } else {
            this.logger.debug(str, "MotionEvent.ACTION_DOWN");
            // Stopping the timer on touch down keeps the scrubber shown while it is held.
            this.touchOffset = view.getY() - motionEvent.getRawY();
            stopTimer();
        }
        return true;
    }

    public void onScrollEnd() {
        AllTabFragment fVar = this.fragment;
        if (fVar != null) {
            fVar.showScrollingScrubber();
        }
    }

    public void executeAsync(ModelHolder modelHolder) {
        new ScrollStateTask(this.logger, modelHolder, this).execute(new Void[0]);
    }

    public void startTimer() {
        // The countdown starts only when the scrubber is visible and no countdown is already
        // running, so repeated calls never restart it.
        if (!this.idleTimer.isActive() && this.fragment.isScrollingScrubberVisible()) {
            this.idleTimer.start();
            this.idleTimer.setActive(true);
        }
    }
}
