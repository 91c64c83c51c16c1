/*
 * Scanner for songs. A full reload queries LocalDocumentScanner with item type "SONG" and the
 * current filters, and media-table callbacks keep the list current between reloads. An AUDIO
 * insert that passes the filters is flagged, marked pending and appended, while an AUDIO delete
 * forces a full reload.
 */
package com.minonia.mobilecomponents.android.assetscanner.manager

import android.content.Context
import cloud.zalneren.AssetFolderItem
import app.assets.LatestMediaStore
import com.minonia.mobilecomponents.android.assetscanner.loader.LatestMediaLoader.MediaType
import com.minonia.mobilecomponents.android.assetscanner.model.ListQueryDto
import app.localscan.LocalDocumentScanner
import app.media2.MediaTableObserver.MediaTableCallback
import app.di.singleton2.ScannerObserverList

class MusicAssetScanner(assetObserverStore: ScannerObserverList,
                        context: Context,
                        musicHandlerThreadFactory: AssetScannerFactory,
                        private val localDescriptionItemsUtils: LocalDocumentScanner,
                        private val assetScannerConfigurable: LatestMediaStore) :
    AssetScanner(assetObserverStore),
    MediaTableCallback {

    init {
        // Starts the factory's scanner named "music" during construction; this class keeps no
        // reference to it.
        musicHandlerThreadFactory.createScanner("music").start()
    }

    override fun loadItems(): List<AssetFolderItem> {
        val queryDto = ListQueryDto()
        queryDto.typeOfItem = "SONG"
        return localDescriptionItemsUtils.loadDescriptionItems(queryDto, getFilters())
    }

    override fun onInsert(mediaType: MediaType, assetFolderItem: AssetFolderItem) {
        // Only AUDIO events are handled; other media types are ignored.
        if (MediaType.AUDIO == mediaType && isMatchingFilter(assetFolderItem)) {
            // music asset type flag
            assetFolderItem.addFlags(16L)
            // New items are marked PENDING before they are appended and the store is notified.
            assetFolderItem["file_status"] = "PENDING"
            add(assetFolderItem)
        }
    }

    override fun onDelete(mediaType: MediaType) {
        if (MediaType.AUDIO == mediaType) {
            // Sets ready so the following reload is not skipped. The empty callback discards the
            // reload's outcome, including any error.
            notifyCompleted()
            setOnLoadedCallback { aBoolean, throwable -> }
        }
    }
}
