/*
 * Answers backup-state queries for a local file. Whether uploads are pending comes from the backup
 * controller. The file's backup records come from the hash cache, looked up by path and size under
 * the video key prefix.
 */
package app.filecache

import app.device.LocalFileHashCache
import com.bridato.syncdrive.android.model.util.sync.BackupController
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailCacheManagerImpl
import backup2.LocalFileBackupStateProvider

class LocalFileHashRepository(
    private val localFileCacheHashDb: LocalFileHashCache,
    private val syncUtils: BackupController
) : LocalFileBackupStateProvider {

    override fun isBackupInProgress(): Boolean = syncUtils.hasPendingUploads()

    override fun getBackupRecords(localFilePath: String, localFileSize: Long) =
        localFileCacheHashDb
            .getDescriptionItems(
                ThumbnailCacheManagerImpl.ValueLoadRequest.keyPrefixFor(ThumbnailCacheManagerImpl.ValueLoadRequest.ValueType.VIDEO),
                localFilePath,
                localFileSize
            )
            .mapNotNull { dbHash ->
                val hash = dbHash.checksum
                val date = dbHash.creationDate
                // Entries missing a checksum or a creation date are dropped, so the result can be
                // shorter than the cache rows or empty.
                if (hash != null && date != null) {
                    LocalFileBackupStateProvider.BackupRecord(hash, date.time)
                } else {
                    null
                }
            }
}
