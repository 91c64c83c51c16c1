/*
 * Callbacks for description-list events: items deleted, and an action on a BundleTask that
 * succeeded or failed.
 */
package app.deeplink

import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem
import transfer.BundleTask

interface DescriptionCallback {

    fun onItemsDeleted(o: List<DescriptionItem>)

    fun onActionPerformed(item: BundleTask)

    fun onActionError(bundleTask: BundleTask)
}
