package app.description3

import app.deeplink.DescriptionCallback
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem
import transfer.BundleTask

/**
 * No-op callback that ignores selection, load and removal events.
 */
class EmptyActionListener : DescriptionCallback {
    override fun onSelectionChanged(action: BundleTask) {
    }

    override fun onItemsLoaded(madePrivateItems: List<DescriptionItem>) {

    }

    override fun onItemRemoved(action: BundleTask) {

    }
}
