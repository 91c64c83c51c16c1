/*
 * Extends the dialog contract with position, progress-value and completion callbacks.
 */
package progress

interface SyncProgressView : ProgressDialogView {
    fun updateProgress(totalCount: Int, currentPosition: Int)

    fun onComplete()

    fun showProgress(progress: Int)
}
