/*
 * Handles transfer events for content items; start and progress events are only logged. When a
 * DescriptionItem completes, it is marked downloaded, and if it has a uid and a downloadedPath
 * attribute, the thumbnail cache manager is asked to save a thumbnail whose value type comes from
 * the file's extension. When a DescriptionItem fails, the item is either cancelled in the download
 * holder or marked failed, depending on the error code. Both completion and failure of a
 * DescriptionItem end with cleanUp, which unlocks the download storage. Items of other types are
 * only logged.
 */
package app.folder.transfer

import app.asset.ContentItem
import app.folder.DataStorage
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem
import com.bridato.syncdrive.android.model.transport.DownloadDescriptionItemHolder
import com.bridato.syncdrive.android.model.util.FileUtils
import com.minonia.android.features.privatefolder.PrivateFolderSyncTask
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.ixvavio.repo.Path
import com.minonia.mobilecomponents.android.nornelin.exception.DvtException
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailCacheManager
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailCacheManagerImpl
import javax.inject.Provider
import transfer3.TransferCallback

public class FolderTransferListener(
  private val log: Logger,
  private val dataStorage: DataStorage,
  private val downloadDescriptionItemHolder: DownloadDescriptionItemHolder,
  private val privateFolderLocalCacheDatabaseProvider: Provider<PrivateFolderSyncTask>,
  private val typeRecognizationUtils: FileUtils,
  private val thumbnailCacheManager: ThumbnailCacheManager
) : TransferCallback {
  public override fun onTransferStarted(folderItem: ContentItem) {
    log.d("b", "transferStarted(%s)", folderItem.name)
  }

  public override fun onTransferCompleted(folderItem: ContentItem) {
    log.d("b", "transferCompleted(%s)", folderItem.name)
    if (folderItem is DescriptionItem) {
      val descriptionItem: DescriptionItem = folderItem
      descriptionItem.setDownloaded()
      // Value of the first "downloadedPath" attribute, if it is a string
      var downloadPath: String? = null
      for (attr in folderItem.attributes) {
        if ("downloadedPath" == attr.name) {
          // A non-string value gives null here, which later skips the thumbnail request; the break
          // keeps only the first match.
          downloadPath = attr.value as? String
          break
        }
      }
      val itemUid = descriptionItem.itemUid
      // The PrivateFolderSyncTask provider is only called for private items; other items pass null
      // as the request's last argument.
      val localCacheDatabase: PrivateFolderSyncTask? =
      if (descriptionItem.isPrivateItem) {
        privateFolderLocalCacheDatabaseProvider.get()
      } else {
        null
      }
      // Both a uid and a non-empty path are required; if either is missing, only the log line
      // below runs.
      if (itemUid != null && !downloadPath.isNullOrEmpty()) {
        log.d("b", "transferCompleted() for %s", downloadPath)
        val fileExtension: String = Path.retrieveExtension(downloadPath)
        val thumbnailValueType: ThumbnailCacheManagerImpl.ValueLoadRequest.ValueType =
        typeRecognizationUtils.getThumbnailValueType(fileExtension)
        // SAVE mode hands over the downloaded file's path and the item size so the manager can
        // store the thumbnail for this uid.
        thumbnailCacheManager.loadThumbnail(
        ThumbnailCacheManagerImpl.ValueLoadRequest(
        itemUid,
        thumbnailValueType,
        ThumbnailCacheManagerImpl.ValueLoadRequest.ValueRequestMode.SAVE,
        downloadPath,
        folderItem.size,
        null,
        localCacheDatabase
        )
        )
      } else {
        log.d("b", "transferCompleted(), itemUid is null")
      }
      // Runs whether or not a thumbnail was requested, so the download storage is unlocked after
      // every completed DescriptionItem.
      cleanUp()
    }
  }

  public override fun onTransferProgress(
    folderItem: ContentItem,
    transferState: String,
    progress: Float
  ) {
    log.d("b", "transferProgress(%s, %.2f)", transferState, progress)
  }

  public override fun onTransferFailed(folderItem: ContentItem, exception: Exception) {
    log.e("b", "transferFailed(%s)", exception, folderItem.name)
    if (folderItem is DescriptionItem) {
      // Only a DvtException can match, and it is recognised by its code string.
      val isFileNotFoundError: Boolean = exception is DvtException &&
      "err_file_could_not_be_downloaded" == exception.code
      val isNoStorageSpaceError: Boolean = exception is DvtException &&
      "err_no_space_on_device" == exception.code
      // For example, a DvtException with code "err_no_space_on_device" marks the holder cancelled
      // and cancels this item, while a plain IOException only marks the item failed.
      if (isFileNotFoundError || isNoStorageSpaceError) {
        downloadDescriptionItemHolder.setCancelled(true)
        downloadDescriptionItemHolder.cancelItem(folderItem)
      } else {
        folderItem.setFailed()
      }
      cleanUp()
      // Called after cleanUp on both branches, so the holder is flagged failed even when the item
      // was cancelled.
      downloadDescriptionItemHolder.setFailed(true)
    }
  }

  private fun cleanUp() {
    log.d("b", "cleanUp[0x%h]", this)
    dataStorage.unlockDownloadStorage3()
  }
}
