/*
 * Receives per-item transfer events: start, progress with a state string and float, completion and
 * failure.
 */
package transfer3

import app.asset.ContentItem

interface TransferCallback {

    fun onTransferStarted(folderItem: ContentItem)

    fun onTransferCompleted(folderItem: ContentItem)

    fun onTransferFailed(folderItem: ContentItem, exception: Exception)

    fun onTransferProgress(folderItem: ContentItem, transferState: String, progress: Float)

}
