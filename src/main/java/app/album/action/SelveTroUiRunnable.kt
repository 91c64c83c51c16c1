package app.album.action

import android.app.Dialog
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem
import transfer.BundleTaskListener

/**
 * Carries everything onSelveTroComplete needs, so the completion handling runs on the UI thread
 * from the successful network callback.
 */
class SelveTroUiRunnable(
    val selveTroAction: SelveTroFileAction,
    val delayedDismiss: Boolean,
    val fileActionListener: BundleTaskListener,
    val progressBar: Dialog,
    val addOperation: Boolean,
    val descriptionItemsList: List<DescriptionItem>,
) : Runnable {

    override fun run() {
        selveTroAction.getLog().debug("SelveTroFileAction", "performSelveTro is successful")
        selveTroAction.onSelveTroComplete(
            delayedDismiss,
            fileActionListener,
            progressBar,
            addOperation,
            descriptionItemsList,
        )
    }
}
