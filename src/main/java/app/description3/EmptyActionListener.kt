/*
 * Implements DescriptionCallback with bodies that do nothing, so action errors, deletions and
 * performed actions are all ignored.
 */
package app.description3

import app.deeplink.DescriptionCallback
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem
import transfer.BundleTask

class EmptyActionListener : DescriptionCallback {
    override fun onActionError(action: BundleTask) {
    }

    override fun onItemsDeleted(madePrivateItems: List<DescriptionItem>) {

    }

    override fun onActionPerformed(action: BundleTask) {

    }
}
