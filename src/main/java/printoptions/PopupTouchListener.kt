/*
 * Consumes every touch on the popup's content view and dismisses the fragment's popup window if it
 * is showing.
 */
package printoptions

import android.view.MotionEvent
import android.view.View

internal class PopupTouchListener(val fragment: PrintOptionsFragment): View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (fragment.popupWindow.isShowing) {
            fragment.popupWindow.dismiss()
            return true
        }
        return true
    }
}
