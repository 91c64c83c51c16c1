package ly.img.android.lannovo.utils

import android.graphics.Rect
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min

/** Helpers for view rects. */
object RectUtils {

    /**
     * Cuts the vertical span [top]..[bottom] (e.g. a bar lifted above the soft keyboard) out of the
     * visible [rect]: a span in the lower half ends the rect above it, one in the upper half starts
     * it below; a span outside the rect changes nothing.
     */
    @JvmStatic
    fun excludeVerticalSpan(rect: Rect, top: Float, bottom: Float) {
        if (bottom <= rect.top || top >= rect.bottom) return
        if ((top + bottom) / 2f > rect.exactCenterY()) {
            rect.bottom = min(rect.bottom, floor(top).toInt())
        } else {
            rect.top = max(rect.top, ceil(bottom).toInt())
        }
    }
}
