/*
 * A RecyclerView subclass that gets its gestureHelper and log injected from the application
 * context at construction, and swallows NullPointerExceptions thrown by stopScroll. It also feeds
 * every touch event to a GestureDetector that is built on first use. The detector's result is
 * ignored, so touch handling and the returned value stay those of RecyclerView, and
 * GestureListener only defers to the default fling handling.
 */
package com.bridato.syncdrive.android.ui.pulltoRefresh.indexable

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import com.minonia.android.di.ViewInjector
import com.minonia.android.util.Logger
import network.provider.IndexHelper
import java.util.Objects
import javax.inject.Inject

open class RecycleIndelibleListView : RecyclerView {

    @Inject
    lateinit var gestureHelper: IndexHelper
    @Inject
    lateinit var log: Logger
    protected var gestureDetector: GestureDetector? = null

    constructor(context: Context, attr: AttributeSet) : this(context, attr, 0)

    constructor(context: Context, attr: AttributeSet, defSty: Int) : super(context, attr, defSty) {
        // The application object must implement ViewInjector, or this cast throws
        // ClassCastException and the view cannot be built. Injection runs here, so gestureHelper
        // and log are set before any touch or stopScroll call.
        val applicationContext = context.applicationContext as ViewInjector
        applicationContext.injectRecycleIndelibleListView(this)
    }

    override fun stopScroll() {
        // An NPE from the base implementation is logged at info level and dropped, so callers of
        // stopScroll never see it.
        try {
            super.stopScroll()
        } catch (e: NullPointerException) {
            log.info("RecyclerView", "NPE caught in stopScroll")
        }

    }

    override fun draw(canvas: Canvas?) {
        super.draw(canvas)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?) =
        super.onInterceptTouchEvent(ev)

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The detector is built once, on the first touch. Reading the lateinit gestureHelper here
        // throws if injection never set it.
        if (gestureDetector == null) {
            Objects.requireNonNull(gestureHelper)
            gestureDetector = GestureDetector(context,
                    GestureListener(this))
        }

        gestureDetector!!.onTouchEvent(event)

        // The detector's return value is discarded, and only RecyclerView decides whether the
        // event is consumed.
        return super.onTouchEvent(event)
    }

    open class GestureListener(protected val recyclerView: RecycleIndelibleListView) : GestureDetector.SimpleOnGestureListener() {
        override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean {
            Objects.requireNonNull(recyclerView)
            // SimpleOnGestureListener returns false, so a fling is never consumed here.
            return super.onFling(e1, e2, velocityX, velocityY)
        }
    }
}
