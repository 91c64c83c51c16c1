/*
 * Measures the rounded layout against its width constraint on both axes, and drops the cached clip
 * path whenever the measured size changes.
 */
package com.minonia.mobilecomponents.android.common.ux.customViews

import android.content.Context
import android.util.AttributeSet

open class RoundedSquareRelativeLayout : RoundedRelativeLayout {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val originWidth: Int = measuredWidth
        val originHeight: Int = measuredHeight

        // Width spec is used for both sides to keep the layout square
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)

        if ((measuredWidth != originWidth) || (measuredHeight != originHeight)) {
            // Goes through invalidatePath because the parent's pathCached flag is private.
            invalidatePath()
        }
    }
}
