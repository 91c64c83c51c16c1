/*
 * Collects locally scanned photos, videos, music and documents and turns them into DescriptionItem
 * lists for list queries. Construction registers the photo/video and music observers with their
 * scanners. Each list method installs a loaded callback on a scanner, and that callback walks the
 * scanner's items, checks the per-type sync gate and the excluded-folder filter, builds a
 * description through Analytics2 and fills in a size. The forceSync and syncRequested flags are
 * shared by every gate: getItems writes forceSync, and callers reach both flags through their
 * getters.
 */
package com.minonia.android.assetscanner.integration

import android.content.Context
import app.asset.ContentItem
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto
import com.bridato.syncdrive.android.model.gui.description.local.LocalMediaManager
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.assetscanner.manager.LocalAssetScanner
import com.minonia.mobilecomponents.android.assetscanner.manager.MusicAssetScanner
import com.minonia.mobilecomponents.android.assetscanner.manager.PhotoVideoAssetScanner
import com.minonia.mobilecomponents.android.storage.StorageLocator
import app.config4.ConfigManager
import app.contents.LocalDescriptionItemMapper as DescriptionItemBuilder
import app.exclude.ExcludeFolderFilter
import app.mediastore.MediaStoreHelper
import app.sync4.SyncConfigurationPreferences
import media.description.Analytics2
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Wraps the local asset scanners and converts the scanned assets into description items
 */
class AssetScannerSdkManager(
    private val log: Logger,
    context: Context,
    private val photoVideoAssetScanner: PhotoVideoAssetScanner,
    private val documentAssetScanner: LocalAssetScanner,
    private val musicAssetScanner: MusicAssetScanner,
    descriptionItemBuilder: DescriptionItemBuilder,
    storage: StorageLocator,
    private val assetFolderItemValidator: ExcludeFolderFilter,
    private val mediaStoreHelper: MediaStoreHelper,
    private val apiConfigManager: ConfigManager,
    private val assetScannerUtil: Analytics2,
    photoVideoObserver: PhotoVideoObserver,
    musicAssetObserver: MusicAssetObserver,
    private val localMediaManager: LocalMediaManager,
    private val syncConfigurationPrefHelper: SyncConfigurationPreferences
) {

    /** Flag that indicates aggressive read of local assets irrespective of photo/video selection mode  */
    private var forceSync = AtomicBoolean(false)

    /** Flag that indicates that sync request has been issued. */
    private var syncRequested = AtomicBoolean(false)

    /**
     * Both observers are attached once, at construction, so new-media notifications do not depend
     * on any list method having run.
     */
    init {
        photoVideoAssetScanner.registerObserver(photoVideoObserver)
        musicAssetScanner.registerObserver(musicAssetObserver)
    }

    /**
     * Returns photo sync enabled
     *
     * @return boolean
     */
    private val isPhotoSyncEnabled: Boolean
        get() {
            // A type passes only if the configuration enables it and at least one override holds:
            // forceSync, the stored photos.sync setting, the app not in the running state, or a
            // pending sync request. Example: photos enabled, setting false, app running and both
            // flags false gives false, while setting forceSync true makes it true. The three
            // getters below have the same shape with their own setting key.
            return apiConfigManager.isPhotosEnabled() && (
                    forceSync.get() ||
                            syncConfigurationPrefHelper.getSettingAsBoolean("photos.sync") ||
                            !apiConfigManager.isAppStateRunning ||
                            syncRequested.get())
        }

    /**
     * Returns video sync enabled
     *
     * @return boolean
     */
    private val isVideoSyncEnabled: Boolean
        get() {
            // Same gate as photos, keyed on the video configuration switch and the videos.sync
            // setting.
            return apiConfigManager.isVideosEnabled() && (
                    forceSync.get() ||
                            syncConfigurationPrefHelper.getSettingAsBoolean("videos.sync") ||
                            !apiConfigManager.isAppStateRunning ||
                            syncRequested.get())
        }

    /**
     * Returns document sync enabled
     *
     * @return boolean
     */
    private val isDocumentSyncEnabled: Boolean
        get() {
            return apiConfigManager.isDocumentsEnabled() && (
                    forceSync.get() ||
                            syncConfigurationPrefHelper.getSettingAsBoolean("document.sync") ||
                            !apiConfigManager.isAppStateRunning ||
                            syncRequested.get())
        }

    /**
     * Returns music sync enabled
     *
     * @return boolean
     */
    private val isMusicSyncEnabled: Boolean
        get() {
            return apiConfigManager.isMusicEnabled() && (
                    forceSync.get() ||
                            syncConfigurationPrefHelper.getSettingAsBoolean("music.sync") ||
                            !apiConfigManager.isAppStateRunning ||
                            syncRequested.get())
        }

    /**
     * @return the syncRequested
     */
    fun getSyncRequested(): AtomicBoolean {
        // The live AtomicBoolean is returned rather than its value, so a caller that sets it opens
        // every sync gate above until it is cleared again.
        return syncRequested
    }

    /**
     * @return the forceSync
     */
    fun getForceSync(): AtomicBoolean {
        // Also returned live; a true value opens the gates and skips the excluded-folder filter in
        // every scan loop, and getItems overwrites it on each call.
        return forceSync
    }

    /**
     * Helper method to add item from media store
     */
    private fun addMediaStoreItem(reply: ArrayList<DescriptionItem>, description: DescriptionItem?) {
        description?.let {
            // A size of zero or less keeps the description's existing size, but the item is still
            // added; a null description is dropped without any size lookup.
            val size = mediaStoreHelper.getItemSize(description)
            if (0 < size) {
                description.contentType.size = size
            }
            reply.add(description)
        }
    }

    /**
     * Helper method to add item with its size from the local media manager
     */
    private fun addLocalMediaItem(reply: ArrayList<DescriptionItem>, description: DescriptionItem?) {
        description?.let {
            // Same as addMediaStoreItem, but the size comes from the local media manager, called
            // with true.
            val size = localMediaManager.getItemSize(description, true)
            if (0 < size) {
                description.contentType.size = size
            }
            reply.add(description)
        }
    }

    /**
     * Add filtered media items to list
     */
    private fun addFilteredItem(
        query: ListQueryDto, item: ContentItem,
        reply: ArrayList<DescriptionItem>, filter: Int
    ) {
        // Filter 3, the combined query used by getItems and getPhotosAndVideos, takes sizes from
        // the media store, while filters 1 and 2 take them from the local media manager. The same
        // asset can therefore get its size from a different source depending on which method
        // asked.
        val description = assetScannerUtil.createDescriptionItem(query, item)
        // filter 3 is photos and videos together
        if (3 == filter) {
            addMediaStoreItem(reply, description)
        } else {
            addLocalMediaItem(reply, description)
        }
    }

    /**
     * Helper function that scans and loads photos or videos and uses filtered items to convert assets to descriptions
     */
    private fun getAndFilterPhotoVideoFolderItem(filterType: Int, queryDto: ListQueryDto):
            ArrayList<DescriptionItem> {
        // The list is returned below but filled only inside the loaded callback, so its contents
        // are whatever the scanner has delivered through that callback when the caller reads it.
        val descriptionItemList = ArrayList<DescriptionItem>()

        photoVideoAssetScanner.setOnLoadedCallback { success, error ->
            if (success) {
                // Items are read by index from 0 to count - 1; a failure on one item is logged in
                // the catch below and the loop moves on to the next.
                val loadedAssets = photoVideoAssetScanner.count

                for (i in 0 until loadedAssets) {
                    try {
                        val item = photoVideoAssetScanner.getItem(i)

                        // fresh query per item, only the density is carried over
                        val itemQuery = ListQueryDto()
                        // Because the query is new for each item, the typeOfItem set for one item
                        // never carries into the next.
                        itemQuery.queryDensity = queryDto.queryDensity

                        // filter 1 is photos only, 3 is photos and videos; data class 32 is a photo
                        if (1 == filterType ||
                            3 == filterType
                        ) {
                            if (32L == item.dataClassType) {
                                // forceSync both opens isPhotoSyncEnabled and bypasses
                                // ExcludeFolderFilter.accept. Example: with filter 1, a type-64
                                // item adds nothing, since only this branch is reachable.
                                if (isPhotoSyncEnabled && (forceSync.get() || assetFolderItemValidator.accept(item))) {
                                    itemQuery.typeOfItem = "PICTURE"
                                    addFilteredItem(itemQuery, item, descriptionItemList, filterType)
                                }
                            }
                        }
                        // filter 2 is videos only, 3 is photos and videos; data class 64 is a video
                        if (2 == filterType ||
                            3 == filterType
                        ) {
                            if (64L == item.dataClassType) {
                                // An item whose data class is neither 32 nor 64 matches no branch
                                // and is skipped for every filter.
                                if (isVideoSyncEnabled && (forceSync.get() || assetFolderItemValidator.accept(item))) {
                                    itemQuery.typeOfItem = "MOVIE"
                                    addFilteredItem(itemQuery, item, descriptionItemList, filterType)
                                }
                            }
                        }
                    } catch (ex: Exception) {
                        log.error(TAG, "exception in getLocalVideos request", ex)
                    }
                }
            } else {
                // On a failed load nothing is added, and the returned list stays empty.
                log.error(TAG, "error in getLocalVideos request", error)
            }
        }
        return descriptionItemList
    }

    /**
     * Returns a list of items based on the query
     */
    fun getItems(forceload: Boolean, queryDto: ListQueryDto): ArrayList<DescriptionItem> {
        // forceSync is stored and not restored, so this value stays in effect for later calls to
        // any list method until getItems runs again.
        forceSync.set(forceload)
        val reply = ArrayList<DescriptionItem>()

        // Each category is scanned only when its gate is open, and results are appended in a fixed
        // order: photos and videos, then music, then documents.
        if (isPhotoSyncEnabled || isVideoSyncEnabled) {
            val items = getAndFilterPhotoVideoFolderItem(3, queryDto)
            reply.addAll(items)
        }
        if (isMusicSyncEnabled) {
            val items = getLocalMusic(queryDto)
            reply.addAll(items)
        }
        if (isDocumentSyncEnabled) {
            val items = getLocalDocs(queryDto)
            reply.addAll(items)
        }
        return reply
    }

    fun getLocalDocs(queryDto: ListQueryDto): ArrayList<DescriptionItem> {
        val descriptionItemList = ArrayList<DescriptionItem>()
        // One DOCUMENT query with the caller's density is shared by every document item. The gate
        // is checked again for each item, so a flag change during the loop applies to the
        // remaining items.
        val listQueryDto = ListQueryDto()
        listQueryDto.queryDensity = queryDto.queryDensity
        listQueryDto.typeOfItem = "DOCUMENT"

        documentAssetScanner.setOnLoadedCallback { success, error ->
            if (success) {
                val loadedAssets = documentAssetScanner.count

                for (i in 0 until loadedAssets) {
                    try {
                        val item = documentAssetScanner.getItem(i)
                        if (isDocumentSyncEnabled) {
                            if (forceSync.get() || assetFolderItemValidator.accept(item)) {
                                val description = assetScannerUtil.createDescriptionItem(listQueryDto, item)
                                addMediaStoreItem(descriptionItemList, description)
                            }
                        }
                    } catch (ex: Exception) {
                        log.error(TAG, "exception in getLocalDocs request", ex)
                    }
                }
            } else {
                log.error(TAG, "error in getLocalDocs request", error)
            }
        }
        return descriptionItemList
    }

    fun getItemCount(queryDto: ListQueryDto): Int {
        // Returns the raw scanner count for the query's type, with no gate or folder filtering, so
        // it can exceed the length of the matching list; any other type gives 0.
        return if ("PICTURE" == queryDto.typeOfItem || "MOVIE" == queryDto.typeOfItem) {
            photoVideoAssetScanner.count
        } else if ("SONG" == queryDto.typeOfItem) {
            musicAssetScanner.count
        } else if ("DOCUMENT" == queryDto.typeOfItem) {
            documentAssetScanner.count
        } else 0
    }

    fun getLocalMusic(queryDto: ListQueryDto): ArrayList<DescriptionItem> {
        val descriptionItemList = ArrayList<DescriptionItem>()
        // Mirrors getLocalDocs with type SONG, but sizes come from the local media manager.
        val listQueryDto = ListQueryDto()
        listQueryDto.queryDensity = queryDto.queryDensity
        listQueryDto.typeOfItem = "SONG"

        musicAssetScanner.setOnLoadedCallback { success, error ->
            if (success) {
                val count = musicAssetScanner.count

                for (i in 0 until count) {
                    try {
                        val item = musicAssetScanner.getItem(i)

                        if (isMusicSyncEnabled) {
                            if (forceSync.get() || assetFolderItemValidator.accept(item)) {
                                val description = assetScannerUtil.createDescriptionItem(listQueryDto, item)
                                addLocalMediaItem(descriptionItemList, description)
                            }
                        }
                    } catch (ex: Exception) {
                        log.error(TAG, "exception in getLocalMusic request", ex)
                    }
                }
            } else {
                log.error(TAG, "error in getLocalMusic request", error)
            }
        }
        return descriptionItemList
    }

    fun getPictures(): ArrayList<DescriptionItem> {
        // A default ListQueryDto is passed, so the density is whatever ListQueryDto starts with;
        // getPicturesFor lets the caller choose it.
        val query = ListQueryDto()
        return getAndFilterPhotoVideoFolderItem(1, query)
    }

    fun getPicturesFor(queryDto: ListQueryDto): ArrayList<DescriptionItem> {

        return getAndFilterPhotoVideoFolderItem(1, queryDto)
    }

    fun getPhotosAndVideos(queryDto: ListQueryDto): ArrayList<DescriptionItem> {
        return getAndFilterPhotoVideoFolderItem(3, queryDto)
    }

    fun getMovies(): ArrayList<DescriptionItem> {
        val query = ListQueryDto()

        return getAndFilterPhotoVideoFolderItem(2, query)
    }

    fun getMoviesFor(queryDto: ListQueryDto): ArrayList<DescriptionItem> {
        return getAndFilterPhotoVideoFolderItem(2, queryDto)
    }

    companion object {
        private val TAG = AssetScannerSdkManager::class.java.simpleName
    }
}
