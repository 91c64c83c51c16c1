/*
 * Backs the screenshots album entry: it fetches one screenshot description from the remote
 * endpoint, keeps it as the album's cover item, draws its thumbnail and opens the album screen.
 * `loadData` stores the header content and sends the query. The inner callback then stores the
 * first returned item and hands that header content back on the holder's coroutine context.
 * `showOptions` registers with the vault sync manager and records the listener and header. Each
 * successful sync passes that header to the listener until `setupItem` unregisters it. `loadData`
 * must run before its callback fires, and `showOptions` before any sync result, because both
 * late-initialized header fields are read there.
 */
package com.minonia.android.screenshots

import app.analytics.AnalyticsTracker
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.ImageView
import androidx.collection.ArrayMap
import app.callback5.AbstractListGuiCallback
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionContainer
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto
import com.bridato.syncdrive.android.model.util.DimensionResolver
import com.bridato.syncdrive.android.model.util.PreferenceManager2
import com.minonia.android.screenshots.view.ScreenshotsAlbumActivity
import com.minonia.android.thumbnails.ThumbnailLoader
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.clientsync.datalayer.conn.dto.SortInfoDto
import com.minonia.mobilecomponents.android.clientsync.provider.VaultContract
import com.minonia.salt.Thumbnail
import com.minonia.syncdrive.android.image.util.FileContentMapper
import com.minonia.syncdrive.btcloud.R
import app.config4.MemoryConfig
import javax.inject.Provider as InstanceProvider
import intents.IntentFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import endpoint.RemoteDataEndPoint
import app.callback6.ResultCallback2 as ResultCallback
import app.search.actions.SearchItemActions
import app.tagging.api.TaggingHeader
import app.tagging.api.TaggingSource
import app.tagging.api.TaggingSourceConsumer
import app.clientsync.query.VaultSyncManager

public class ScreenshotsAlbumManager public constructor(
    private val log: Logger,
    private val intentFactory: IntentFactory,
    private val provider: InstanceProvider<RemoteDataEndPoint>,
    private val screenshot: VaultContract.ScreenshotsTable,
    private val vaultSyncManager: VaultSyncManager,
    private val context: Context,
    private val thumbnailLoader: ThumbnailLoader,
    preferenceManager: PreferenceManager2,
    private val util: DimensionResolver,
    fileContentMapper: FileContentMapper,
    private val analyticsService: AnalyticsTracker,
    private val deviceProperties: MemoryConfig
) : SearchItemActions, VaultSyncManager.VaultSyncListener {

    /**
     * The cover item. It is null until a load returns at least one entry, and it becomes null
     * again when a later load returns none. `isEmpty` and `loadThumbnail` both depend on it.
     */
    public var descriptionItem: DescriptionItem? = null
    /**
     * A non-null value means `showOptions` has added this object as a sync listener. `setupItem`
     * removes the registration and clears this field together.
     */
    private var listener: TaggingSourceConsumer? = null
    /**
     * Set in `showOptions` and read in `onSyncSucceed`. That read only happens while `listener` is
     * non-null, which is after `showOptions` has assigned it.
     */
    public lateinit var albumHeader: TaggingSource
    /**
     * Set in `loadData` and read when the query callback succeeds. Reading it earlier throws
     * `UninitializedPropertyAccessException`.
     */
    public lateinit var albumHeaderContent: TaggingHeader
    public val coroutineContextHolder: CoroutineContextHolder = CoroutineContextHolder()

    /**
     * Clearing `listener` lets the next `showOptions` call register with the sync manager again.
     */
    override fun setupItem(listener: TaggingSourceConsumer) {
        vaultSyncManager.removeSyncListener(this)
        this.listener = null
    }

    override fun loadData(callback: ResultCallback<TaggingHeader>, albumHeaderContent: TaggingHeader) {
        // The query is sorted by `versionCreated` descending and limited to items 1 through 1, so
        // it covers the single entry at the top of that order.
        val listQueryDto = ListQueryDto()
        val sortInfoDto = SortInfoDto()
        sortInfoDto.setField("a.versionCreated")
        sortInfoDto.setSortType("desc")
        listQueryDto.setSorting(sortInfoDto)
        listQueryDto.setTypeOfItem("PICTURE_SCREENSHOTS_ALBUM")
        listQueryDto.setStartItem(1)
        listQueryDto.setEndItem(1)
        // Stored before the request goes out so the callback can deliver it.
        this.albumHeaderContent = albumHeaderContent
        provider.get()
            .getMyGalleryScreenshotsAlbum2(
                listQueryDto,
                DescriptionContainerCallback(log, callback)
            )
    }

    override fun showOptions(listener: TaggingSourceConsumer, albumHeader: TaggingSource) {
        // Registers only on the first call after construction or after `setupItem`. Repeated calls
        // just replace the listener and header, without adding a duplicate registration.
        if (this.listener == null) {
            vaultSyncManager.addSyncListener(this)
        }
        this.listener = listener
        this.albumHeader = albumHeader
    }

    override fun loadThumbnail(view: ImageView) {
        val cellSize = util.resolveDimension(
            context,
            R.dimen.grid_size,
            deviceProperties.getThumbnailWidth()
        )
        // The thumbnail is square, with both sides equal to the resolved grid cell size.
        val thumbnail = Thumbnail(cellSize, cellSize)
        // If no cover item has been loaded, nothing is requested and the view keeps its current
        // content.
        descriptionItem?.apply {
            thumbnailLoader.loadIntoView(this, R.drawable.asset_thumbnail_placeholder, view, thumbnail)
        }
    }

    override fun createShareIntent(context: Context): Intent {
        return intentFactory.create(context, ScreenshotsAlbumActivity::class.java)
    }

    override fun openItem(activity: Activity, feature: String) {
        val arrayMap = ArrayMap<String, String>()
        // Usage is tracked for every feature value except `"betaScreenshotsAlbum"`.
        if (feature != "betaScreenshotsAlbum") {
            arrayMap.put("Source", "Photos & Videos")
            analyticsService.trackEvent(
                R.string.event_screenshots_album_usage,
                arrayMap
            )
        }
        val intent = intentFactory.create(activity, ScreenshotsAlbumActivity::class.java)
        // An album already on top gets the intent
        // instead of a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        activity.startActivity(intent)
    }

    override fun isEmpty(): Boolean {
        return descriptionItem == null
    }

    override fun onSyncStarted() {
    }

    override fun onSyncFailed() {
        log.w("a", "Sync failed. Can't update album header.")
    }

    override fun onSyncSucceed(successCount: Boolean, requestId: String?) {
        // The local copy makes the null check and the call use the same value, even if `setupItem`
        // clears the field in between.
        val listener = listener
        listener?.onSourceReady(
            albumHeader
        )
    }

    public inner class DescriptionContainerCallback : AbstractListGuiCallback<DescriptionContainer<DescriptionItem>> {

        public val callback: ResultCallback<TaggingHeader>

        public constructor(log: Logger, callback: ResultCallback<TaggingHeader>) : super(log) {
            this.callback = callback
        }

        public override fun onSuccess(response: DescriptionContainer<DescriptionItem>) {
            val result = response.resultList.orEmpty()
            // Only the first result is kept. An empty or null result list leaves `descriptionItem`
            // null.
            this@ScreenshotsAlbumManager.descriptionItem = if (result.size > 0) result[0] else null
            // Delivery runs on the holder's context, `Dispatchers.Main` by default, whatever
            // thread `onSuccess` runs on.
            GlobalScope.launch(coroutineContextHolder.coroutineContext) {
                callback.onSuccess(albumHeaderContent)
            }
        }
    }

    /**
     * Holds the context on which the album header content is delivered.
     */
    public open class CoroutineContextHolder {
        /**
         * Declared open so a subclass can supply a different context for delivering results.
         */
        public open val coroutineContext: CoroutineContext = Dispatchers.Main
    }
}
