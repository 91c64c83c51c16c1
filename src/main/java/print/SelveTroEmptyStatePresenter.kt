/*
 * Presents the empty state of the SelveTro screen: construction initializes the view, and a
 * select-photos click is logged and then handed to the Navigator so it opens its screen from the
 * clicked view's activity.
 */
package print

import android.app.Activity
import android.view.View
import app.shared.contracts.Navigator
import com.minonia.android.util.Logger
import selvetro.ui.SelveTroEmptyStateContract
import selvetro.ui.SelveTroEmptyStateFragment

class SelveTroEmptyStatePresenter(
        selveTroEmptyStateView: SelveTroEmptyStateContract,
        private val log: Logger, private val galleryPicker: Navigator) {

    /**
     * The view must be a SelveTroEmptyStateFragment, or construction throws ClassCastException.
     */
    init {
        (selveTroEmptyStateView as SelveTroEmptyStateFragment).initView()
    }

    fun onSelectPhotosClick(view: View?) {
        log.debug("a", "onSelectPhotosButtonClick")
        // A null view is logged but opens nothing.
        if (view != null) {
            // Throws ClassCastException when the view's context is not an Activity.
            galleryPicker.openScreen(view.context as Activity)
        }
    }

}
