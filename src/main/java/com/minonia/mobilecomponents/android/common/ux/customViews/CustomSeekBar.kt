/*
 * Paints a row of colored segments behind the stock SeekBar drawing, one per SeekBarItem and as
 * wide as its percentage of the view width. setProgressItems supplies the list that each onDraw
 * reads, and one Paint and one Rect are reused across draws.
 */
package com.minonia.mobilecomponents.android.common.ux.customViews

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.widget.SeekBar
import fonts.SeekBarItem

@SuppressLint("AppCompatCustomView")
class CustomSeekBar : SeekBar {
    private val paint: Paint = Paint()
    private var progressItems: ArrayList<SeekBarItem> = ArrayList()
    private var bounds: Rect

    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs) {
        bounds = Rect()
    }

    constructor(
        context: Context?, attrs: AttributeSet, defStyle: Int
    ) : super(context, attrs, defStyle) {
        bounds = Rect()
    }

    fun setProgressItems(progressItemsList: ArrayList<SeekBarItem>) {
        progressItems = progressItemsList
    }

    override fun onDraw(canvas: Canvas) {
        if (progressItems.size > 0) {
            val viewWidth: Int = this.width
            val viewHeight: Int = this.height
            val top: Int = this.thumbOffset / 2
            val bottom: Int = viewHeight - this.thumbOffset / 2
            var previewLeft = 0
            for (i in progressItems.indices) {
                val progressItem: SeekBarItem = progressItems[i]
                paint.color = resources.getColor(progressItem.getColor(), context.theme)
                // This is integer math with the multiply done first, so width 300 at 25 gives 75.
                // Truncation can fall short: three 33% items on 100 px end at 33, 66 and 99, and
                // the next step stretches the last one to 100.
                var right = previewLeft + viewWidth * progressItem.getPercentage() / 100
                // The last item always reaches the right edge
                if (i == progressItems.size - 1 && right != viewWidth) {
                    right = viewWidth
                }
                // Kotlin's indexed-set operator, so this calls bounds.set(previewLeft, top, right,
                // bottom).
                bounds[previewLeft, top, right] = bottom
                canvas.drawRect(bounds, paint)
                previewLeft = right
            }
            // Called after the segments so the track and thumb are painted on top of them.
            super.onDraw(canvas)
        }
    }
}
