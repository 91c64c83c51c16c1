/*
 * Handles photo and video scanner events. onItemFailed turns each scanned item whose file_status
 * is PENDING into a PICTURE or MOVIE description and passes it, with a matching media type, to the
 * MediaUpdateListener, then marks it UNKNOWN so it is reported once. The other callbacks only log,
 * and TAG is public because MusicAssetObserver logs under it.
 */
package com.minonia.android.assetscanner.integration

import app.assets.LatestMediaObserver
import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.assetscanner.loader.LatestMediaLoader
import app.transfer.events.TransferEventListener
import javax.inject.Provider
import media.description.Analytics2

class PhotoVideoObserver(
    private val mediaUpdateListenerProvider: Provider<MediaUpdateListener>,
    private val log: Logger,
    private val assetScannerUtil: Analytics2
) : TransferEventListener {

    // the listener creates new description item if media store has a new media item
    override fun onItemFailed(assetScanner: LatestMediaObserver) {
        log.debug(TAG, "scan completed")
        val itemQuery = ListQueryDto()
        // One slim query is reused for all items; only typeOfItem changes, and it is set again
        // before each description is built.
        itemQuery.queryDensity = ListQueryDto.QueryDensity.SLIM_QUERY

        val loadedCount = assetScanner.count

        for (i in 0 until loadedCount) {
            try {
                // A null item or null description skips to the next index without touching
                // file_status, leaving it PENDING; exceptions are caught for each item, so the
                // rest still run.
                val item = assetScanner.getItem(i) ?: continue
                val fileStatus = assetScannerUtil.getAttributeValue(item.attributes, "file_status")

                if ("PENDING" == fileStatus) {
                    // data class 32 is a photo, anything else is treated as a video
                    itemQuery.typeOfItem =
                        if (32L == item.dataClassType) "PICTURE" else "MOVIE"
                    val description = assetScannerUtil.createDescriptionItem(itemQuery, item) ?: continue
                    // Repeats the data class test, so the media type always agrees with
                    // typeOfItem: 32 gives PICTURE, any other value VIDEO.
                    val mediaType = if (32L == item.dataClassType) LatestMediaLoader.MediaType.PICTURE else LatestMediaLoader.MediaType.VIDEO
                    // The status is reset before notifying, so if the listener throws, the item is
                    // already no longer PENDING; the catch below then logs and the loop continues.
                    item.attributes.filter { "file_status" == it.name }.forEach { it.value = "UNKNOWN" }

                    log.error(TAG, "scan completed,new insert ")
                    mediaUpdateListenerProvider.get().onMediaUpdated(mediaType, description)
                }
            } catch (ex: Exception) {
                log.error(TAG, "Exception while executing scanCompleted method , count > 0: ", ex)
            }
        }
    }

    override fun onItemProgress(assetScanner: LatestMediaObserver, l: Long) {
        log.error(TAG, "scanFailed", l)
    }

    override fun onItemDeleted(assetScanner: LatestMediaObserver) {
        log.debug(TAG, "Scan Started")
    }

    companion object {

        val TAG: String = PhotoVideoObserver::class.java.simpleName
    }
}
