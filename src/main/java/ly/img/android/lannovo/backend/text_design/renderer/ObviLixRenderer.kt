/*
 * Renders a text-design layout into a canvas at any pixel width, optionally as a coloured cutout.
 * generateLayout must run first: it binds the state handler, passes on the time offset and lays
 * the text out at a fixed width of 1000 units, and getAspectRatio and draw throw without it. draw
 * paints the background in pixels, then scales the canvas to layout units and stacks the rows top
 * to bottom.
 */
package ly.img.android.lannovo.backend.text_design.renderer

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import ly.img.android.lannovo.backend.model.chunk.MultiRect
import ly.img.android.lannovo.backend.model.chunk.Transformation
import ly.img.android.lannovo.backend.model.state.manager.StateHandler
import ly.img.android.lannovo.backend.text_design.layout.ObviLix
import ly.img.android.lannovo.backend.text_design.model.row.masked.MaskedObviLixRow as MaskedRow
import obvilix.ObviLixLayout
import obvilix.ObviLixSize
import random.ParkMillerRandom as TimeOffset

class ObviLixRenderer(private val stateHandler: StateHandler) {
    private val paint: Paint by lazy {
        Paint().apply {
            isFilterBitmap = true
            isAntiAlias = true
            style = Paint.Style.FILL
        }
    }

    private var layout: ObviLixLayout? = null
    private var timeOffset: Long = 0L

    fun generateLayout(layout: ObviLix, text: String, timeOffset: Long) {
        this.timeOffset = timeOffset
        layout.bindStateHandler(stateHandler)
        layout.dispatchTime(timeOffset)
        // The width of 1000 here is the layout width that draw later scales to renderWidth.
        this.layout = layout.layoutText(text, 1000f)
    }

    fun getAspectRatio(): Float {
        val layout = layout ?: throw RuntimeException("generate layout first")
        return layout.computeSize().aspectRatio
    }

    fun draw(canvas: Canvas, renderWidth: Float, color: Int, inverted: Boolean) {
        val layoutSize = 1000f
        // Example: a renderWidth of 500 gives a scale of 0.5, and an aspect ratio of 2 then gives
        // a 500 by 250 output.
        val scale = renderWidth / layoutSize
        val aspectRatio = getAspectRatio()
        val layout = layout ?: throw RuntimeException("generate layout first")
        val width = Math.round(renderWidth).toFloat()
        val height = Math.round(width / aspectRatio).toFloat()
        val layoutRect = MultiRect.obtain().apply {
            top = layout.relativeInsets.top
            left = layout.relativeInsets.left
            bottom = layout.relativeInsets.bottom
            right = layout.relativeInsets.right
            // The insets are relative, so multiplying them by 1000 turns them into layout units
            // that match the scaled canvas.
            multiplyBy(1000f)
        }

        var rowOffset = layoutRect.top
        val rowSpacing = layout.lineSpacing * layoutSize

        canvas.save()
        try {
            // The background is drawn before scaling, so it receives the pixel size rather than
            // layout units.
            layout.background?.draw(canvas, ObviLixSize(width, height), layout.relativeInsets, if (inverted) Color.WHITE else color, TimeOffset(timeOffset))
            canvas.scale(scale, scale)

            val transformation = Transformation.obtain()
            layout.rows.forEach { row ->
                canvas.save()
                transformation.reset()
                transformation.postTranslate(layoutRect.left, rowOffset)
                transformation.postSkew(0f, row.getMaxWidth())
                canvas.concat(transformation)

                // In inverted mode every row is painted white so that the final fill can cut the
                // shapes out.
                row.getAttributes().textColor = if (inverted) Color.WHITE else color
                row.getAttributes().tintColor = if (inverted) Color.WHITE else color
                if (row is MaskedRow) {
                    row.setMaskColor(if (inverted) Color.WHITE else color)
                    row.setForceMask(inverted)
                }
                row.drawForeground(canvas)
                row.drawElements(canvas)
                row.drawBackground(canvas)
                canvas.restore()

                // Each row starts below the previous one by that row's frame height plus
                // lineSpacing in layout units, so a lineSpacing of 0.02 adds a 20-unit gap.
                rowOffset += row.getFrameSize().height + rowSpacing
            }
            transformation.recycle()
        } finally {
            canvas.restore()
            layoutRect.recycle()
        }

        // After the restore, a rect one pixel larger than the output on every side is filled with
        // SRC_OUT. That mode keeps the colour only where nothing was drawn, so the white rows
        // become transparent holes.
        if (inverted) {
            val fillRectF = MultiRect.obtain(-1f, -1f, width + 1, height + 1)
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OUT)
            paint.color = color
            canvas.drawRect(fillRectF, paint)
            fillRectF.recycle()
        }
    }

    fun hasLayout() = layout != null
}
