/*
 * Wraps MediaStore and ContentResolver work for deleting items, resolving paths and sizes,
 * building content Uris and listing volume names. Most paths branch on isScopedStorage. Under
 * scoped storage, paths come from RELATIVE_PATH plus the display name, and asset sizes come from
 * the item itself. Otherwise paths come from the DATA column and sizes from File lengths.
 * buildFileUri probes the default Uri through getUriSize before falling back to the OEM Uri.
 */
package app.mediaquery

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.PendingIntent
import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.provider.OpenableColumns
import androidx.collection.ArraySet
import cloud.zalneren.AssetFolderItem
import com.minonia.android.util.Logger
import java.io.File
import java.io.FileNotFoundException

class MediaStoreHelper(private val log: Logger, private val context: Context) {

    /**
     * deleteUris fills exactly one field: deleteAction when the user must confirm, deleteResults
     * otherwise.
     */
    data class DeleteResults(
        val deleteAction: PendingIntent? = null,
        val deleteResults: List<DeleteResult>? = null
    )

    /**
     * success false with a null exception means delete removed zero rows; a non-null exception
     * means the delete call threw.
     */
    data class DeleteResult(val success: Boolean, val exception: Exception? = null)

    fun deleteUris(uris: List<Uri>): DeleteResults {

        /**
         * On Android 11+ without all-files access, nothing is deleted here. The returned
         * PendingIntent must be launched by the caller so the user can confirm.
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
            val deleteIntent = MediaStore.createDeleteRequest(context.contentResolver, uris)
            return DeleteResults(deleteAction = deleteIntent)
        } else {
            // One result is added per Uri, in input order, and one failure does not stop the rest;
            // an empty input gives an empty list.
            val results: MutableList<DeleteResult> = mutableListOf()
            for (uri in uris) {
                try {
                    // delete returns the number of rows removed, and zero counts as a failure.
                    val deleted = context.contentResolver.delete(uri, null, null) > 0
                    if (!deleted) {
                        log.error(TAG, "Failed to delete $uri")
                    }
                    results.add(DeleteResult(deleted))
                } catch (e: Exception) {
                    log.error(TAG, "Failed to delete $uri", e)
                    results.add(DeleteResult(false, e))
                }

            }
            return DeleteResults(deleteResults = results)
        }
    }

    /**
     * Under scoped storage this returns something like "/DCIM/Camera/a.jpg" and throws if the
     * needed columns are absent. Otherwise it returns the DATA column, or null when that column is
     * missing.
     */
    fun getDataPath(cursor: Cursor): String? = if (isScopedStorage()) {
            getRelativePath(cursor)
        } else {
            val col = cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
            if (col < 0) null else cursor.getString(col)
        }

    @Throws(FileNotFoundException::class)
    fun getUriSize(uri: Uri): Long = context.contentResolver.openFileDescriptor(uri, "r").use {
        if (it == null || it.fileDescriptor == null || !it.fileDescriptor.valid()) {
            throw FileNotFoundException("File not found at Uri: $uri")
        }
        it.statSize
    }

    @Throws(FileNotFoundException::class)
    fun getFileSizeAtPath(path: String?): Long = if (path != null) {
            val file = File(path)
            if (file.exists()) file.length() else throw FileNotFoundException("File not found at path: $path")
        } else {
            log.debug(TAG,"path is null")
            throw FileNotFoundException("File not found at path: $path")
        }

    /**
     * Outside scoped storage the Uri's string form is used as the file path. -1 is returned when
     * the Uri is null or the lookup throws FileNotFoundException.
     */
    fun getAssetSize(assetFolderItem: AssetFolderItem): Long {
        if (isScopedStorage()) {
            return assetFolderItem.size
        }
        var size: Long = -1
        try {
            assetFolderItem.uri?.let {
                size = getFileSizeAtPath(it.toString())
            }
        } catch (e: FileNotFoundException) {
            log.error(TAG,"file not found at path: %s", e, assetFolderItem.uri.toString())
        }
        return size
    }

    /**
     * Builds the content Uri for fileId. It first tries the default collection and marks it as
     * existing only if getUriSize can open it. Otherwise it uses the OEM collection, and on scoped
     * storage it may add the requireOriginal flag. The result can be null when both base Uris are
     * null.
     */
    @SuppressLint("NewApi")
    fun buildFileUri(defaultContentUri: Uri?,
                     oemProvidedUri: Uri?, fileId: Long, requireOriginal: Boolean): Uri? {
        var uri: Uri? = null
        var exists = false

        var defaultUri: Uri? = null
        try {
            defaultContentUri?.let {
                defaultUri = ContentUris.withAppendedId(it, fileId)
                uri = defaultUri
                try {
                    getUriSize(uri!!)
                    exists = true
                } catch (e: Exception) {
                    // ignore
                }
            }
        } catch (e: Exception) {
            log.error(TAG, "Exception constructing Uri from MediaStore", e)
        }

        // fall back to the OEM content Uri when the MediaStore entry cannot be opened
        if (!exists && oemProvidedUri != null) {
            try {
                // The OEM Uri replaces the default one without being probed. If no OEM Uri is
                // given, the unopenable default Uri is still returned.
                uri = ContentUris.withAppendedId(oemProvidedUri, fileId)
            } catch (e: Exception) {
                log.error(
                    TAG,
                    "Exception constructing Uri from OEM MediaStore implementation", e)
            }
        }

        // add the requireOriginal flag on scoped storage when requested
        if (uri != null && isScopedStorage() && requireOriginal) {
            // The flag is checked first so it is not added twice; on Android 10 the query
            // parameter is read directly instead of calling getRequireOriginal.
            val hasFlag: Boolean = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                MediaStore.getRequireOriginal(uri!!)
            } else {
                uri!!.getBooleanQueryParameter("requireOriginal", false)
            }
            if (!hasFlag) {
                uri = try {
                    // If setting the flag fails, the Uri is returned without the flag rather than
                    // dropped.
                    MediaStore.setRequireOriginal(uri!!)
                } catch (e: Exception) {
                    log.error(TAG,
                        "Exception calling MediaStore.setRequireOriginal - Uri: %s", e, uri)
                    uri
                }
            }
        }
        return uri
    }

    /**
     * Normalises the relative path to start and end with "/" before appending the display name;
     * "DCIM/Camera" and "a.jpg" give "/DCIM/Camera/a.jpg".
     */
    @SuppressLint("Range")
    fun getRelativePath(cursor: Cursor): String {
        val relativePath = cursor.getString(cursor
            .getColumnIndexOrThrow(MediaStore.MediaColumns.RELATIVE_PATH))
        val path = StringBuilder(relativePath)
        if (!relativePath.startsWith("/")) {
            path.insert(0, "/")
        }
        if (!relativePath.endsWith("/")) {
            path.append("/")
        }
        path.append(cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)))
        return path.toString()
    }

    /**
     * On Android 10+ this returns the current external volume names plus the internal volume, and
     * the set drops any duplicate name.
     */
    @TargetApi(Build.VERSION_CODES.Q)
    fun getStorageVolumes2(): ArraySet<String> {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val volumes = ArraySet<String>(MediaStore.getExternalVolumeNames(context))
            log.debug(TAG,
                "Inside getStorageVolumes() external volume names :$volumes")
            volumes.add(MediaStore.VOLUME_INTERNAL)
            volumes
        } else {
            // android 9 and below use fixed volume names
            ArraySet<String>(listOf(MediaStore.VOLUME_INTERNAL, MediaStore.VOLUME_EXTERNAL))
        }
    }

    /**
     * isScopedStorage is re-evaluated on every call and drives the branches in getDataPath,
     * getAssetSize and buildFileUri.
     */
    companion object {
        private const val TAG = "MediaStoreHelper"

        /**
         * Returns true on Android 10+ when the app does not use legacy external storage.
         */
        @JvmStatic
        @TargetApi(Build.VERSION_CODES.Q)
        fun isScopedStorage() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Environment.isExternalStorageLegacy()
    }
}
