/*
 * Draws a circular avatar. When a profile has both names, it shows a colored disc with white
 * initials through an inner drawable; otherwise it shows a bundled avatar image. Both constructors
 * run initAttributes and then init, and init must finish before measuring or drawing because the
 * clip rectangle, path and paints are created there. onMeasure sizes the rectangle that onDraw
 * uses to fill a disc and clip the image to it. setUserProfile sets the colors, initials and text
 * size that the inner drawable reads each time it draws.
 */
package com.minonia.android.userprofileux.customview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatImageView

import com.minonia.syncdrive.btcloud.R

import app.resources.ResourceIds
import app.userprofile3.ProfileDisplayModel

import kotlin.math.max
import kotlin.math.roundToInt

open class CircleImageView : AppCompatImageView {

    /**
     * Size in scaled pixels. Both init and setUserProfile multiply it by scaledDensity, so the
     * default 20 on a device with scaledDensity 2 gives 40 px text.
     */
    private var textSize = 20f
    lateinit var paint: Paint
    lateinit var textPaint: TextPaint
    lateinit var initials: String
    lateinit var avatarDrawable: Drawable

    private lateinit var rectF: RectF
    private lateinit var clipPath: Path

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initAttributes(attrs)
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initAttributes(attrs)
        init()
    }

    /**
     * Open so subclasses can read their own attributes; here the typed array is recycled without
     * reading any value.
     */
    open fun initAttributes(attrs: AttributeSet) {
        context.theme.obtainStyledAttributes(attrs, ResourceIds.ids, 0, 0).apply {
            recycle()
        }
    }

    open fun init() {
        rectF = RectF()
        clipPath = Path()

        val diameter = context.resources.getDimensionPixelSize(R.dimen.profile_image_dimension)
        val density = context.resources.displayMetrics.density

        paint = Paint(Paint.ANTI_ALIAS_FLAG)

        textPaint = TextPaint(TextPaint.ANTI_ALIAS_FLAG)
        val scaledDensity = context.resources.displayMetrics.scaledDensity
        val textSizePixels = textSize * scaledDensity
        textPaint.textSize = textSizePixels
    }

    /**
     * Initials take the upper-cased first character of each name, so "ada" and "lovelace" give
     * "AL". If either name is empty, the paint colors and initials keep their previous values and
     * only the fallback image is set.
     */
    internal fun setUserProfile(userProfile: ProfileDisplayModel) {
        if (userProfile.firstName.isNotEmpty() && userProfile.lastName.isNotEmpty()) {
            textPaint.color = Color.WHITE
            paint.color = userProfile.textColor
            initials = "${userProfile.firstName.first().uppercaseChar()}${userProfile.lastName.first().uppercaseChar()}"
            textSize = userProfile.textSize
            textPaint.textSize = textSize * context.resources.displayMetrics.scaledDensity

            // CircleDrawable reads paint, textPaint and initials from this view on every draw, so
            // it is created only after initials has been assigned.
            avatarDrawable = CircleDrawable()
            setImageDrawable(avatarDrawable)
            invalidate()
        } else {
            setImageResource(R.drawable.asset_avatar)
        }
    }
    
    /**
     * Fills the disc with paint first, then clips so that the drawable drawn by super stays inside
     * the same circle.
     */
    public override fun onDraw(canvas: Canvas) {
        canvas.drawCircle(
            rectF.centerX(),
            rectF.centerY(),
            rectF.height() / 2,
            paint
        )

        clipPath.addCircle(
            rectF.centerX(),
            rectF.centerY(),
            rectF.height() / 2,
            Path.Direction.CW
        )

        canvas.clipPath(clipPath)

        super.onDraw(canvas)
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Uses the sizes from the measure specs rather than the measured dimensions, so the disc
        // follows the size the parent offers.
        val width = widthMeasureSpec.let { View.MeasureSpec.getSize(it) }
        val height = heightMeasureSpec.let { View.MeasureSpec.getSize(it) }
        rectF.set(0f, 0f, width.toFloat(), height.toFloat())
    }

    inner class CircleDrawable : Drawable() {
        override fun draw(canvas: Canvas) {
            val centerX = (bounds.width() * 0.5f).roundToInt()
            val centerY = (bounds.height() * 0.5f).roundToInt()

            val paint = paint
            val textPaint = textPaint

            val initials = initials
            // For 100 by 100 bounds, text 60 px wide and an ascent of -40, the center is (50, 50)
            // and the text starts at x 20. Its baseline sits 16 px below the center, at y 66, and
            // the radius is max(50, 15) = 50.
            val halfTextWidth = textPaint.measureText(initials) * 0.5f
            // Ascent is negative, so the factor -0.4 gives a positive offset that lowers the
            // baseline and roughly centers capitals vertically.
            val textHeight = textPaint.fontMetrics.ascent * -0.4f

            val radius = max(bounds.height() / 2f, halfTextWidth / 2)
            canvas.drawCircle(
                centerX.toFloat(),
                centerY.toFloat(),
                radius,
                paint
            )

            canvas.drawText(
                initials,
                centerX - halfTextWidth,
                centerY + textHeight,
                textPaint
            )
        }

        /**
         * Alpha and color filter requests are ignored, and opacity is reported as unknown.
         */
        override fun setAlpha(alpha: Int) = Unit

        override fun setColorFilter(colorFilter: ColorFilter?) = Unit

        override fun getOpacity(): Int = PixelFormat.UNKNOWN
    }
}
