/*
 * Video grid holder whose image sizes itself to its content instead of using the layout's
 * dimensions.
 */
package app.search.ui

import android.view.View
import android.view.ViewGroup

class WrappedGridViewHolder(
    rootView: View
) : GridVideoViewHolder(rootView) {

    val container: View = rootView

    /**
     * Runs after the superclass has found image, changing its existing layout params once per
     * holder.
     */
    init {
        image.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        image.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
    }
}
