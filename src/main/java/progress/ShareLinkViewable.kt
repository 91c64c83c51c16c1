package progress

import com.bridato.syncdrive.android.model.ModelException

/**
 * The screen a share link is made from: it shows progress while the link is created and the
 * error when that fails.
 */
interface ShareLinkViewable {
    fun displayProgressDialog()
    fun dismissProgressDialog()
    fun onShareError(exception: ModelException)

    fun showError(exception: ModelException) = onShareError(exception)
}
