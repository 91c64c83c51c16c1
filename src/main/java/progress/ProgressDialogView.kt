/*
 * View contract for showing, hiding and reporting errors from a progress dialog.
 */
package progress

import com.bridato.syncdrive.android.model.ModelException

interface ProgressDialogView {
    fun showError(error: ModelException)

    fun dismissProgressDialog()

    fun displayProgressDialog()
}
