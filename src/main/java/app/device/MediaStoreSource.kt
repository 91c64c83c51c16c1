/*
 * Finds a file among the device's MediaStore images by matching size and then checksum; for every
 * other query it reports that nothing is stored locally. readFileData queries every image row and
 * compares each row's SIZE with the requested size. Only on a size match does it compute the row's
 * checksum through FileHasher, caching it by file path in checksumCache. The first matching row
 * decides the result, either a content URI string or a file path. Every other LocalFileDao method
 * is a no-op or a pass-through.
 */
package app.device

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import app.asset.ContentItem
import app.mediastore.MediaStoreHelper
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem
import com.bridato.syncdrive.android.model.gui.description.local.LocalDocumentsHandler
import com.bridato.syncdrive.android.model.gui.description.local.LocalMediaManager
import app.folder.FileHasher
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.ixvavio.repo.Path

class MediaStoreSource(private val context: Context,
        private val security: FileHasher,
        private val log: Logger,
        private val mediaStoreHelper: MediaStoreHelper) : LocalFileDao {

    /**
     * Keyed by file path. Entries are reused across calls for the life of the instance, since
     * reset does nothing.
     */
    private val checksumCache = mutableMapOf<String, String>()

    override fun findPath(mediaType: String, checkSum: String): Path = Path(null)

    @Suppress("LongMethod", "NestedBlockDepth")
    override fun readFileData(mediaType: String, checkSum: String, fileSize: String): String {

        // Returns the cached checksum for the path, or computes and stores it on a miss. It is
        // called only after the size test passes.
        fun getCachedChecksum(localFilePath: String, uri: Uri?): String {
            return if (checksumCache.containsKey(localFilePath)) {
                log.debug(TAG, "getLocalFilePath(), already map has checksum")
                checksumCache[localFilePath] ?: ""
            } else {
                log.debug(TAG, "getLocalFilePath(), generating checksum")
                val computedCS: String = security.computeFileChecksum(localFilePath, uri)
                checksumCache.put(localFilePath, computedCS)
                computedCS
            }
        }

        var localFilePath = ""
        var localFileUri: Uri? = null
        var error: Exception? = null

        log.debug(TAG, "getLocalFilePath(), checkSum=%s, mediaType=%s, fileSize=%s", checkSum, mediaType, fileSize)
        // The column set depends on isScopedStorage(). Both sets include _ID and SIZE, which the
        // loop reads directly.
        val selectColumns = if (MediaStoreHelper.isScopedStorage()) arrayOf(MediaStore.Images.Media._ID,
                MediaStore.Images.Media.RELATIVE_PATH,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.SIZE)
        else arrayOf(MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media._ID)
        // No selection and no sort order, so image rows are visited in provider order until one
        // matches.
        val selectQuery = null
        val selectionArgs: Array<String>? = null
        val resolver: ContentResolver = context.contentResolver
        val allImages: Uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        // A null cursor skips the whole block, and the method returns the empty path.
        resolver
                .query(allImages, selectColumns, selectQuery, selectionArgs, null)?.apply {
                    try {
                        if (this.count <= 0) {
                            log.error(TAG, "getLocalFilePath(), No local media items")
                        } else {
                            while (moveToNext()) {
                                // A null path from the helper becomes an empty string.
                                val filePath = mediaStoreHelper.getFilePath(this) ?: ""
                                try {
                                    val id = getLong(getColumnIndex(MediaStore.Images.Media._ID))
                                    val rowUri = mediaStoreHelper.buildFileUri(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, id, true)
                                    // check with fileSize also
                                    val localFileSize = getLong(this.getColumnIndex(MediaStore.Images.Media.SIZE))
                                    log.debug(TAG, "getLocalFilePath(),vault_fileSize=%s, local_fileSize=%s", fileSize, localFileSize)
                                    // Size is compared first, so checksums are computed only on
                                    // equal sizes. With fileSize "2048", a 4096-byte row is
                                    // skipped without hashing, while a 2048-byte row is hashed and
                                    // compared. A non-numeric fileSize throws here and ends the
                                    // scan through the catch below.
                                    if (localFileSize == fileSize.toLong() &&
                                            checkSum == getCachedChecksum(filePath, rowUri)) {
                                        localFilePath = filePath
                                        localFileUri = rowUri
                                        break
                                    }
                                } catch (e: Exception) {
                                    // Any failure on a row ends the scan with no result, with the
                                    // error logged below.
                                    error = e
                                    localFilePath = ""
                                    break
                                }
                            }
                        }
                    } catch (e: Exception) {
                        error = e
                    } finally {
                        // The cursor is closed on every path out, including after a break or an
                        // exception.
                        close()
                    }
                }

        // Errors are only logged, never propagated, so to the caller a failure looks the same as
        // no match.
        error?.let { log.error(TAG, "getLocalFilePath(), Exception =%s", it) }

        // On Android 11 and later the content URI of the matching row is returned when a row
        // matched; otherwise the file path, which stays empty when nothing matched.
        return when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && localFileUri != null -> {
                localFileUri.toString()
            }
            else -> localFilePath
        }
    }

    /**
     * Nothing is saved or deleted; this source only reads MediaStore.
     */
    override fun saveFile(mediaType: String, checkSum: String, filePath: String, fileSize: Long) = Unit

    override fun deleteFile(mediaType: String, checkSum: String) = Unit

    override fun reset() = Unit

    override fun attachLocalManager(localMediaManager: LocalMediaManager, localDocumentsHandler: LocalDocumentsHandler) = Unit

    /**
     * Always an empty Path, which the interface defines as nothing stored.
     */
    override fun getFilePath(mediaType: String, checkSum: String, original: Boolean): Path = Path(null)

    /**
     * Both list methods return the input list unchanged, and isStoredLocally reports false for
     * every item.
     */
    override fun filterLocalItems(items: List<ContentItem>) = items

    override fun isStoredLocally(descriptionItem: DescriptionItem) = false

    override fun markLocalItems(items: List<DescriptionItem>) = items

    companion object {
        private const val TAG = "e"
    }
}
