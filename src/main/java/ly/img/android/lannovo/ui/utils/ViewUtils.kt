package ly.img.android.lannovo.ui.utils

import android.annotation.SuppressLint
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import ly.img.android.lannovo.backend.model.chunk.RectRecycler

object ViewUtils {

    /**
     * Shared scratch buffer for screen locations; calls must stay on one thread, normally the UI
     * thread.
     */
    private val ARRAY2 = IntArray(2)

    /**
     * Call your block on each child and sub child element
     *
     * @receiver is the parent view
     * @param block is a method that will be called on each child
     */
    fun View.eachChild(recursive : Boolean = true, block: (View) -> Unit) {
        if(this is ViewGroup) {
            var i = 0
            val count = childCount
            while (i < count) {
                val childAt = getChildAt(i)
                block(childAt)
                // Recursion passes only the block, so nested levels always use the default
                // recursive mode.
                if(recursive) childAt.eachChild(block = block)
                i++
            }
        }
    }

    /**
     * Returns the y position of the view on the screen.
     *
     * @param view is the view you want the y position
     */
    @JvmStatic
    fun getViewTopOnScreen(view : View?): Float {
        return if (view != null) {
            view.getLocationOnScreen(ARRAY2)
            // Subtracts the translation so the result is the layout position without animation
            // offset.
            ARRAY2[1] - view.translationY
        } else {
            0f
        }
    }

    /**
     * Returns the rect that contains the visible view on screen.
     * The test is limited to the window, so it do not consider any overlap of windows.
     *
     * @param view is the view you want to visible position
     */
    @SuppressLint("CheckResult")
    @JvmStatic
    fun getVisibleScreenRect(view: View) : Rect {
        view.getLocationOnScreen(ARRAY2)

        // The result is obtained from RectRecycler and handed to the caller.
        val viewPos = RectRecycler.obtainWithBounds(ARRAY2[0], ARRAY2[1], ARRAY2[0] + view.width, ARRAY2[1] + view.height)
        val containerRect = RectRecycler.obtainEmpty()
        view.getWindowVisibleDisplayFrame(containerRect)
        // The intersect result is ignored; when there is no overlap, viewPos keeps the view
        // bounds.
        viewPos.intersect(containerRect)
        RectRecycler.recycle(containerRect)

        return viewPos
    }

    /**
     * Search a view id in the parent of this view.
     *
     * @return The view or null.
     */
    fun View.findViewByIdInParent(viewId: Int): View? {
        val parent = this.parent as? View
        return if (parent != null) {
            // Searches the parent's whole subtree, then climbs further up until a match is found
            // or there is no parent View.
            parent.findViewById<View>(viewId) ?: if(parent !== this) parent.findViewByIdInParent(viewId) else null
        } else null
    }
}
