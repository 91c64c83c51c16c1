/*
 * Serves scan-path album headers as an ImageLoader. loadImage draws a square thumbnail of the
 * album's item. loadBitmapAsync loads no bitmap: it only hands the header back to the callback on
 * the main coroutine context. isAvailable reports the downloads-source feature flag, read fresh
 * from its provider on each call. showInActivity turns the album's scan path into a display name
 * and opens GridActivity for it; like loadImage, it casts the header to ScanPathAlbumItem, so
 * another header type or a null header fails the cast.
 */
package com.minonia.android.scanpathalbums

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.widget.ImageView
import callbacks.ImageLoader
import com.bridato.syncdrive.android.model.util.DimensionResolver
import com.bridato.syncdrive.android.ui.gui.activities.GridActivity
import com.minonia.android.thumbnails.ThumbnailLoader
import com.minonia.mobilecomponents.android.clientsync.provider.VaultContract
import com.minonia.salt.Thumbnail
import com.minonia.syncdrive.btcloud.R
import app.config4.FeatureManager
import app.config4.MemoryConfig
import concurrency.ContextPool
import intents.IntentFactory
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.callback6.ResultCallback2
import app.scanpath.ScanPathAlbumItem
import app.tagging.api.TaggingHeader
import javax.inject.Provider

class ScanPathAlbumsManager (
    private val intentFactory: IntentFactory,
    private val scanPathAlbums: VaultContract.ScanPathAlbumsTable,
    private val context: Context,
    private val thumbnailLoader: ThumbnailLoader,
    private val util: DimensionResolver,
    private val deviceProperties: MemoryConfig,
    contextPool: ContextPool,
    private val featureManagerProvider: Provider<FeatureManager>) : ImageLoader, CoroutineScope {

    /**
     * Coroutines launched by this class run on the pool's main context.
     */
    override val coroutineContext: CoroutineContext = contextPool.mainContext

    override fun loadImage(albumHeaderContent: TaggingHeader, view: ImageView) {
        // The grid_size dimension is resolved, with the device thumbnail width passed along; a
        // resolved 240 gives a 240x240 thumbnail request.
        val gridSize = util.resolveDimension(context, R.dimen.grid_size, deviceProperties.getThumbnailWidth())
        val thumbnailSize = Thumbnail(gridSize, gridSize)
        val albumItem = albumHeaderContent as ScanPathAlbumItem
        thumbnailLoader.loadIntoView(albumItem.descriptionItem, R.drawable.asset_thumbnail_placeholder, view,
                thumbnailSize)
    }

    override fun loadBitmapAsync(callback: ResultCallback2<TaggingHeader>, albumHeaderContent: TaggingHeader) {
        launch(coroutineContext) {
            callback.onSuccess(albumHeaderContent)
        }
    }

    override fun isAvailable(): Boolean {
        return featureManagerProvider.get().isDownloadsSourceEnabled()
    }

    override fun showInActivity(albumHeaderContent: TaggingHeader?, activity: Activity) {
        val scanPathAlbumName:String
        val scanPathAlbumHeader = albumHeaderContent as ScanPathAlbumItem
        val direction = "desc"
        val systemAttr = scanPathAlbumHeader.descriptionItem.systemAttributes
        // A null attributes map and a missing key both give an empty scan path.
        val albumFullName = systemAttr?.get("Scan-Path-Source") ?: ""
        // The album name is whatever follows the first '/' of the scan path; without one, Downloads is used when the feature is on
        val albumNameStart = albumFullName.indexOf("/")
        // Example: "Internal/Camera" gives "Camera", "a/b/c" gives "b/c"; "Camera" or "" gives
        // Environment.DIRECTORY_DOWNLOADS when the feature is on, else an empty name.
        scanPathAlbumName = if (-1 != albumNameStart) {
            albumFullName.substring(albumNameStart + 1, albumFullName.length)
        }else if(isAvailable()){
            Environment.DIRECTORY_DOWNLOADS
        }else{
            ""
        }
        val intent = intentFactory.getIntent(activity, GridActivity::class.java).apply {
            putExtra("adapter_view_mode", 2.toByte())
            putExtra("is_picker_for_get_content", false)
            putExtra("is_picker", false)
            putExtra("is_picker_for_sharing", false)
            putExtra("fragment_item_type", 20)
            putExtra("adapter_type", "GALLERY_SCAN_PATH_ALBUMS")
            putExtra("Scan_path_album", true)
            // This reads the same flag as isAvailable, fetched again from the provider.
            if(featureManagerProvider.get().isDownloadsSourceEnabled()) {
                putExtra("Download_folder_path_scan", true)
            }
            // The sort field and "desc" direction match the order ScanPathAlbumsSources uses when
            // listing albums.
            putExtra("field", scanPathAlbums.versionCreatedColumn)
            putExtra("direction", direction)
            // Assigning flags replaces any flags the factory already set; CLEAR_TOP brings an
            // existing GridActivity in the task forward and finishes the activities above it.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            putExtra("Scan-Path-Source", albumFullName)
            putExtra("name", scanPathAlbumName)
        }
        // The result returns to this activity's onActivityResult under request code 27.
        activity.startActivityForResult(intent, 27)
    }
}
