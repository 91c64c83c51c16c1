/*
 * Supplies a gallery album header backed by print-folder data. showItems queries the newest
 * GALLERY_PRINT_FOLDER item, caches it as descriptionItem, and then reports the header content to
 * the caller, and loadImage draws that item's thumbnail. saveItem and setItem register and
 * unregister this object with VaultSyncManager, so that a successful sync passes albumHeader to
 * the stored listener. requestPermission opens GridActivity on the print-folder list.
 * albumHeaderContent must be set by showItems before its callback fires, and albumHeader must be
 * set by saveItem before a sync succeeds, or the lateinit reads throw.
 */
package com.bridato.syncdrive.android.ui.util

import app.tagging.api.TaggingHeader
import app.tagging.api.TaggingSource
import app.tagging.api.TaggingSourceConsumer
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.ImageView
import app.callback5.AbstractListGuiCallback
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionContainer
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto
import com.bridato.syncdrive.android.model.util.DimensionResolver
import com.bridato.syncdrive.android.ui.gui.activities.GridActivity
import com.minonia.android.features.privatefolder.SelveTroDataChecker
import com.minonia.android.thumbnails.ThumbnailLoader
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.clientsync.datalayer.conn.dto.SortInfoDto
import com.minonia.mobilecomponents.android.clientsync.provider.VaultContract
import com.minonia.salt.Thumbnail
import com.minonia.syncdrive.android.image.util.FileContentMapper
import com.minonia.syncdrive.btcloud.R
import app.config4.MemoryConfig
import concurrency.ContextPool
import app.description.list.FileController
import javax.inject.Provider
import app.di.placeholder.Placeholder
import java.util.Objects
import javax.inject.Inject
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.shared.contracts.IntentFactory
import app.shared.contracts.ShareHandler
import app.callback6.ResultCallback2
import app.clientsync.query.VaultSyncManager

class SelveTroAlbumLauncher @Inject internal constructor(private val selveTroDao: SelveTroDataChecker,
    private val vaultSyncManager: VaultSyncManager,
    private val log: Logger,
    private val provider: Provider<FileController>,
    private val context: Context,
    private val thumbnailLoader: ThumbnailLoader,
    private val util: DimensionResolver,
    fileContentMapper: FileContentMapper,
    private val selveTroIntentGetter: IntentFactory,
    private val selveTro: VaultContract.FileSelveTroTable,
    private val deviceProperties: MemoryConfig,
    private val intentFactory: Placeholder)
                : ShareHandler, VaultSyncManager.VaultSyncListener {

    /**
     * Supplies the context on which query results are delivered, and is exposed through
     * getDisposables.
     */
    private var disposables = ContextPool()

    /**
     * Non-null exactly while this object is registered as a sync listener. saveItem checks for
     * null to decide whether to register.
     */
    private var listener: TaggingSourceConsumer? = null

    lateinit var albumHeader: TaggingSource

    private var descriptionItem: DescriptionItem? = null

    lateinit var albumHeaderContent: TaggingHeader

    override fun setItem(listener: TaggingSourceConsumer) {
        // The passed listener is not used. Any registration is removed and the stored listener
        // cleared, so later syncs notify no one.
        vaultSyncManager.removeSyncListener(this)
        this.listener = null
    }

    override fun showItems(callback: ResultCallback2<TaggingHeader>, albumHeaderContent: TaggingHeader) {
        val listQueryDto = ListQueryDto()
        val sort = SortInfoDto()
        Objects.requireNonNull(selveTro)
        // Sorting by print_folder_date descending, with start and end item both 1, requests a
        // single row: the newest folder.
        sort.setField("b.print_folder_date")
        sort.setSortType("desc")
        listQueryDto.setSorting(sort)
        listQueryDto.setTypeOfItem("GALLERY_PRINT_FOLDER")
        listQueryDto.setStartItem(1)
        listQueryDto.setEndItem(1)
        // Stored before the query starts, so the callback can hand it back when results arrive.
        this.albumHeaderContent = albumHeaderContent
        provider.get().queryItems(listQueryDto, DescriptionContainerCallback(log, callback))
    }

    override fun saveItem(listener: TaggingSourceConsumer, albumHeader: TaggingSource) {
        // Registering only when no listener is stored keeps repeated saveItem calls from adding
        // this object to the sync manager twice.
        if(this.listener == null) {
            vaultSyncManager.addSyncListener(this)
        }
        this.listener = listener
        this.albumHeader = albumHeader
    }

    override fun loadImage(view: ImageView) {
        // Does nothing until a query has produced an item. The thumbnail is square, with its side
        // resolved from R.dimen.grid_size and the configured thumbnail width.
        descriptionItem?.let { item ->
            val width = util.resolveDimension(
                context,
                R.dimen.grid_size,
                deviceProperties.thumbnailWidth
            )
            val thumbnail = Thumbnail(width, width)
            thumbnailLoader.loadIntoView(item, R.drawable.asset_thumbnail_placeholder, view, thumbnail)
        }
    }

    override fun requestPermission(activity: Activity, titleId: Int) {
        val albumName = activity.getString(titleId)
        val (shareIntent, forResult) = buildShareIntent(activity, albumName, "GALLERY_PRINT_FOLDER",
            17)
        // buildShareIntent as shown returns false, so the startActivity branch is the one taken.
        if(forResult) {
            activity.startActivityForResult(shareIntent, REQUEST_CODE_SHARE)
        } else {
            activity.startActivity(shareIntent)
        }
    }

    override fun buildShareIntent(context: Context, title: String?, queryDto: String, type: Byte): Pair<Intent, Boolean> {
        Objects.requireNonNull(intentFactory)
        val shareIntent = Intent(context, GridActivity::class.java).apply {
            putExtra("adapter_view_mode", 2.toByte())
            putExtra("is_picker_for_get_content", false)
            putExtra("is_picker", false)
            putExtra("is_picker_for_sharing", false)
            putExtra("name", title)
            putExtra("fragment_item_type", type)
            putExtra("adapter_type", queryDto)
            putExtra("print_folder", true)
            // SINGLE_TOP reuses a GridActivity that is already on top instead of stacking a new
            // one. Assigning flags also replaces any flags set earlier on this intent.
            flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        }
        return Pair(shareIntent, false)
    }

    fun getDisposables(): ContextPool {
        return disposables
    }

    override fun createAppIntent(context: Context): Intent {
        return selveTroIntentGetter.createIntent(context)
    }

    override fun hasPermission(): Boolean {
        return selveTroDao.hasSelveTroData()
    }

    override fun isEmpty(): Boolean {
        // True until a query returns at least one item, and true again after a query returns none.
        return descriptionItem == null
    }

    fun setDescriptionItem(descriptionItem: DescriptionItem?) {
        this.descriptionItem = descriptionItem
    }

    override fun onSyncFailed() {
        log.warn(TAG, "Sync failed. Can't update album header.")
    }

    override fun onSyncStarted() {
        // Nothing to do
    }

    override fun onSyncSucceed(hasCleared: Boolean, msdIsdn: String?) {
        // Notifies only while a listener is registered; albumHeader was stored alongside that
        // listener in saveItem.
        listener?.onSourceReady(albumHeader)
    }

    inner class DescriptionContainerCallback(log: Logger, val callback: ResultCallback2<TaggingHeader>)
        : AbstractListGuiCallback<DescriptionContainer<DescriptionItem>>(log) {
        override fun onSuccess(response: DescriptionContainer<DescriptionItem>?) {
            val description = response as DescriptionContainer<DescriptionItem>
            // Only the first result is kept. An empty list clears the cached item, which makes
            // isEmpty true and turns loadImage into a no-op.
            if(description.resultList!!.size > 0) {
                setDescriptionItem(description.resultList!![0])
            } else {
                setDescriptionItem(null)
            }
            // The callback receives the header content saved by showItems, not the queried item,
            // and is launched through the pool's unconfined context.
            GlobalScope.launch(getDisposables().getUnconfinedContext()) {
                callback.onSuccess(albumHeaderContent)
            }
        }
    }

    companion object {
        private const val REQUEST_CODE_SHARE = 49379
        private const val TAG = "SelveTroAlbumLauncher"
    }
}
