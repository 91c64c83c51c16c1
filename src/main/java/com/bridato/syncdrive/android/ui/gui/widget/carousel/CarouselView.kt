/*
 * Wraps an auto-scrolling ViewPager in a frame that centres it horizontally and passes touches
 * from the whole frame on to it. The result is a carousel that loops when there are more than
 * loopThreshold items. setCurrentItem maps actual item numbers to virtual pager positions, and
 * scrollWithWrap jumps back by one loop of items whenever the pager reaches or settles near either
 * end. Scrolling reads the data source given to setItems.
 */
package com.bridato.syncdrive.android.ui.gui.widget.carousel

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.viewpager.widget.ViewPager
import app.adapter.ListAdapterBase
import app.config4.ConfigManager
import app.di.ResourceIdArrays
import app.di.members.StatusBinder
import com.bridato.syncdrive.android.ui.gui.widget.AutoScrollViewPager
import com.minonia.android.di.ViewInjector
import com.minonia.android.util.Logger
import javax.inject.Inject

open class CarouselView : FrameLayout, ViewPager.OnPageChangeListener {

    /**
     * Set when a drag turns into a settle. Only setUserScrolled clears it, so once the user
     * swipes, auto scrolling stays stopped on later page selections and visibility changes.
     */
    @JvmField
    protected var userScrolled = false

    private var scrollState = ViewPager.SCROLL_STATE_IDLE

    protected lateinit var viewPager:AutoScrollViewPager
    @Inject
    protected lateinit var settings: ConfigManager
    @Inject
    protected lateinit var logger: Logger

    protected var adapter = CarouselAdapter()

    @JvmOverloads
    constructor(
            context: Context,
            attrs: AttributeSet,
            defStyle: Int = 0
    ) : super(context, attrs, defStyle) {
        ((context.applicationContext) as ViewInjector).injectCarouselView(this)
        setClipChildren(false)
        viewPager = AutoScrollViewPager(context, null)
        viewPager.setOffscreenPageLimit(14)
        viewPager.addOnPageChangeListener(this)
        val a = context.obtainStyledAttributes(attrs, ResourceIdArrays.tabAttrs)
        // If the width attribute is missing, the value is -1, which as a layout size means
        // MATCH_PARENT. The same value is used for both the pager's width and its height.
        var viewWidth = a.getDimensionPixelSize(1, -1)
        val pageMargin = a.getDimensionPixelSize(0, 0)
        a.recycle()

        val layoutParams = LayoutParams(viewWidth, viewWidth)
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL
        addView(viewPager, layoutParams)
        viewPager.setPageMargin(pageMargin)
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    /**
     * Scroll to a virtual position, jumping back by one loop of items when
     * either end of the looped pages is reached.
     *
     * @param item
     * Virtual position
     */
    private fun scrollWithWrap(item: Int, smoothScroll: Boolean) {
        var currentPosition: Int = item
        // Tablets wrap one position further from each end than phones. On a tablet, item 2 or less
        // moves forward one loop, and item count-3 or more moves back one loop. On a phone, the
        // limits are item 1 or less and item count-2 or more. Example on a phone with adapter
        // count 9 and 5 data items: item 1 becomes 6, and item 7 becomes 2.
        if (settings.isTablet()) {
            if (1 < item - 1) {
                if (item + 1 >= adapter.getCount() - 2) {
                    currentPosition = (currentPosition
                            - adapter.getDataSource().getCount())
                }
            } else {
                currentPosition = (currentPosition
                        + adapter.getDataSource().getCount())
            }
        } else {
            if (1 < item) {
                if (item >= adapter.getCount() - 2) {
                    currentPosition = (currentPosition
                            - adapter.getDataSource().getCount())
                }
            } else {
                currentPosition = (currentPosition
                        + adapter.getDataSource().getCount())
            }
        }
        if (viewPager.getCurrentItem() != currentPosition) {
            viewPager.setCurrentItem(currentPosition,
                    smoothScroll)
        }
    }

    fun setItems(items: ListAdapterBase) {
        adapter.setDataSource(items)
        // If the viewpager hasn't been initialized, set the
        // adapter
        if (viewPager.getAdapter() == null) {
            viewPager.setAdapter(adapter)
        } else {
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Scroll to an item
     *
     * @param item
     * Item number/actual position
     */
    fun setCurrentItem(item: Int, smoothScroll:Boolean) {
        // With at most loopThreshold items there is no looping, so the actual position is used
        // unchanged.
        if (loopThreshold >= adapter.getDataSource().getCount()) {
            viewPager.setCurrentItem(item, smoothScroll)
        } else {

            // Virtual positions are shifted by one: item 0 maps to 1, the last item maps to
            // adapter.count - 2, and any other item maps to item + 1. Example on a phone with 5
            // items: item 0 gives 1, and scrollWithWrap then moves it to 6.
            var scrollToItem = 1
            if (item == 0) {
                scrollToItem = 1
            } else if (item == adapter.getDataSource()
                            .getCount() - 1) {
                scrollToItem = adapter.count - 2
            } else {
                scrollToItem = item + 1
            }

            scrollWithWrap(scrollToItem, smoothScroll)
        }
    }

    /**
     * Start the auto scrolling of the view pager
     */
    fun startAutoScroll() {
        viewPager.startAutoScroll()
        viewPager.setAutoScrollInterval(
                settings
                        .getCarouselAutoScrollInterval()
        )
        viewPager.resumeAutoScroll()
    }

    /**
     * Stop auto scrolling of the view pager
     */
    fun stopAutoScroll() {
        viewPager.stopAutoScroll()
    }

    fun setUserScrolled(userScrolled: Boolean) {
        this.userScrolled = userScrolled;
    }

    // /////////////////////
    // ViewPager Page Change listeners
    // /////////////////////
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageScrollStateChanged(state: Int) {
        if (ViewPager.SCROLL_STATE_DRAGGING == this.scrollState &&
                ViewPager.SCROLL_STATE_SETTLING == state) {
            userScrolled = true
        }
        this.scrollState = state

        // The wrap waits until the pager is idle and jumps without animation, so a swipe that ends
        // on an end position snaps to its twin position.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            if (loopThreshold < adapter.getDataSource().getCount()) {
                scrollWithWrap(viewPager.getCurrentItem(), false)
            }
        }

    }

    override fun onPageSelected(position: Int) {

        // The adapter converts the pager position back to a data index, which is published on
        // StatusBinder.
        StatusBinder.carouselPosition = adapter.getVirtualPosition(position)

        if (userScrolled) {
            viewPager.stopAutoScroll()
        }
    }

    // //////////////////////
    // EOF ViewPager Page Change Listeners
    // //////////////////////

    // /////////////////////////
    // Touch events
    // /////////////////////////
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Without data, the event goes straight to the pager's own handler, with no coordinate
        // shift.
        if (adapter.getDataSource() == null || adapter.getCount() <= 0) {
            return viewPager.onTouchEvent(event)
        }
        // Forward the event to the pager, relative to its position
        event.offsetLocation(-viewPager.getLeft().toFloat(), 0f)
        // offsetLocation changes the event itself. This way, a touch anywhere in the wider frame,
        // including beside the centred pager, reaches the pager in the pager's own coordinates.
        return viewPager.dispatchTouchEvent(event)
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility);
        // Auto scrolling restarts only while the window is visible and the user has not swiped.
        // Any other visibility stops it.
        if (visibility == View.VISIBLE && !userScrolled) {
            viewPager.startAutoScroll();
            logger.debug("CarouselView", CarouselView.VISIBLE_LOG)
        } else {
            viewPager.stopAutoScroll();
            logger.debug("CarouselView", CarouselView.INVISIBLE_LOG)
        }
    }


    /**
     * loopThreshold is a mutable static field, so changing it changes the looping of every
     * carousel.
     */
    companion object {

        private val INVISIBLE_LOG = "Carousel View is not visible !"

        private val VISIBLE_LOG = "Carousel View is visible !"

        // If the number of items is at most this value, scroll directly
        // without wrapping
        @JvmField
        var loopThreshold = 2
    }

}
