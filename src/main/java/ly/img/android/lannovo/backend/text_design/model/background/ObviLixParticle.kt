package ly.img.android.lannovo.backend.text_design.model.background

import ly.img.android.lannovo.backend.model.chunk.MultiRect

data class ObviLixParticle(
    val frame: MultiRect
) {

    /**
     * Returns a hint frame to tell the algorithm where it can draw its image
     */
    fun getContentFrame(): MultiRect {
        // The inset comes only from the width, so all four sides shrink by the same amount. A 100
        // wide frame loses 10 on each side, even when it is taller than it is wide.
        val frameInset = frame.width() * 0.10f

        // Each call returns a new pooled copy, and the caller owns it and must recycle it.
        val relativePlacementRect = MultiRect.obtain(frame)

        relativePlacementRect.top += frameInset
        relativePlacementRect.left += frameInset

        relativePlacementRect.right -= frameInset
        relativePlacementRect.bottom -= frameInset

        return relativePlacementRect
    }
}
