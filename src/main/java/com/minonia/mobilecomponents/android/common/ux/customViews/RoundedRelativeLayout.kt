/*
 * Clips a RelativeLayout to a rounded rectangle inside its padding whenever
 * SeekBarSettings.isEnabled() is true. The clip is applied in draw for the view itself and in
 * dispatchDraw for its children. The path is cached and rebuilt after onMeasure sees a size change
 * or a subclass calls invalidatePath.
 */
package com.minonia.mobilecomponents.android.common.ux.customViews

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.RelativeLayout
import fonts.SeekBarSettings

open class RoundedRelativeLayout : RelativeLayout {

    private val clipPath = Path()
    private var pathCached = false

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun draw(canvas: Canvas) {
        if (SeekBarSettings.isEnabled()) {
            canvas.clipPath(getClipPath())
        }
        super.draw(canvas)
    }

    /**
     * Open so subclasses can supply another shape. The radius comes from
     * SeekBarSettings.getPercentage() at build time, so a later change to it needs invalidatePath
     * or a resize before it shows.
     */
    open fun getClipPath(): Path {
        if (pathCached) return clipPath
        val width: Int = width - paddingLeft - paddingRight
        val height: Int = height - paddingTop - paddingBottom
        val rect = RectF(
            paddingLeft.toFloat(), paddingTop.toFloat(), (paddingLeft + width).toFloat(), (paddingTop + height).toFloat()
        )
        // Reset the cached path so nothing from an earlier size stays in it
        val path = clipPath
        path.reset()
        path.addRoundRect(rect, SeekBarSettings.getPercentage(), SeekBarSettings.getPercentage(), Path.Direction.CCW)
        pathCached = true
        return clipPath
    }

    /**
     * Lets subclasses clear the cache, since pathCached is private to this class.
     */
    fun invalidatePath() {
        pathCached = false
    }

    override fun dispatchDraw(canvas: Canvas) {
        if (SeekBarSettings.isEnabled()) {
            canvas.clipPath(getClipPath())
        }
        super.dispatchDraw(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val originWidth: Int = measuredWidth
        val originHeight: Int = measuredHeight

        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        if ((measuredWidth != originWidth) || (measuredHeight != originHeight)) {
            pathCached = false
        }
    }
}
