package printoptions

import android.view.ViewTreeObserver
import android.widget.RelativeLayout

/**
 * One-shot listener that sets the arrow's left margin to the menu item position while keeping its
 * top margin.
 */
class ArrowLayoutListener(val fragment: PrintOptionsFragment): ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val arrowView = fragment.getArrowView()

        // Remove the listener
        fragment.getArrowView().viewTreeObserver.removeOnGlobalLayoutListener(this)

        // Calculate the offset needed for the arrow to be aligned with the print
        // menu button above
        val layoutParams = RelativeLayout.LayoutParams(arrowView.width, arrowView.height)

        // Find arrow top margin
        val menuTopMargin = (arrowView.layoutParams as RelativeLayout.LayoutParams).topMargin

        fragment.log.d(PrintOptionsFragment.LOG_TAG, "Positioning arrow view, x = ${fragment.menuItemPosition}")
        // Right and bottom margins are reset to zero by the new params.
        layoutParams.setMargins(fragment.menuItemPosition, menuTopMargin, 0, 0)

        arrowView.layoutParams = layoutParams
    }
}
