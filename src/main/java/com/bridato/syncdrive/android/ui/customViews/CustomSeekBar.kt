/*
 * Draws a SeekBar whose track is split into coloured horizontal blocks, one per ProgressItem, with
 * the normal bar and thumb painted over them. Callers pass the list through setProgressItems.
 * onDraw walks the list from left to right, turns each item's percentage into a pixel width, and
 * starts each block where the previous one ended. With an empty list onDraw paints nothing at all,
 * not even the SeekBar itself.
 */
package com.bridato.syncdrive.android.ui.customViews

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.widget.SeekBar

@SuppressLint("AppCompatCustomView")
class CustomSeekBar : SeekBar {

    private lateinit var progressItems:ArrayList<ProgressItem>
    private val mPaint:Paint
    private val mBounds: Rect

    constructor(context: Context): super(context) {
        progressItems = ArrayList()
        mPaint = Paint()
        mBounds = Rect()
    }

    constructor(context: Context, attrs: AttributeSet?): super(context,attrs) {
        progressItems = ArrayList()
        mPaint = Paint()
        mBounds = Rect()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int): super(context,attrs,defStyle) {
        progressItems = ArrayList()
        mPaint = Paint()
        mBounds = Rect()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int, defStyleRes: Int): super(context,attrs,defStyle,defStyleRes) {
        progressItems = ArrayList()
        mPaint = Paint()
        mBounds = Rect()
    }

    fun setProgressItems(progressItemsList:ArrayList<ProgressItem>) {
        // Only the reference is kept and no invalidate is requested, so the new blocks appear on
        // the next redraw, and later changes to the caller's list show up too.
        progressItems = progressItemsList
    }

    public override fun onDraw(canvas:Canvas) {

        if(progressItems.size>0) {
            val width = getWidth()
            val height = getHeight()

            val thumbOffset = getThumbOffset()
            var lastProgressX = 0
            var progressItem:ProgressItem
            for(i in 0 until progressItems.size step 1) {
                progressItem = progressItems.get(i)
                mPaint.setColor(resources.getColor(progressItem.colorResId))
                // Integer arithmetic multiplies before dividing, so 33 percent of a width of 250
                // gives 8250/100 = 82 pixels, and rounding losses pile up toward the right end.
                val progressItemWidth = progressItem.progressPercentage * width/100
                var progressX = lastProgressX + progressItemWidth

                // The last segment always reaches the right edge
                if (i==progressItems.size-1 && progressX!=width) {
                    progressX = width
                }
                // The top and bottom are each inset by half the thumb offset, so the blocks are
                // thinner than the view.
                mBounds.set(lastProgressX,thumbOffset/2,progressX,height-thumbOffset/2)
                canvas.drawRect(mBounds,mPaint)
                lastProgressX = progressX
            }
            // The SeekBar is drawn after the blocks so its progress and thumb sit on top of them.
            super.onDraw(canvas)

        }
    }
}
