/*
 * Defers a result toast to run later, for example on the UI thread. Each constructor records which
 * kind of owner it received and the success flag. run() then either hands both to
 * DownloadFileAction.showResultToast or shows a short trash-can message through the activity's
 * toast helper.
 */
package app.backup.di

import android.widget.Toast
import com.minonia.android.trash.ui.view.TrashCanActivity
import com.minonia.syncdrive.btcloud.R

class TrashActionRunnable : Runnable {

    private val mType: TrashActionRunnable.Type
    private val mResultContainer: Any
    private val mSuccess: Boolean

    constructor(resultContainer: DownloadFileAction, success: Boolean) {
        mType = TrashActionRunnable.Type.DOWNLOAD_FILE_ACTION
        mResultContainer = resultContainer
        mSuccess = success
    }

    constructor(success: Boolean, resultContainer: TrashCanActivity) {
        mType = TrashActionRunnable.Type.TRASH_CAN_ACTIVITY
        mResultContainer = resultContainer
        mSuccess = success
    }

    override fun run() {
        // Branches on the enum ordinal: 0 is DOWNLOAD_FILE_ACTION and anything else
        // TRASH_CAN_ACTIVITY, so reordering Type would swap the branches.
        when (mType.ordinal) {
            0 -> DownloadFileAction.showResultToast(mResultContainer as DownloadFileAction, mSuccess)
            else -> {
                with((mResultContainer as TrashCanActivity).toastHelper) {
                    // The flag picks the permanently-deleted message when true and the restored
                    // message when false.
                    if (mSuccess) {
                        makeToastWithResId(R.string.file_action_permanently_deleted, Toast.LENGTH_SHORT)
                    } else {
                        makeToastWithResId(R.string.file_action_restored, Toast.LENGTH_SHORT)
                    }
                }.show()
            }
        }
    }

    private enum class Type {
        DOWNLOAD_FILE_ACTION, TRASH_CAN_ACTIVITY
    }
}
