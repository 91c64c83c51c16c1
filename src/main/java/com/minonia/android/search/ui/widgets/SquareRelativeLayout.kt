package com.minonia.android.search.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

/**
 * Square layout: height follows the width spec, so the view is exactly as tall as it is wide.
 */
class SquareRelativeLayout : RelativeLayout {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    // The width spec is used for both dimensions to keep the layout square
    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }
}
