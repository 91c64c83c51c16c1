/*
 * Supplies the favorites album header as a TaggingSource by fetching the newest gallery favorite
 * from the remote endpoint. It hands the caller a FavoriteAlbumHeader built around that item. A
 * consumer registers through addListener, which also subscribes this object to vault sync events,
 * and each finished sync tells the consumer the source is ready. The query result arrives in
 * DescriptionContainerCallback, which builds the header in a coroutine on contextPool's context.
 */
package com.bridato.syncdrive.android.ui.gui.views.album

import app.analytics.AnalyticsTracker
import android.content.Context
import app.callback6.ResultCallback2
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionContainer
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto
import com.bridato.syncdrive.android.model.util.DimensionResolver
import com.minonia.android.thumbnails.ThumbnailLoader
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.clientsync.datalayer.conn.dto.SortInfoDto
import com.minonia.syncdrive.android.image.util.FileContentMapper
import com.minonia.syncdrive.btcloud.R
import app.config4.MemoryConfig
import concurrency.ContextPool
import app.callback5.AbstractListGuiCallback
import javax.inject.Provider
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import endpoint.RemoteDataEndPoint
import app.tagging.api.TaggingHeader
import app.tagging.api.TaggingSource
import app.tagging.api.TaggingSourceConsumer
import app.clientsync.query.VaultSyncManager

class AlbumHeaderFavorite internal constructor(
    val context: Context,
    val log: Logger,
    private val provider: Provider<RemoteDataEndPoint>,
    val thumbnailLoader: ThumbnailLoader,
    val util: DimensionResolver,
    val fileContentMapper: FileContentMapper,
    private val vaultSyncManager: VaultSyncManager,
    val analyticsService: AnalyticsTracker,
    val deviceProperties: MemoryConfig
) : TaggingSource, VaultSyncManager.VaultSyncListener {

    /**
     * Holds one consumer at a time; a second addListener replaces the first without adding another
     * sync subscription.
     */
    private var listener: TaggingSourceConsumer? = null
    var contextPool = ContextPool()
        private set

    /**
     * Clears the consumer whatever argument is passed and unsubscribes from sync, so a later
     * addListener subscribes again.
     */
    override fun removeListener(listener: TaggingSourceConsumer) {
        this.listener = null
        vaultSyncManager.removeSyncListener(this)
    }

    /**
     * Subscribes only while no consumer is set, which keeps this object registered with the sync
     * manager once.
     */
    override fun addListener(listener: TaggingSourceConsumer) {
        if (this.listener == null) {
            vaultSyncManager.addSyncListener(this)
        }
        this.listener = listener
    }

    /**
     * Asks for a single item (start and end index both 1) of type GALLERY_FAVORITES sorted by
     * versionCreated descending, which is the most recently created favorite.
     */
    override fun loadPeople(callback: ResultCallback2<TaggingHeader>) {
        val listQueryDto = ListQueryDto().apply {
            sorting = SortInfoDto().apply {
                field = "versionCreated"
                sortType = "desc"
            }
            typeOfItem = "GALLERY_FAVORITES"
            startItem = 1
            endItem = 1
        }
        // A new endpoint is taken from the provider on each call.
        provider.get().getMyGalleryFavorites2(listQueryDto, DescriptionContainerCallback(log, callback))
    }

    override fun getTitleResId(): Int
        = R.string.fragment_params_favorites
    override fun getIconResId(): Int
        = R.drawable.asset_thumbnail_favorite
    override fun getSubtitle(): String
        = ""
    override fun getEmptyImageResId(): Int
        = R.drawable.asset_photos_album_sticky_favorites

    override fun onSyncStarted() {
        // Not used
    }

    /**
     * Notifies the consumer after every sync completion, even when syncSuccess is false; nothing
     * happens if no consumer is set.
     */
    override fun onSyncSucceed(syncSuccess: Boolean, message: String?) {
        listener?.onSourceReady(this)
    }

    override fun onSyncFailed() {
        // Not used
    }

    /**
     * Inner class so that it can use the outer object's dependencies and contextPool when building
     * the header.
     */
    inner class DescriptionContainerCallback(
        log: Logger,
        val callback: ResultCallback2<TaggingHeader>
    ) : AbstractListGuiCallback<DescriptionContainer<DescriptionItem>>(log) {
        override fun onSuccess(descriptionContainer: DescriptionContainer<DescriptionItem>?) {
            // A null container or a null or empty resultList gives a null item, and the resulting
            // header then reports isEmpty as true.
            val descriptionItem =
                if (descriptionContainer != null && !descriptionContainer.resultList.isNullOrEmpty())
                    descriptionContainer.resultList!![0]
                else null
            // The header is handed to the callback inside a coroutine on contextPool's context
            // rather than directly on the thread running onSuccess.
            GlobalScope.launch(contextPool.coroutineContext) {
                callback.onSuccess(
                    FavoriteAlbumHeader(
                        log,
                        context,
                        thumbnailLoader,
                        util,
                        fileContentMapper,
                        analyticsService,
                        this@AlbumHeaderFavorite,
                        descriptionItem,
                        deviceProperties
                    )
                )
            }
        }
    }
}
