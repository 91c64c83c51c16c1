/*
 * Loads the scan-path album list and feeds it to an AlbumsView. onProgressChanged stores the view
 * and requests items 1 through 1000, sorted by version-created column in descending order.
 * DescriptionContainerCallback wraps each returned item in a ScanPathAlbumHeader that shares one
 * ImageLoader, appends it to albumHeaderContents, and posts the list to the view on the main
 * context. The view, item list and header list are mutable state shared by the request and its
 * callback. Headers are appended, not replaced, until onFinished clears them.
 */
package com.minonia.android.scanpathalbums.view

import endpoint.RemoteDataEndPoint as ScanPathAlbumsApi
import callbacks.AlbumsView
import callbacks.ImageLoader
import callbacks.ProgressListener
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionContainer
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.clientsync.datalayer.conn.dto.SortInfoDto
import com.minonia.mobilecomponents.android.clientsync.provider.VaultContract
import concurrency.ContextPool
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.callback5.AbstractListGuiCallback
import app.scanpath.ScanPathAlbumHeader
import javax.inject.Provider

class ScanPathAlbumsSources(val log: Logger, private val scanPathAlbums: VaultContract.ScanPathAlbumsTable,
                            private val provider: Provider<ScanPathAlbumsApi>,
                            private val scanPathAlbumsManagerApi: ImageLoader, contextPool: ContextPool) :
    ProgressListener, CoroutineScope {
    override val coroutineContext: CoroutineContext = contextPool.mainContext

    /**
     * Replaced on each request; while null, results are added to the list but never shown.
     */
    var view: AlbumsView? = null
    var descriptionItems: List<DescriptionItem> = emptyList()
    /**
     * setItems receives this list itself, so later appends and clear() act on the same instance.
     */
    val albumHeaderContents = ArrayList<ScanPathAlbumHeader>()

    companion object {
        // A one-element array, always read as LOG_TAG[0].
        private val LOG_TAG = arrayOf(ScanPathAlbumsSources::class.java.simpleName)
    }

    override fun onFinished() {
        albumHeaderContents.clear()
        descriptionItems = emptyList()
    }

    override fun onProgressChanged(albumsView: AlbumsView) {
        view = albumsView
        val queryDto = ListQueryDto().apply {
            sorting = SortInfoDto().also {
                it.field = scanPathAlbums.versionCreatedColumn
                it.sortType = "desc"
            }
            typeOfItem = "SCAN_PATH_ALBUMS_LIST"
            startItem = 1
            endItem = 1000
        }
        provider.get().getMyGalleryScanPathAlbums2(queryDto, DescriptionContainerCallback(log))
    }

    /**
     * An inner class, so it writes the enclosing instance's fields directly.
     */
    inner class DescriptionContainerCallback(log: Logger) : AbstractListGuiCallback<DescriptionContainer<DescriptionItem>>(log) {
        override fun onSuccess(response: DescriptionContainer<DescriptionItem>?) {
            // A null response fails this cast; orEmpty turns a null resultList into an empty list.
            val container = response as DescriptionContainer<DescriptionItem>
            descriptionItems = container.resultList.orEmpty()
            if (descriptionItems.isNotEmpty()) {
                descriptionItems.forEach { item: DescriptionItem ->
                    log.debug(LOG_TAG[0], "System attributes: %s", item.getSystemAttributes())
                    // Headers are added after any left from an earlier response.
                    albumHeaderContents.add(ScanPathAlbumHeader(scanPathAlbumsManagerApi, item))
                }
                launch(coroutineContext) {
                    view?.setItems(albumHeaderContents)
                }
            } else {
                log.debug(LOG_TAG[0], "descriptionItemList  is empty")
                // With the feature on and nothing shown yet, an empty placeholder album is listed
                if (scanPathAlbumsManagerApi.isAvailable() && albumHeaderContents.isEmpty()) {
                    val downloads = DescriptionItem()
                    albumHeaderContents.add(ScanPathAlbumHeader(scanPathAlbumsManagerApi, downloads))
                    launch(coroutineContext) {
                        view?.setItems(albumHeaderContents)
                    }
                }else {
                    // Reached when the feature is off, or when headers from an earlier response
                    // are still held.
                    view?.onFailNotify()
                }
            }
        }
    }
}
