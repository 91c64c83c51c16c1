/*
 * Adds timed automatic paging to a ViewPager, plus a switch that stops the user from swiping. A
 * Handler gets message 0 on each tick, moves to the next page or wraps to the first, and then
 * schedules the next tick through scheduleNext. Ticks run only while autoScrolling is true:
 * startAutoScroll sets that flag, and resumeAutoScroll posts the first message. stopAutoScroll
 * removes the pending message, which ends the loop. Touch overrides ignore events while there are
 * no pages and keep certain exceptions from the superclass from spreading.
 */
package com.bridato.syncdrive.android.ui.gui.widget

import android.content.Context
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager
import com.minonia.android.di.ViewInjector
import com.minonia.android.util.Logger
import java.lang.ref.WeakReference
import javax.inject.Inject

open class AutoScrollViewPager(
    context: Context,
    attrs: AttributeSet?,
) : ViewPager(context, attrs) {

    /**
     * Delay between pages, in milliseconds; read again on every tick, so changes apply from the
     * next scheduled message.
     */
    protected var interval: Long = 1000

    protected var scrollHandler: Handler? = null

    /**
     * Set by startAutoScroll and never cleared here, so after stopAutoScroll a call to
     * resumeAutoScroll restarts the loop.
     */
    private var autoScrolling = false

    @Inject
    protected lateinit var logger: Logger

    var scrollDisabled: Boolean = false

    init {
        (context.applicationContext as ViewInjector)
            .injectAutoScrollViewPager(this)
        // Created during construction, so it is bound to the looper of the thread that builds the
        // view.
        scrollHandler = AutoScrollHandler(this@AutoScrollViewPager)
    }

    fun startAutoScroll() {
        // Only allows scrolling; nothing is posted until resumeAutoScroll is called.
        autoScrolling = true
    }

    fun setAutoScrollInterval(interval: Long) {
        this.interval = interval
    }

    fun resumeAutoScroll() {
        val intervalInt = interval.toInt()
        if (autoScrolling) {
            scrollHandler?.apply {
                // Removing first keeps at most one tick pending, however often resume is called.
                removeMessages(0)
                sendEmptyMessageDelayed(0, intervalInt.toLong())
            }
        }
    }

    fun stopAutoScroll() {
        // The loop exists only through pending messages, so removing them ends it.
        scrollHandler?.removeMessages(0)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val adapter = getAdapter()
        // With no pages, no child views, or swiping turned off, the pager does not intercept, and
        // touches go on to its children.
        return if (adapter == null || adapter.count == 0 || (currentItem == 0 && getChildCount() == 0) || scrollDisabled) {
            false
        } else try {
            super.onInterceptTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
            logger.error(
                    "AutoScrollViewPager",
                    "Exception while calling superOnInterceptTouchEvent in isOnInterceptTouchEvent - ",
                    e
                )
            false
        }
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        val adapter = getAdapter()
        return if (adapter == null || adapter.count == 0 || (currentItem == 0 && getChildCount() == 0)) {
            false
        } else if (scrollDisabled) {
            // Turned-off swiping still consumes the event, so the pager takes the gesture but does
            // not move.
            true
        } else {
            try {
                super.onTouchEvent(ev)
            } catch (e: IndexOutOfBoundsException) {
                logger.error("AutoScrollViewPager", "Exception while calling superOnTouchEvent ", e)
                false
            }
        }
    }

    companion object {
        fun scheduleNext(autoScrollViewPager: AutoScrollViewPager, intervalInt: Long) {
            if (autoScrollViewPager.autoScrolling) {
                autoScrollViewPager.scrollHandler?.apply {
                    removeMessages(0)
                    sendEmptyMessageDelayed(0, intervalInt)
                }
            }
        }
    }

    class AutoScrollHandler(autoScrollViewPager: AutoScrollViewPager) : Handler() {
        /**
         * A weak reference, so a pending message does not keep a detached pager alive; once it is
         * cleared, the loop stops quietly.
         */
        private var pagerRef = WeakReference<AutoScrollViewPager>(autoScrollViewPager)
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 0) {
                val autoScrollViewPager = pagerRef.get()
                if (autoScrollViewPager != null) {
                    val adapter = autoScrollViewPager.getAdapter()
                    if (adapter != null) {
                        val currentItem = autoScrollViewPager.currentItem
                        val count = adapter.count
                        // With zero or one page nothing moves, but the next tick is still
                        // scheduled below.
                        if (count > 1) {
                            val next = currentItem + 1
                            // Example: count 3 and current item 2 give next 3, so the pager jumps
                            // to 0 without animation; otherwise it animates one page forward.
                            if (next >= count) {
                                autoScrollViewPager.setCurrentItem(
                                    0, false
                                )
                            } else {
                                autoScrollViewPager.setCurrentItem(next, true)
                            }
                        }
                    }
                    scheduleNext(autoScrollViewPager, autoScrollViewPager.interval)
                }
            }
        }
    }
}
