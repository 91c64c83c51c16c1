/*
 * Gives one access layer over Android's MediaStore and plain files, so callers can open, size,
 * locate and create media whether or not the app runs under scoped storage. Nearly every method
 * branches on isScopedStorage(): when it is true, work goes through the ContentResolver with
 * content URIs and relative paths; when it is false, work uses absolute file paths and the DATA
 * column. Lookups run findFile → findFileByName → buildFileUri, which checks a built URI by
 * opening it and can add the requireOriginal flag. Creation runs createPictureUri →
 * insertNewFileUri → getContentUriForType; on scoped storage the new row is pending until
 * markNotPending is called.
 */
package app.mediastore

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.media.ExifInterface
import android.net.Uri
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.os.Environment
import android.provider.BaseColumns._ID
import android.provider.MediaStore
import android.provider.MediaStore.MediaColumns.DATA
import android.provider.MediaStore.MediaColumns.DATE_MODIFIED
import android.provider.MediaStore.VOLUME_EXTERNAL as EXTERNAL
import android.provider.MediaStore.VOLUME_INTERNAL as INTERNAL
import android.provider.OpenableColumns
import android.text.format.DateUtils
import androidx.collection.ArraySet
import app.tracking.FileInputStreamFactory
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem
import com.bridato.syncdrive.android.model.util.DataStorage
import com.bridato.syncdrive.android.model.util.FileIntentFactory
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.storage.StorageLocator
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream

class MediaStoreHelper(
    private val log: Logger,
    private val context: Context,
    private val dataStorage: DataStorage,
    private val storage: StorageLocator,
    private val fileProviderHandler: FileIntentFactory
) {

    /**
     * Uses fileUri only on scoped storage and filePath only otherwise, so callers pass both; the
     * resolver stream is cast to FileInputStream.
     */
    @Throws(FileNotFoundException::class)
    fun openFileInputStream(fileUri: Uri, filePath: String): FileInputStream = if (isScopedStorage()) {
        context.contentResolver.openInputStream(fileUri) as FileInputStream
    } else {
        FileInputStream(File(filePath))
    }

    /**
     * Same split as openFileInputStream, but returns a plain InputStream that may be null from the
     * resolver, and the non-scoped branch lets the given factory choose the stream type.
     */
    @Throws(FileNotFoundException::class)
    fun openInputStream(fileUri: Uri, filePath: String, customFileInputStreamFactory: FileInputStreamFactory): InputStream? =
        if (isScopedStorage()) {
            context.contentResolver.openInputStream(fileUri)
        } else {
            customFileInputStreamFactory.open(File(filePath))
        }

    /**
     * Every branch, including a null mediaType, returns DATA, so the result does not depend on the
     * argument.
     */
    fun getDataColumn(mediaType: String?): String {
        return when {
            mediaType == null -> DATA
            mediaType.contains("image") -> DATA
            mediaType.contains("video") -> DATA
            mediaType.contains("audio") -> DATA
            else -> DATA
        }
    }

    /**
     * Every branch, including a null mediaType, returns _ID, so the result does not depend on the
     * argument.
     */
    fun getIdColumn(mediaType: String?): String {
        return when {
            mediaType == null -> _ID
            mediaType.contains("image") -> _ID
            mediaType.contains("video") -> _ID
            mediaType.contains("audio") -> _ID
            else -> _ID
        }
    }

    fun getDownloadFolder(): String {
        return dataStorage.downloadsAppPath
    }

    /**
     * Scoped storage reads EXIF through a resolver file descriptor, otherwise straight from
     * filePath; IOException from ExifInterface reaches the caller.
     */
    @Throws(IOException::class)
    fun readExifInterface(
        uri: Uri,
        filePath: String
    ): ExifInterface = when {
        isScopedStorage() -> readExifMediaStore(uri)
        else -> ExifInterface(filePath)
    }

    private fun readExifMediaStore(uri: Uri): ExifInterface {
        // use closes the descriptor once ExifInterface is built, even if construction throws; a
        // null descriptor becomes IllegalArgumentException.
        context.contentResolver.openFileDescriptor(uri, "r").use {
            return ExifInterface(
                it?.fileDescriptor ?: throw IllegalArgumentException(
                    "Retrieving exif from FileDescriptor under API 24 is not supported"
                )
            )
        }
    }

    @TargetApi(Build.VERSION_CODES.Q)
    fun getPathFromUri(fileUri: Uri): com.minonia.mobilecomponents.android.ixvavio.repo.Path? {
        // RELATIVE_PATH and DISPLAY_NAME are required by getRelativePath; SIZE and DATE_MODIFIED
        // fill the returned Path.
        val projection = arrayOf(MediaStore.MediaColumns.RELATIVE_PATH, OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, DATE_MODIFIED)
        // Only the first row counts; a null cursor or an empty result falls through to null.
        context.contentResolver.query(fileUri, projection, null, null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                val relPath = cursor.getRelativePath()
                val fileSize = cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE))
                val dateModified = cursor.getLong(cursor.getColumnIndex(DATE_MODIFIED))
                val uri = MediaStore.setRequireOriginal(fileUri) // To make sure we read the OG file
                return com.minonia.mobilecomponents.android.ixvavio.repo.Path(relPath, uri, fileSize, dateModified)
            }
        }

        return null
    }

    /**
     * Scoped storage yields "/relative/path/name" and needs RELATIVE_PATH and DISPLAY_NAME in the
     * cursor; otherwise the DATA path is returned, or null if the cursor lacks that column.
     */
    fun getFilePath(cursor: Cursor): String? {
        return if (isScopedStorage()) {
            cursor.getRelativePath()
        } else {
            val dataIndex = cursor.getColumnIndex(DATA)
            if (dataIndex < 0) null else cursor.getString(dataIndex)
        }
    }

    /**
     * Returns the descriptor's statSize; a null or invalid descriptor becomes
     * FileNotFoundException. buildFileUri calls this only as an existence probe.
     */
    @Throws(FileNotFoundException::class)
    fun getFileSizeFromUri(uri: Uri): Long {
        context.contentResolver.openFileDescriptor(uri, "r").use {
            val fileDescriptor = it?.fileDescriptor
            if (fileDescriptor == null || !fileDescriptor.valid()) {
                throw FileNotFoundException("File not found at Uri: $uri")
            }
            return it!!.statSize
        }
    }

    /**
     * Scoped storage trusts the size stored on the item; otherwise the length is read from disk,
     * and a null path or a missing file (logged) gives 0.
     */
    fun getItemSize(descriptionItem: DescriptionItem): Long = when {
        isScopedStorage() -> descriptionItem.size
        else -> try {
            descriptionItem.localFilePath?.getFileLength() ?: 0L
        } catch (e: FileNotFoundException) {
            log.e("f", "file not found at path: %s", e, descriptionItem.localFilePath)
            0L
        }
    }

    /**
     * Throws for a missing file because File.length() returns 0 for one, which would look like an
     * empty file.
     */
    @Throws(FileNotFoundException::class)
    fun String.getFileLength(): Long {
        val file = File(this)
        if (!file.exists()) {
            throw FileNotFoundException("File not found at path: $this")
        }
        return file.length()
    }

    @SuppressLint("NewApi")
    fun buildFileUri(mediaStoreUri: Uri, selectedOemStore: Uri?, _id: Long, setRequireOriginal: Boolean): Uri? {
        var fileUri: Uri? = null
        // The outer catch covers building the URI; the inner catch turns any probe failure into
        // false while keeping the built URI in fileUri.
        val uriValid = try {
            fileUri = ContentUris.withAppendedId(mediaStoreUri, _id)
            try {
                getFileSizeFromUri(fileUri)
                true
            } catch (e: Exception) {
                false
            }
        } catch (e: Exception) {
            log.e("f", "Exception constructing Uri from MediaStore", e)
            false
        }
        // Without an OEM store, or if building on it throws, the unverified first URI is still
        // returned.
        if (!uriValid && selectedOemStore != null) {
            try {
                fileUri = ContentUris.withAppendedId(selectedOemStore, _id)
            } catch (e: Exception) {
                log.e("f", "Exception constructing Uri from OEM MediaStore implementation", e)
            }
        }
        // The flag is added only on scoped storage and only when asked, and is skipped if already
        // present so it is not added twice.
        if (fileUri != null && isScopedStorage() && setRequireOriginal) {
            // From API 30 MediaStore reads the flag; on API 29 the "requireOriginal" query
            // parameter is read directly, defaulting to false.
            val hasOriginalQueryParam = if (SDK_INT >= android.os.Build.VERSION_CODES.R) {
                MediaStore.getRequireOriginal(fileUri)
            } else {
                fileUri.getBooleanQueryParameter("requireOriginal", false)
            }
            if (!hasOriginalQueryParam) {
                // If setRequireOriginal throws, the error is logged and the URI is returned
                // without the flag.
                try {
                    fileUri = MediaStore.setRequireOriginal(fileUri) // To make sure we read the OG file
                } catch (e: Exception) {
                    log.e("f", "Exception calling MediaStore.setRequireOriginal - Uri: %s", e, fileUri)
                }
            }
        }
        return fileUri
    }

    /**
     * Chooses a fixed external collection by substring: "image/jpeg" gives the Images URI, while
     * null or "application/pdf" gives streamUri back. Checks run in order, so a type naming both
     * image and video resolves to Images.
     */
    fun resolveContentUri(streamUri: Uri, mediaType: String?): Uri? {
        return when {
            mediaType == null -> streamUri
            mediaType.contains("image") -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            mediaType.contains("video") -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            mediaType.contains("audio") -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
            else -> streamUri
        }
    }

    /**
     * Tries the external volume first, then internal with the same values; in the legacy branch,
     * if both inserts fail, it falls back to fileProviderHandler's URI for the target file. On
     * scoped storage no file is set, so the result can be null.
     */
    @SuppressLint("InlinedApi")
    fun insertNewFileUri(fileName: String, path: String, mimeType: String, typeOfItem: String): Uri? {
        val volumeName = EXTERNAL
        val contentValues = ContentValues()
        contentValues.put(MediaStore.MediaColumns.TITLE, fileName)
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
        var file: File? = null
        if (isScopedStorage()) {
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, path)
            // IS_PENDING 1 keeps the row hidden from other apps until markNotPending clears it.
            contentValues.put(MediaStore.MediaColumns.IS_PENDING, 1)
            // DATE_EXPIRES is in seconds, one minute ahead: 5_000_000 ms + 60_000 = 5_060_000, /
            // 1000 = 5060.
            contentValues.put(MediaStore.MediaColumns.DATE_EXPIRES, (System.currentTimeMillis() + DateUtils.MINUTE_IN_MILLIS) / 1000)
        } else {
            file = File(File(path), fileName)
            contentValues.put(MediaStore.MediaColumns.DATA, file.absolutePath)
            // The legacy branch puts DATE_ADDED in seconds, like DATE_EXPIRES above.
            contentValues.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000)
        }
        val resolver = context.contentResolver
        var insertUri: Uri? = null
        try {
            // getContentUriForType can return Uri.EMPTY; an insert that fails is caught so the
            // internal volume is still tried.
            insertUri = resolver.insert(getContentUriForType(typeOfItem, volumeName), contentValues)
        } catch (e: Exception) {
            log.e("f", "Error in getNewFileUri(): Unable to insert into external uri", e)
        }
        if (insertUri == null) {
            try {
                insertUri = resolver.insert(getContentUriForType(typeOfItem, INTERNAL), contentValues)
            } catch (e: Exception) {
                log.e("f", "Error in getNewFileUri(): Unable to insert into external uri", e)
            }
        }
        // file is set only in the legacy branch, so only that branch reaches this fallback.
        if (insertUri == null && file != null) {
            insertUri = fileProviderHandler.getUriForFile(file)
        }

        return insertUri
    }

    /**
     * Scoped storage passes dcimFolderPath as a RELATIVE_PATH; legacy needs an absolute folder and
     * returns null without one. "PICTURE" routes the insert to the Images collection.
     */
    fun createPictureUri(fileName: String, mimeType: String): Uri? {
        val picturePath = if (isScopedStorage()) {
            dataStorage.dcimFolderPath
        } else {
            dataStorage.applicationDcimFolder?.absolutePath ?: return null
        }
        return insertNewFileUri(fileName, picturePath, mimeType, "PICTURE")
    }

    /**
     * Same dispatch as resolveContentUri, but StorageLocator supplies the collection URI for each
     * media class instead of the fixed external constant.
     */
    fun resolveStoreUri(streamUri: Uri, mediaType: String?): Uri? {
        return when {
            mediaType == null -> streamUri
            mediaType.contains("image") -> storage.getContentUri(MediaStore.Images.Media::class.java)
            mediaType.contains("video") -> storage.getContentUri(MediaStore.Video.Media::class.java)
            mediaType.contains("audio") -> storage.getContentUri(MediaStore.Audio.Media::class.java)
            else -> streamUri
        }
    }

    /**
     * Wraps the relative path in slashes, then appends the display name: "DCIM/Camera" + "a.jpg"
     * gives "/DCIM/Camera/a.jpg", and "/Music/" + "b.mp3" gives "/Music/b.mp3".
     */
    fun Cursor.getRelativePath(): String {
        val relativePath = getString(getColumnIndex(MediaStore.MediaColumns.RELATIVE_PATH))
        val relPath = StringBuilder(relativePath)
        if (!relativePath.startsWith("/")) {
            relPath.insert(0, "/")
        }
        if (!relativePath.endsWith("/")) {
            relPath.append("/")
        }
        return relPath.append(getString(getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME))).toString()
    }

    /**
     * "PICTURE", "SONG" and "MOVIE" map to Images, Audio and Video; "DOWNLOAD" maps to Downloads
     * from API 29 and to Files below; any other type maps to Files. A NullPointerException from
     * the platform yields Uri.EMPTY.
     */
    fun getContentUriForType(typeOfItem: String, volume: String): Uri {
        return try {
            when (typeOfItem) {
                "PICTURE" -> MediaStore.Images.Media.getContentUri(volume)
                "SONG" -> MediaStore.Audio.Media.getContentUri(volume)
                "MOVIE" -> MediaStore.Video.Media.getContentUri(volume)
                "DOWNLOAD" -> {
                    if (SDK_INT >= Build.VERSION_CODES.Q) {
                        MediaStore.Downloads.getContentUri(volume)
                    } else {
                        MediaStore.Files.getContentUri(volume)
                    }
                }
                else -> MediaStore.Files.getContentUri(volume)
            }
        } catch (ignore: NullPointerException) {
            Uri.EMPTY
        }
    }

    @TargetApi(Build.VERSION_CODES.Q)
    fun getStorageVolumes(): ArraySet<String> {
        val storageVolumes: ArraySet<String>
        if (SDK_INT >= Build.VERSION_CODES.Q) {
            val externalVolumes = MediaStore.getExternalVolumeNames(context)
            storageVolumes = ArraySet(externalVolumes)
            log.d("f", "Inside getStorageVolumes() external volume names :$storageVolumes")
            storageVolumes.add(INTERNAL)
        } else {
            storageVolumes = ArraySet(listOf(INTERNAL, EXTERNAL))
        }
        return storageVolumes
    }

    @TargetApi(Build.VERSION_CODES.Q)
    fun markNotPending(uri: Uri) {
        val values = ContentValues()
        values.put(MediaStore.MediaColumns.IS_PENDING, 0)
        context.contentResolver.update(uri, values, null, null)
    }

    @TargetApi(Build.VERSION_CODES.Q)
    fun findFileByName(
        providerUri: Uri,
        fileName: String,
        relativePath: String,
        fileSize: String,
        originalUri: Boolean
    ): com.minonia.mobilecomponents.android.ixvavio.repo.Path? {
        val projection = arrayOf(
            MediaStore.MediaColumns.RELATIVE_PATH,
            OpenableColumns.SIZE,
            _ID,
            OpenableColumns.DISPLAY_NAME,
            DATE_MODIFIED
        )
        // The name matches exactly (a "%" name matches any); the folder and size take LIKE
        // patterns. Size is compared as text, so fileSize must be the decimal string.
        val selection = "${MediaStore.MediaColumns.RELATIVE_PATH} like ? AND (${OpenableColumns.DISPLAY_NAME} = ? OR ? = '%') AND ${OpenableColumns.SIZE} like ?"
        // Order must match the four placeholders: relativePath, fileName twice, then fileSize. For
        // example, "DCIM/%" with fileName "%" and size "%" matches any file under a folder
        // starting with DCIM/.
        val selectionArgs: Array<String?> = arrayOf(relativePath, fileName, fileName, fileSize)
        context.contentResolver.query(providerUri, projection, selection, selectionArgs, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                return com.minonia.mobilecomponents.android.ixvavio.repo.Path(
                    cursor.getRelativePath(),
                    buildFileUri(providerUri, null, cursor.getLong(cursor.getColumnIndex(_ID)), originalUri),
                    cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)),
                    cursor.getLong(cursor.getColumnIndex(DATE_MODIFIED))
                )
            }
        }

        return null
    }

    /**
     * Searches the external collection for the type first, then the internal one, and returns the
     * first hit, or null if neither matches.
     */
    fun findFile(
        fileName: String,
        relativePath: String,
        fileSize: String,
        typeOfItem: String,
        originalUri: Boolean
    ): com.minonia.mobilecomponents.android.ixvavio.repo.Path? {
        val mediaStores = arrayOf(
            getContentUriForType(typeOfItem, EXTERNAL),
            getContentUriForType(typeOfItem, INTERNAL)
        )
        for (mediaStore in mediaStores) {
            val path = findFileByName(mediaStore, fileName, relativePath, fileSize, originalUri)
            if (path != null) return path
        }
        return null
    }

    companion object {
        const val DEFAULT_INDEX = 0

        /**
         * Column to project or filter on for a file's location: RELATIVE_PATH on scoped storage,
         * DATA otherwise, matching getFilePath.
         */
        @JvmStatic
        val pathColumn: String
            get() = if (isScopedStorage()) {
                MediaStore.MediaColumns.RELATIVE_PATH
            } else {
                MediaStore.MediaColumns.DATA
            }

        /**
         * True only from API 29 when the app is not on legacy external storage; the SDK check
         * comes first, so isExternalStorageLegacy is never called below API 29.
         */
        @JvmStatic
        @TargetApi(Build.VERSION_CODES.Q)
        fun isScopedStorage(): Boolean = SDK_INT >= Build.VERSION_CODES.Q && !Environment.isExternalStorageLegacy()
    }
}
