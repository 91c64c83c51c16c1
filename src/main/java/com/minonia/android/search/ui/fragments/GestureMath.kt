package com.minonia.android.search.ui.fragments

import ly.img.android.lannovo.utils.TouchEvent
import ly.img.android.lannovo.utils.VectorUtils

/**
 * Gesture measures the editor's layers take from a touch difference (written for TextGlLayer, which
 * imports it from this package).
 */
object GestureMath {

    /**
     * How much farther the gesture's center is from the point (x, y) now than it was at the start
     * of the gesture; negative when it came closer.
     */
    @JvmStatic
    fun distanceChange(transform: TouchEvent.TouchTransform, x: Float, y: Float): Float {
        val startX = transform.x - transform.translateX
        val startY = transform.y - transform.translateY
        return transform.distanceTo(x, y) - VectorUtils.distance(startX, startY, x, y)
    }
}
