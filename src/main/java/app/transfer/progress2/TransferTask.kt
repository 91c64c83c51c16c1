/*
 * Exposes the tracker behind a transfer, starts the transfer and registers listeners for its
 * callbacks.
 */
package app.transfer.progress2

import app.transfer3.TransferTracker

interface TransferTask {
    fun getRequest(): TransferTracker
    fun start()
    fun addListener(listener: TransferListener)
}
