/*
 * Maps DvtException codes raised during uploads onto actions on one UploadQueue;
 * UploadErrorHandlerFactory makes a handler for each queue.
 */
package upload

import app.asset.ContentItem
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.nornelin.exception.DvtException
import com.minonia.mobilecomponents.android.nornelin.upload.transport.UploadQueue
import transfer4.NorneLinManager

internal class UploadErrorHandler(
    private val uploadQueue: UploadQueue,
    private val dvtConfigurable: NorneLinManager,
    private val log: Logger
) {

    /**
     * Codes other than the three below are ignored.
     */
    fun handleDvtException(exception: DvtException, items: List<ContentItem>) {
        when (exception.code) {
            "err_user_quota_exceeded" -> {
                log.debug(TAG, "Quota exceeded while uploading")
                // An exceeded quota is reported to the queue through notifyLoginFailed.
                uploadQueue.notifyLoginFailed()
            }
            "err_cancel_queue" -> {
                log.debug(TAG, "Got ERR_CANCEL_QUEUE, Cancelling upload queue...")
                // Wi-Fi-only mode is switched on before the queue is cancelled.
                dvtConfigurable.setWifiOnly(true)
                uploadQueue.cancelAll()
            }
            "err_clear_progress_db" -> {
                // Clears stored progress for each item by its checksum; an empty list clears
                // nothing.
                for (folderItem in items) {
                    val checksum = folderItem.checksum
                    log.debug(TAG, "Clearing progress db for checksum : %s", checksum)
                    uploadQueue.clearProgress(checksum)
                }
            }
        }
    }


    interface UploadErrorHandlerFactory {
        fun create(queue: UploadQueue): UploadErrorHandler
    }

    companion object {
        private val TAG = UploadErrorHandler::class.simpleName
    }


}
