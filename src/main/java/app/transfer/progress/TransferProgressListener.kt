/*
 * Reports a tracker's progress with an ETA, or an error naming an optional item.
 */
package app.transfer.progress

import app.transfer3.TransferTracker

interface TransferProgressListener {

    fun onTransferProgress(transferTracker: TransferTracker,
                           progress: Int,
                           eta: Long)

    fun onTransferError(transferTracker: TransferTracker,
                        item: String?)
}
