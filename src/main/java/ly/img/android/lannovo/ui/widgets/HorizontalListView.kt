package ly.img.android.lannovo.ui.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.DefaultItemAnimator as ListItemAnimator
import ly.img.android.lannovo.backend.views.abstracts.BrivaTixUiRecyclerView
import ly.img.android.lannovo.ui.adapter.EmptyAdapter
import ly.img.android.lannovo.ui.adapter.ItemAdapter
import ly.img.android.lannovo.ui.adapter.SelectableItem
import com.minonia.syncdrive.btcloud.R.styleable as Styleable

/**
 * This is a special implementation of [RecyclerView] to achieve a horizontal scrolling list
 * This class uses a [androidx.recyclerview.widget.LinearLayoutManager] to achieve this
 */
@Suppress("LeakingThis")
open class HorizontalListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : BrivaTixUiRecyclerView(context, attrs, defStyle) {

    /**
     * Listen to every state change from the [RecyclerView] .
     */
    interface StateListener {
        /**
         * Called after all Layout processes when the Viewport state has changed
         *
         * @param state the state of the RecyclerView
         */
        fun onStateChanged(state: RecyclerView.State)
    }


    /**
     * The LayoutManager used for this horizontal list.
     */
    val linearLayoutManager: LinearLayoutManager


    /**
     * The scaling of the default fling velocity
     *
     *
     * Default value is 0.5
     */
    private var flingScale = 0.5

    /**
     * LayoutManager for a Horizontal list
     */
    inner class LinearLayoutManager constructor(context: Context) : androidx.recyclerview.widget.LinearLayoutManager(context, VERTICAL, false) {
        /** The to call listener that can be notifies on a valid State */
        private var scrollListener: StateListener? = null

        /**
         * {@inheritDoc}
         */
        override fun onLayoutCompleted(state: RecyclerView.State) {
            // The listener runs only after the superclass has finished the layout, so visible
            // positions are already known to it.
            super.onLayoutCompleted(state)
            scrollListener?.onStateChanged(state)
        }

        /**
         * Set or remove the scroll Listener. This is usually called before a scroll action
         *
         * @param listener the scrollListener
         */
        fun setScrollListener(listener: StateListener?) {
            scrollListener = listener
        }

    }

    init {
        super.setAdapter(EmptyAdapter())



        // Only the first attribute of the styleable is read. Without attributes, item animation
        // stays off.
        val itemAnimation = if (attrs != null) context.theme.obtainStyledAttributes(attrs, Styleable.HorizontalListView, defStyle, 0).let { val value = it.getBoolean(0, false); it.recycle(); value } else false

        // Setup the LinearLayoutManager
        linearLayoutManager = LinearLayoutManager(this.context).apply {
            // The superclass constructor is given VERTICAL; it is switched to horizontal here.
            orientation = androidx.recyclerview.widget.LinearLayoutManager.HORIZONTAL /*We have a horizontal list */
            isItemPrefetchEnabled = true // Use view prefetch feature.
            // A prefetch count of 0 means no extra items are prefetched for nested lists.
            initialPrefetchItemCount = 0
        }
        super.setLayoutManager(linearLayoutManager)
        setItemAnimatorEnabled(itemAnimation)

    }

    override fun setAdapter(adapter: Adapter<*>?) {
        super.setAdapter(adapter)
    }

    final override fun setLayoutManager(layout: LayoutManager?) {
        super.setLayoutManager(layout)
    }

    open override fun scrollToPosition(position: Int) {
        scrollToPosition(position, false)
    }

    /**
     * Scales down the horizontal velocity of a fling by [flingScale].
     */
    override fun fling(velocityX: Int, velocityY: Int): Boolean {
        // Only the horizontal velocity is scaled; with flingScale 0.5, a fling of 4000 px/s
        // becomes 2000.
        return super.fling((velocityX * flingScale).toInt(), velocityY)
    }


    /**
     * Scrolls to the position of an entity with an offset.
     *
     * @param entity         the selectableItem to scroll to, only if one exist
     * @param positionOffset the offset from the start edge of the list
     */
    open fun scrollToEntityWithOffset(entity: SelectableItem, positionOffset: Int) {
        (adapter as? ItemAdapter)?.let { adapter ->
            val index = adapter.indexOf(entity)
            // If the entity is missing, indexOf may give -1, and that value is passed on
            // unchanged.
            linearLayoutManager.scrollToPositionWithOffset(index, positionOffset)
        }
    }

    /**
     * Scroll to one [SelectableItem].
     *
     *
     * Make it visible so a user can tap on this.
     *
     *
     * If the layout is not complete yet, the scroll is repeated after the next layout.
     *
     * @param entity              the selectableItem to scroll to, only if one exist
     * @param alwaysToTheMiddle   always scroll directly to the item
     * @param allowSmoothFromView scroll to the item after it if views are already shown
     */
    @JvmOverloads
    open fun scrollToEntity(entity: SelectableItem, alwaysToTheMiddle: Boolean=false, allowSmoothFromView: Boolean=true) {
        (adapter as? ItemAdapter)?.let { adapter ->
            val isLayoutComplete = linearLayoutManager.findFirstCompletelyVisibleItemPosition() >= 0
            // A negative first fully visible position means nothing has been laid out yet, so the
            // scroll waits for the next layout.
            if (isLayoutComplete) {
                val index = adapter.indexOf(entity)
                when {
                    alwaysToTheMiddle -> if (index >= 0) scrollToPosition(index, true)
                    allowSmoothFromView && childCount > 0 -> {
                        // Target the item after the entity so it ends up visible rather than at
                        // the edge. This is clamped to the last index: index 9 of 10 items gives
                        // 9.
                        val notTooFar = Math.min(index + 1, adapter.itemCount - 1)
                        scrollToPosition(notTooFar, false)
                    }
                    else -> {
                        val notTooFar = Math.min(index + 1, adapter.itemCount - 1)
                        val first = linearLayoutManager.findFirstVisibleItemPosition()
                        val last = linearLayoutManager.findLastVisibleItemPosition()
                        // Scroll only if the target is outside the visible range, so an already
                        // visible item does not move.
                        if (first > notTooFar || last < notTooFar) {
                            linearLayoutManager.scrollToPositionWithOffset(notTooFar, 0)
                        }
                    }
                }
            } else {
                // Only one pending scroll is kept; a later call replaces it. The listener removes
                // itself after one retry, and the retry may register it again if the layout is
                // still incomplete.
                linearLayoutManager.setScrollListener(object : StateListener {
                    override fun onStateChanged(state: RecyclerView.State) {
                        linearLayoutManager.setScrollListener(null) /*Unregister listener*/
                        scrollToEntity(entity, alwaysToTheMiddle, allowSmoothFromView)
                    }
                })
            }
        }

    }

    /** Makes the item the selected one of the list's adapter and scrolls it into view. */
    fun selectItem(item: SelectableItem?) {
        (adapter as? ItemAdapter)?.setSelection(item)
        if (item != null) scrollToEntity(item)
    }

    /** Shows the item at the index at the start of the list at once, without scrolling there. */
    fun jumpToIndex(index: Int) {
        if (index >= 0) linearLayoutManager.scrollToPositionWithOffset(index, 0)
    }

    open fun setEntityAdapter(adapter: ItemAdapter) {
        super.setAdapter(adapter)
    }

    fun setItemAnimatorEnabled(enabled: Boolean) {
        if (enabled) {
            // Removals are instant so that items do not linger while others move in.
            itemAnimator = ListItemAnimator().apply { addDuration = 300 // duration for newly added items
                removeDuration = 0 // duration for removed items
                moveDuration = 300
                changeDuration = 300 }
        } else {
            itemAnimator = null
        }
    }

    open fun scrollToPosition(indexOfView: Int, allowSmoothFromView: Boolean) {

        // Passing true centres the target; passing false just brings it into view at fixed speed.
        val smoothScroller: SmoothScroller =
                if (allowSmoothFromView) {
                    /* smooth scroll to the "middle" of the view */
                    CenterSmoothScroller(context)
                } else {
                    SpeedSmoothScroller(context)
                }

        smoothScroller.targetPosition = indexOfView
        layoutManager?.startSmoothScroll(smoothScroller)
    }


    /**
     * An empty [Adapter] is set before the view is detached.
     */
    override fun onDetachedFromWindow() {
        // The adapter is swapped out before detaching, so a later attach shows an empty list until
        // an adapter is set again.
        super.setAdapter(EmptyAdapter())

        super.onDetachedFromWindow()
    }

    /**
     * Inset that are used by android Q, for the ignore zones. We keep this inset for later usage.
     */
    private val systemGestureRects = listOf(Rect(), Rect())

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // Gesture insets exist only from API 29. Excluding the left and right edge strips keeps
        // the list scrollable where system back gestures would otherwise take the touch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val rootWindowInsets = rootView.rootWindowInsets
            val systemGestureInsets = rootWindowInsets.systemGestureInsets
            systemGestureRects[0].set(0, 0, systemGestureInsets.left, height)
            systemGestureRects[1].set(width - systemGestureInsets.right, 0, width, height)
            systemGestureExclusionRects = systemGestureRects
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(e: MotionEvent): Boolean {
        // Events whose time equals the shared lastEventTime are ignored, as are multi-touch
        // events.
        return lastEventTime != e.eventTime && e.pointerCount == 1 && super.onTouchEvent(e)

    }

    //region SmoothScroller
    /**
     * SmoothScroller but with no slow down on small scroll, and faster defaults
     */
    private open class SpeedSmoothScroller(context: Context?) : LinearSmoothScroller(context) {
        /**
         * A fixed time per pixel, independent of distance: 60 for any real movement, 5 only for dx
         * below 1.
         */
        override fun calculateTimeForScrolling(dx: Int): Int {
            return if (dx < 1) {
                5
            } else {
                60
            }
        }
    }

    private class CenterSmoothScroller constructor(context: Context) : SpeedSmoothScroller(context) {
        override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int {
            // The offset moves the view centre onto the box centre. For example, a box from 0 to
            // 100 with a view from 10 to 30 gives 50 - 20 = 30.
            val center = boxStart + (boxEnd - boxStart) / 2 - (viewStart + (viewEnd - viewStart) / 2)

            return center
        }

    }
    //endregion

    companion object {
        /**
         * The time when we was can get a touch event from a user at the last time
         */
        @JvmField
        var lastEventTime: Long = -1L
    }

}
