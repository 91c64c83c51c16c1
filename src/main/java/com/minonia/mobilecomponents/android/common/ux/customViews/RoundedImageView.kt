/*
 * Clips an ImageView's own drawing, and whatever it dispatches, to a rounded rectangle inside its
 * padding. This happens only when both the clipEnabled attribute and SeekBarSettings.isEnabled()
 * allow it. The rounded path is built lazily by getClipPath and kept while pathCached is true. It
 * is rebuilt only after onMeasure sees the measured size change.
 */
package com.minonia.mobilecomponents.android.common.ux.customViews

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.ImageView
import fonts.SeekBarSettings
import styleable.StyleableAttrs

@SuppressLint("AppCompatCustomView")
open class RoundedImageView : ImageView {

    private val clipPath = Path()

    private var clipEnabled: Boolean = true
    private var pathCached = false

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initAttributes(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initAttributes(context, attrs)
    }

    override fun onDraw(canvas: Canvas) {
        if (clipEnabled && SeekBarSettings.isEnabled()) {
            canvas.clipPath(getClipPath())
        }
        super.onDraw(canvas)
    }

    override fun dispatchDraw(canvas: Canvas) {
        if (clipEnabled && SeekBarSettings.isEnabled()) {
            canvas.clipPath(getClipPath())
        }
        super.dispatchDraw(canvas)
    }

    /**
     * The corner radius comes from SeekBarSettings.getPercentage() and is read only while the path is
     * being built. A later change to that value takes effect only after a size change clears the
     * cache.
     */
    fun getClipPath(): Path {
        // Returns the same Path object every time, so all callers share one instance that a later
        // rebuild changes in place.
        if (pathCached) return clipPath
        // Content size without padding: a 200 px wide view with 10 px side padding gives a rect
        // from 10 to 190.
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

    fun initAttributes(context: Context?, attrs: AttributeSet?) {
        val attributes: TypedArray? = context?.obtainStyledAttributes(attrs, StyleableAttrs.roundedImageViewAttrs)
        // Index 0 is the first entry of StyleableAttrs.roundedImageViewAttrs. With a null context
        // or an unset attribute, clipping stays enabled.
        clipEnabled = attributes?.getBoolean(0, true) ?: true

        // The TypedArray must be recycled once its values have been read.
        attributes?.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Read before super.onMeasure overwrites them, so the old and new sizes can be compared.
        val originWidth: Int = measuredWidth
        val originHeight: Int = measuredHeight

        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        if ((measuredWidth != originWidth) || (measuredHeight != originHeight)) {
            pathCached = false
        }
    }
}
