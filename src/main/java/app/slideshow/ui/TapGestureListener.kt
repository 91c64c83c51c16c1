/*
 * Forwards each confirmed single tap to the optional TapListener and always reports it as
 * consumed.
 */
package app.slideshow.ui

import android.view.GestureDetector
import android.view.MotionEvent

internal class TapGestureListener(private val listener: TapListener?) : GestureDetector.SimpleOnGestureListener() {

    override fun onSingleTapConfirmed(event: MotionEvent): Boolean {
        listener?.onTap()
        return true
    }
}
