/*
 * Scanner for pictures and videos. A reload runs two LocalDocumentScanner queries, "PICTURE" then
 * "MOVIE", each with the current filters, and joins the results. Between reloads, a PICTURE or
 * VIDEO insert that passes the filters is appended with a type flag and pending status. A delete
 * of either type triggers a full reload and is then forwarded to an optional listener.
 */
package com.minonia.mobilecomponents.android.assetscanner.manager

import android.content.Context
import cloud.zalneren.AssetFolderItem
import com.minonia.mobilecomponents.android.assetscanner.loader.LatestMediaLoader.MediaType
import com.minonia.mobilecomponents.android.assetscanner.model.ListQueryDto
import app.localscan.LocalDocumentScanner
import app.media2.MediaTableObserver.MediaTableCallback
import app.di.singleton2.ScannerObserverList

class PhotoVideoAssetScanner(photoVideoAssetObserverStore: ScannerObserverList,
                             context: Context,
                             photoVideoHandlerThreadFactory: PhotoVideoScannerFactory,
                             private val localDescriptionItemsUtils: LocalDocumentScanner):
    AssetScanner(photoVideoAssetObserverStore), MediaTableCallback {

        /**
         * Optional extra receiver for delete events. It stays null until setOnMediaEventListener
         * is called, and inserts are never forwarded to it.
         */
        private var onMediaEventListener : MediaTableCallback? = null

    init {
        photoVideoHandlerThreadFactory.createScanner("photo-video").start()
    }

    /**
     * Locks this scanner while both queries run; the base reload already holds the same monitor
     * when it calls this, and the lock is reentrant.
     */
    @Synchronized
    override fun loadItems(): List<AssetFolderItem> {
        val photoQueryDto = ListQueryDto()
        photoQueryDto.typeOfItem = "PICTURE"
        val photo: List<AssetFolderItem> =
            localDescriptionItemsUtils.loadDescriptionItems(photoQueryDto, getFilters())
        val videoQueryDto = ListQueryDto()
        videoQueryDto.typeOfItem = "MOVIE"
        val video: List<AssetFolderItem> =
            localDescriptionItemsUtils.loadDescriptionItems(videoQueryDto, getFilters())
        // Photos come first: 3 photos and 2 videos give 5 items, with indices 0 to 2 being photos.
        return photo + video
    }

    override fun onInsert(mediaType: MediaType, assetFolderItem: AssetFolderItem) {
        if (mediaType == MediaType.PICTURE || mediaType == MediaType.VIDEO) {
            if (isMatchingFilter(assetFolderItem)) {
                // photo and video asset type flags
                assetFolderItem.addFlags(if (mediaType == MediaType.PICTURE) 32L else 64L)
                assetFolderItem["file_status"] = "PENDING"
                add(assetFolderItem)
            }
        }
    }

    override fun onDelete(mediaType: MediaType) {
        if (mediaType == MediaType.PICTURE || mediaType == MediaType.VIDEO) {
            // Sets ready so the reload runs and ignores its result. The listener is told only
            // after the reload returns.
            notifyCompleted()
            setOnLoadedCallback { aBoolean, throwable -> }
            onMediaEventListener?.onDelete(mediaType)
        }
    }

    /**
     * Replaces any earlier listener; only one is kept.
     */
    fun setOnMediaEventListener(onMediaEventListener: MediaTableCallback) {
        this.onMediaEventListener = onMediaEventListener
    }
}
