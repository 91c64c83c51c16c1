/*
 * Reacts to music scanner events. onItemFailed turns each scanned item whose file_status is
 * PENDING into a SONG description and hands it to the MediaUpdateListener, then sets the status to
 * UNKNOWN so a later pass does not report it again. The listener is fetched from the Provider for
 * each item.
 */
package com.minonia.android.assetscanner.integration

import app.assets.LatestMediaObserver
import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.assetscanner.loader.LatestMediaLoader
import app.transfer.events.TransferEventListener
import javax.inject.Provider
import media.description.Analytics2

class MusicAssetObserver(
    private val mediaUpdateListenerProvider: Provider<MediaUpdateListener>,
    private val log: Logger,
    private val assetScannerUtil: Analytics2
) : TransferEventListener {

    override fun onItemDeleted(assetScanner: LatestMediaObserver) {
        log.debug(TAG, "Scan Started")
    }

    override fun onItemProgress(assetScanner: LatestMediaObserver, l: Long) {
        log.error(TAG, l.toString(), l)
    }

    // turns scanned items still marked as pending into description items and notifies the listener
    override fun onItemFailed(assetScanner: LatestMediaObserver) {
        log.debug(TAG, "scan completed")
        val itemQuery = ListQueryDto()

        val loadedCount = assetScanner.count
        // There is no per-item catch here, so an exception on one item ends the loop and leaves
        // the method.
        for (i in 0 until loadedCount) {
            // A null item, or a null description from the line below, skips the item before its
            // status is reset, so it stays PENDING and is tried again on the next call.
            val item = assetScanner.getItem(i) ?: continue
            val fileStatus = assetScannerUtil.getAttributeValue(item.attributes, "file_status")
            if ("PENDING" == fileStatus) {
                itemQuery.typeOfItem = "SONG"
                val description = assetScannerUtil.createDescriptionItem(itemQuery, item) ?: continue
                item.attributes.filter { "file_status" == it.name }.forEach { it.value = "UNKNOWN" }

                log.debug(PhotoVideoObserver.TAG, "scan completed,new insert ")
                mediaUpdateListenerProvider.get().onMediaUpdated(LatestMediaLoader.MediaType.AUDIO, description)
            }
        }
    }

    companion object {
        private val TAG = MusicAssetObserver::class.java.simpleName
    }
}
