/*
 * Reacts to transfer events for content items by marking items pending, uploaded or failed and
 * counting started backups by file type. On completion it saves a thumbnail or index entry through
 * the thumbnail cache. Completion builds a cache request from the item's subclass and picks the
 * default or the private folder DAO based on itemRepositoryQuery. It then copies metadata from the
 * item's fileNode attribute onto the item. itemRepositoryQuery must be set before the first
 * completion event, and the counters live in the shared syncState progress model.
 */
package app.thumbnail4

import android.text.TextUtils
import app.asset.ContentItem
import app.description.RemoteDescriptionFactory
import app.device.LocalFileDao
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.DocumentDescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.MovieDescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.PictureDescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.SongDescriptionItem
import com.bridato.syncdrive.android.model.util.sync.SyncState
import com.minonia.android.features.privatefolder.PrivateFolderSyncTask
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.ixvavio.repo.FileNode
import com.minonia.mobilecomponents.android.nornelin.datalayer.api.dv.user.req.ItemRepositoryQuery
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailCacheManager
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailCacheManager.CacheRequestInfo
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailCacheManager.MediaType
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailCacheManagerImpl.ValueLoadRequest
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailCacheManagerImpl.ValueLoadRequest.ValueRequestMode
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailCacheManagerImpl.ValueLoadRequest.ValueType
import javax.inject.Provider
import text.TextUtils2
import transfer3.TransferCallback

class FolderItemTransferHandler(private val localFileDao: LocalFileDao, private val thumbnailCacheManager: ThumbnailCacheManager, private val privateFolderLocalCacheDatabaseProvider: Provider<PrivateFolderSyncTask>, private val textUtils: TextUtils2, private val log: Logger, private val syncState:SyncState, private val remoteDescriptionFactory: RemoteDescriptionFactory) : TransferCallback {

    /**
     * Only onTransferCompleted reads this; reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var itemRepositoryQuery: ItemRepositoryQuery

    override fun onTransferCompleted(folderItem: ContentItem) {
        log.debug("b", "Transfer completed for folder item %s", folderItem.name)
        var dao = localFileDao
        var fileNodeContentItem: FileNode? = null
        // The uploaded node arrives as an attribute named fileNode. A missing attribute, or a
        // value of another type, leaves fileNodeContentItem null, which later skips the metadata
        // step.
        val fileNodeAttribute = folderItem.attributes.find {
            "fileNode" == it?.name
        }
        val fileNodeValue = fileNodeAttribute?.value
        if (fileNodeValue is FileNode) {
            fileNodeContentItem = fileNodeValue
        }
        var cacheRequestInfo: CacheRequestInfo? = null
        // Hidden repository items are cached in the private folder database
        if ("HID" == itemRepositoryQuery.type) {
            // The provider's object is cast to LocalFileDao, so it must implement that interface
            // or this line throws ClassCastException.
            dao = privateFolderLocalCacheDatabaseProvider.get() as LocalFileDao
        }
        // Pictures pass idPathFile along with other picture fields, while the other types pass
        // localFilePath twice. When the checked field is null, only an error is logged and no
        // cache request is made.
        if (folderItem is PictureDescriptionItem) {
            when {
                folderItem.idPathFile != null -> {
                    cacheRequestInfo = CacheRequestInfo(MediaType.PICTURE, folderItem.itemUid, folderItem.idPathFile, folderItem.id, true, folderItem.orientation, folderItem.localFilePath, folderItem.size)
                }
                else -> {
                    log.error("b", "idPathFile is null")
                }
            }
        } else if (folderItem is MovieDescriptionItem) {
            when {
                folderItem.localFilePath != null -> {
                    cacheRequestInfo = CacheRequestInfo(MediaType.VIDEO, folderItem.itemUid, folderItem.localFilePath, folderItem.localFilePath, folderItem.size)
                }
                else -> {
                    log.error("b", "localFilePath is null")
                }
            }
        } else if (folderItem is SongDescriptionItem) {
            when {
                folderItem.localFilePath != null -> {
                    cacheRequestInfo = CacheRequestInfo(MediaType.SONG, folderItem.itemUid, folderItem.localFilePath, folderItem.localFilePath, folderItem.size)
                }
                else -> {
                    log.error("b", "localFilePath is null")
                }
            }
        } else if (folderItem is DocumentDescriptionItem) {
            when {
                folderItem.localFilePath != null -> {
                    cacheRequestInfo = CacheRequestInfo(MediaType.DOC, folderItem.itemUid, folderItem.localFilePath, folderItem.localFilePath, folderItem.size)
                }
                else -> {
                    log.error("b", "localFilePath is null")
                }
            }
        } else {
            log.error("b", "not supported folderItem: %s", folderItem)
        }
        if (cacheRequestInfo != null && cacheRequestInfo.localPath != null) {
            // An empty key falls back to the item's checksum, so both load calls below use the
            // same key.
            if (TextUtils.isEmpty(cacheRequestInfo.key)) {
                cacheRequestInfo.key = folderItem.checksum
            }
            // Pictures are saved once as IMAGE; every other media type goes through the mapping
            // below.
            if (MediaType.PICTURE == cacheRequestInfo.mediaType) {
                log.debug("b", "handleImageIndex, to index images, itemUid: %s", cacheRequestInfo.key)
                // The DAO chosen above goes with each request, so the "HID" query type changes
                // where both saves land.
                thumbnailCacheManager.loadThumbnail(ValueLoadRequest(cacheRequestInfo.key, ValueType.IMAGE, ValueRequestMode.SAVE, cacheRequestInfo.previewPath, cacheRequestInfo.size, null, dao))
            }
            log.debug("b", "handleLocalIndexCache, itemUid: %s", cacheRequestInfo.key)
            val mediaType = cacheRequestInfo.mediaType
            if (MediaType.PICTURE != mediaType) {
                // VIDEO, SONG and DOC map to their own value types; any other non-picture media
                // type falls back to IMAGE.
                val valueType = if (MediaType.VIDEO == mediaType) {
                    ValueType.VIDEO
                } else if (MediaType.SONG == mediaType) {
                    ValueType.SONG
                } else if (MediaType.DOC == mediaType) {
                    ValueType.DOCS
                } else {
                    ValueType.IMAGE
                }
                thumbnailCacheManager.loadThumbnail(ValueLoadRequest(cacheRequestInfo.key, valueType, ValueRequestMode.SAVE, cacheRequestInfo.previewPath, cacheRequestInfo.size, null, dao))
            }
        }
        // Metadata copying runs whether or not caching happened, but only when a FileNode was
        // found in the attributes.
        if (folderItem is DescriptionItem && fileNodeContentItem != null) {
            val descriptionItem = folderItem
            // The node is attached before setUploaded and before the beans are built, because each
            // factory call below reads descriptionItem.fileNode.
            descriptionItem.fileNode = fileNodeContentItem
            descriptionItem.setUploaded()
            if ("PICTURE" == descriptionItem.fileType) {
                // The casts in these branches rely on fileType matching the item's subclass, for
                // example fileType PICTURE on a PictureDescriptionItem; a mismatch throws
                // ClassCastException.
                val pictureBean = remoteDescriptionFactory.createPictureBean(descriptionItem.fileNode)
                (folderItem as PictureDescriptionItem).contentToken = pictureBean.endText
                folderItem.resolution = pictureBean.startText
                folderItem.creationDate = pictureBean.startDate
            } else if ("SONG" == descriptionItem.fileType) {
                val songBean = remoteDescriptionFactory.createSongBean(descriptionItem.fileNode)
                (folderItem as SongDescriptionItem).lenghtTime = songBean.third
            } else if ("MOVIE" == descriptionItem.fileType) {
                val videoBean = remoteDescriptionFactory.createVideoBean(descriptionItem.fileNode)
                (folderItem as MovieDescriptionItem).duration = videoBean.firstText
            }
            // Set for every file type, including types with no metadata branch.
            descriptionItem.repoName = fileNodeContentItem.repository
        }
    }

    override fun onTransferProgress(folderItem: ContentItem, transferState: String, progress: Float) {
        log.debug("b", "progress of transfer of FolderItem, name= ${folderItem.name} transferState= $transferState, progress= $progress")
        if (folderItem is DescriptionItem) {
            // Truncates toward zero, so a progress of 42.9 is stored as 42.
            folderItem.progress = progress.toInt()
        }
    }

    override fun onTransferFailed(folderItem: ContentItem, exception: Exception) {
        if(folderItem is DescriptionItem) {
            // Items that are not description items are only logged.
            folderItem.setFailed()
        }
        log.error("b", "Transfer failed for folder item, name=%s message=%s", folderItem.name, exception.message)
    }

    override fun onTransferStarted(folderItem: ContentItem) {
        log.debug("b", "Transfer started for folder item %s", folderItem.name)
        if(folderItem is DescriptionItem){
            val descriptionItem = folderItem
            // Only items whose dvtFolderItemState is 1 are handled; all others keep their state
            // and add nothing to the counters.
            if (1 == descriptionItem.dvtFolderItemState) {
                descriptionItem.setPending()
                if ("PICTURE" == descriptionItem.fileType) {
                    // The file type picks one of four counters; any other type is set pending but
                    // not counted.
                    val backupModel = syncState.syncProgress
                    backupModel.photoCount = backupModel.photoCount + 1
                } else if ("MOVIE" == descriptionItem.fileType) {
                    val backupModel = syncState.syncProgress
                    backupModel.videoCount = backupModel.videoCount + 1
                } else if ("SONG" == descriptionItem.fileType) {
                    val backupModel = syncState.syncProgress
                    backupModel.musicCount = backupModel.musicCount + 1
                } else if ("DOCUMENT" == descriptionItem.fileType) {
                    val backupModel = syncState.syncProgress
                    backupModel.documentCount = backupModel.documentCount + 1
                }
            }
        }
    }
}
