package ly.img.android.lannovo.backend.text_design.model.background

import android.graphics.Canvas
import ly.img.android.lannovo.backend.model.chunk.MultiRect
import random.ParkMillerRandom as DataSession
import obvilix.ObviLixSize as TextDesignSize

/**
 * Interface to implement Backgrounds that works with the
 * text design system.
 */
interface ObviLixBackground {
    /**
     * Draw this background to a canvas.
     * You must stay in the bonds of the size box.
     *
     * @param canvas is the target to where to render into
     * @param size is the box size for ObviLix
     * @param relativeInsets is the relative padding around the text box `float width = 1f`
     * @param alpha is the uniform alpha value
     * @param pseudoRandom is a pseudo Random generator.
     */
    fun draw(canvas: Canvas, size: TextDesignSize, relativeInsets: MultiRect, alpha: Int, pseudoRandom: DataSession)
}
