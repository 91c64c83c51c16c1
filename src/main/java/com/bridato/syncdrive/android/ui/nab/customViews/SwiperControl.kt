/*
 * Wraps a ViewPager with Next and Dismiss buttons and a page indicator, and reports page
 * selection, dismissal and completion to an optional SwiperActionsListener. Construction injects
 * the accessibility manager, then inflates the layout and wires the buttons. setAdapter must run
 * before any button press or page change, because those paths read pager.adapter with !!. Page
 * changes arrive through the indicator, and onPageSelected turns Next into a Done button on the
 * last page and back into Next otherwise. Each move announces the 1-based page number and the page
 * count for accessibility.
 */
package com.bridato.syncdrive.android.ui.nab.customViews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.widget.LinearLayout

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.bridato.syncdrive.android.ui.customViews.FontButtonView
import com.minonia.android.di.DependencyInjector
import com.minonia.android.accessibility.features.AccessibilityFeatureManager
import com.minonia.syncdrive.btcloud.R

import javax.inject.Inject

/**
 * Swipe control view. To support uses of swipe events
 */

open class SwiperControl(private val ctx: Context, attrs: AttributeSet) :
        LinearLayout(ctx, attrs), ViewPager.OnPageChangeListener {

    private lateinit var pager: ViewPager

    private lateinit var next: FontButtonView

    private lateinit var dismiss: FontButtonView

    var swiperActionsListener: SwiperActionsListener? = null

    @Inject
    lateinit var accessibilityFeatureManager: AccessibilityFeatureManager

    // Declared before init so that it is set when initView() runs
    private val nextOnClickListener = object : View.OnClickListener {
        override fun onClick(view: View) {
            // Advances from the page currently shown; while the button reads Done on the last
            // page, this listener is detached.
            setNextPage(pager.currentItem)
        }
    }

    init {
        (ctx.applicationContext as DependencyInjector).inject(this)
        initView()
    }

    private fun sendAccessibilityEventForCurrentPage() {
        // Passes the 1-based position and the adapter's page count to the string, so the third of
        // four pages gives 3 and 4.
        accessibilityFeatureManager.sendAccessibilityEvent(next, AccessibilityEvent.TYPE_ANNOUNCEMENT,
                resources.getString(R.string.whats_new_page_number, pager.currentItem + 1, pager.adapter!!.count))
    }

    private fun setNextPage(i1: Int) {
        // Moves forward only when a later page exists: with 3 pages, index 1 goes to 2, while
        // index 2 is the last page and nothing happens.
        if ((pager.adapter!!.count - 1) > i1) {
            pager.currentItem = i1 + 1
            sendAccessibilityEventForCurrentPage()
        }
    }

    @Synchronized
    protected fun initView() {

        val inflater = ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.swiper_control, this, true)
        pager = findViewById(R.id.swipe_flipper)
        pager.setClickable(false)
        next = findViewById(R.id.next)
        //configure next button
        next.setOnClickListener(nextOnClickListener)
        //configure dismiss button
        dismiss = findViewById(R.id.dismiss)
        dismiss.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (swiperActionsListener != null) {
                    swiperActionsListener?.onDismiss()
                }
            }
        })
    }

    override fun onPageScrolled(i: Int, v: Float, i1: Int) {
    }

    override fun onPageSelected(i1: Int) {
        if (swiperActionsListener != null) {
            swiperActionsListener!!.onPageSelected(i1)
        }
        // On the last page, Dismiss is hidden and Next becomes Done, which calls onDone instead of
        // advancing; with 4 pages this branch runs for index 3.
        if ((pager.adapter!!.count - 1) == i1) {
            dismiss.visibility = View.INVISIBLE
            next.text = resources.getString(R.string.whats_new_done)
            next.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (swiperActionsListener != null) {
                        swiperActionsListener!!.onDone()
                    }
                }
            })
            // Only a button holding accessibility focus gets the extra announcement of its new
            // label.
            if (next.isAccessibilityFocused) {
                accessibilityFeatureManager.sendAccessibilityEvent(next, AccessibilityEvent.TYPE_ANNOUNCEMENT,
                        R.string.whats_new_done_button)
            }
            sendAccessibilityEventForCurrentPage()
        } else {
            dismiss.visibility = View.VISIBLE
            next.text = resources.getString(R.string.whats_new_next)
            // Puts back the shared listener, so Next advances again after a swipe back from the
            // last page.
            next.setOnClickListener(nextOnClickListener)
            if (next.isAccessibilityFocused) {
                accessibilityFeatureManager.sendAccessibilityEvent(next, AccessibilityEvent.TYPE_ANNOUNCEMENT,
                        R.string.whats_new_next_button)
            }
            sendAccessibilityEventForCurrentPage()
        }
    }

    override fun onPageScrollStateChanged(i: Int) {
    }

    fun setAdapter(adapter: PagerAdapter) {
        pager.adapter = adapter
        val i = findViewById<CirclePageIndicator>(R.id.indicator)
        i.setViewPager(pager)
        // This view receives page events through the indicator's setOnPageChangeListener, not
        // through the pager directly.
        i.setOnPageChangeListener(this)
        // Hide it, if there's only one page
        if (2 > adapter.count) {
            i.setVisibility(View.GONE)
        }

        /* Do special for One page only */
        if (1 == adapter.count) {
            // Applies the last-page setup from onPageSelected directly, because with one page
            // there is no later page to select.
            dismiss.visibility = View.INVISIBLE
            next.text = resources.getString(R.string.whats_new_done)
            next.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (swiperActionsListener != null) {
                        swiperActionsListener!!.onDone()
                    }
                }
            })
        }
    }

}
