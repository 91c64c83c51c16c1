/*
 * Declares callbacks for progress display, upload outcome, errors, view updates and refresh
 * requests.
 */
package app.callback7

interface PrivateFolderViewable {
    fun showProgress()
    fun dismissProgress()
    fun onUploadSuccess()
    fun showUploadError()
    fun showError()
    fun updateView()
    fun onRefreshRequested()

}
