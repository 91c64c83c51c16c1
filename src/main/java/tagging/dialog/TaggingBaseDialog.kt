/*
 * Base for the tagging dialogs: supplies a fresh AlertDialog builder on the host activity and
 * calls the releaseResources() hook once the view is destroyed.
 */
package tagging.dialog

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

internal open class TaggingBaseDialog : DialogFragment() {

    @get:JvmName("createDialogBuilder")
    val createDialogBuilder: AlertDialog.Builder
        get() = AlertDialog.Builder(
            requireActivity()
        )

    open fun releaseResources() {
        // empty
    }

    override fun onDestroyView() {
        super.onDestroyView()

        releaseResources()
    }
}
