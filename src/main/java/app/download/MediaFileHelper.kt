/*
 * Reads, sizes, creates and finds media files either through MediaStore content Uris or through
 * plain file paths, choosing between them with isScopedStorage on each call. New downloads get a
 * MediaStore row from createNewFileUri that stays pending until markFileComplete clears the flag.
 * Lookups through findFilePath, queryFileByName or queryMediaPath turn the first matching cursor
 * row into a Path of relative path, Uri, size and modification date. Uploads go through
 * buildFinalizeRequestBody, which opens the file and wraps it in FileRequestBody. That body takes
 * its length from getContentLength and streams the file into the sink.
 */
package app.download

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.media.ExifInterface
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.provider.MediaStore.MediaColumns
import android.provider.MediaStore.MediaColumns.DATE_MODIFIED
import android.provider.MediaStore.MediaColumns.DISPLAY_NAME
import android.provider.MediaStore.MediaColumns.SIZE

import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.ixvavio.repo.ContentType
import com.minonia.mobilecomponents.android.ixvavio.repo.Path
import com.minonia.mobilecomponents.android.nornelin.datalayer.api.dv.user.req.FileRequestItemMetadata
import com.minonia.mobilecomponents.android.nornelin.exception.DvtException

import app.folder.ApplicationNameProvider
import app.folder.FileUriProvider
import app.io3.FileInputStreamFactory

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import okio.BufferedSink
import okio.source

/**
 * Holds no mutable state of its own; every method reads the device's storage mode and the content
 * resolver afresh, so results can differ between calls if the file changes underneath.
 */
class MediaFileHelper(private val log: Logger,private val context: Context,private val fileProviderHandler: FileUriProvider,private val packageNameHelper: ApplicationNameProvider) {
    companion object {
        const val NO_FLAGS = 0
        /**
         * Log tag passed to every log call in this class.
         */
        private const val TAGGER = "f"
        /**
         * True only on API 29 and above when the app is not running with legacy external storage;
         * every Uri-versus-path branch below depends on it.
         */
        @JvmStatic
        @TargetApi(Build.VERSION_CODES.Q)
        fun isScopedStorage() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Environment.isExternalStorageLegacy()
    }

    @Throws(FileNotFoundException::class)
    fun openInputStream(fileUri: Uri, filePath: String): FileInputStream {
        // Under scoped storage only fileUri is used and filePath is ignored; otherwise only
        // filePath is used.
        return if (isScopedStorage()) {
            context.contentResolver.openInputStream(fileUri) as FileInputStream
        } else {
            FileInputStream(File(filePath))
        }
    }

    @Throws(FileNotFoundException::class)
    fun openInputStreamWithFactory(fileUri: Uri?, filePath: String?, customFileInputStreamFactory: FileInputStreamFactory): InputStream {
        // Same split as openInputStream, but the legacy branch opens the File through the supplied
        // factory and the result is a plain InputStream.
        return if (isScopedStorage()) {
            context.contentResolver.openInputStream(fileUri)
        } else {
            customFileInputStreamFactory.open(File(filePath))
        }
    }


    /**
     * Building the multi part body
     */

    @Throws(DvtException::class)
    fun buildFinalizeRequestBody(metadata: FileRequestItemMetadata, contentType: String): RequestBody {
        // In the legacy branch fileName serves as the full file path; in the scoped branch it only
        // appears in the error message.
        val fileName = metadata.fileName
        return if (isScopedStorage()) {
            // Any failure, including the DvtException thrown by createFinalizeRequestBody for a
            // missing Uri or name, is logged and rethrown as a DvtException with code
            // err_filenotfound.
            try {
                createFinalizeRequestBody(contentType.toMediaTypeOrNull(), metadata)
            } catch (exception: Exception) {
                log.e(TAGGER,"< buildMultiPartBodyForFinalize(): Exception creating RequestBody or File not found - ", exception)
                throw DvtException("err_filenotfound", "Exception creating RequestBody or File not found: $fileName")
            }
        } else {
            // An unparsable contentType string gives a null MediaType, so the body is sent without
            // a declared type.
            RequestBody.create(contentType.toMediaTypeOrNull(), File(fileName))
        }
    }

    /**
     * create the finalize request body
     */

    @Throws(DvtException::class, FileNotFoundException::class)
    fun createFinalizeRequestBody(contentType: MediaType?, metadata: FileRequestItemMetadata): RequestBody {
        val fileUri = metadata.uri
        val fileName = metadata.fileName
        // Both the Uri and the name are required, because FileRequestBody later sizes the file by
        // Uri under scoped storage and by path otherwise.
        return if (fileUri != null && fileName  != null) {
            // Opens the stream eagerly, so a missing file fails here rather than when the request
            // is written.
            val stream = openInputStream(fileUri, fileName)
            // The body takes ownership of the stream; writeTo closes it after copying.
            FileRequestBody(contentType, this, metadata, stream, fileUri, fileName)
        } else {
            log.e(TAGGER,"< createFinalize(): fileUri is null - ModelException.ERR_FILENOTFOUND")
            throw DvtException("err_filenotfound", "File not found: $fileName")
        }
    }

    /**
     * retrieve the download path
     */

    fun getAppDownloadPath(): String {
        // Builds a relative path for MediaStore, e.g. Download plus an application name N gives
        // Download/N/.
        var storeFile = Environment.DIRECTORY_DOWNLOADS
        if (!storeFile.endsWith("/")) {
            storeFile += "/"
        }
        storeFile += packageNameHelper.getApplicationName()
        if (!storeFile.endsWith("/")) {
            storeFile += "/"
        }
        return storeFile
    }

    /**
     * open file descriptor for file uri or
     * use file name if scoped storage is false
     */

    @Throws(IOException::class)
    fun getExifInterface(uri: Uri, filePath: String): ExifInterface {
        return if (isScopedStorage()) {
            // The read-only descriptor is closed by use once ExifInterface has been built from it;
            // a null descriptor raises IllegalArgumentException.
            context.contentResolver.openFileDescriptor(uri, "r").use {
                it?.fileDescriptor?.let { fd -> ExifInterface(fd) }
                    ?: throw IllegalArgumentException("Retrieving exif from FileDescriptor under API 24 is not supported")
            }
        } else {
            ExifInterface(filePath)
        }
    }

    /**
     * Gets path to downloaded file and other meta data from media store
     */
    @TargetApi(Build.VERSION_CODES.Q)
    fun queryMediaPath(fileUri: Uri): Path? {
        var path: Path? = null
        // Only the first row is read; a null or empty cursor leaves the result null.
        context.contentResolver.query(fileUri,
            arrayOf(MediaStore.MediaColumns.RELATIVE_PATH, DISPLAY_NAME, SIZE, DATE_MODIFIED),
            null, null, null, null
        )?.use { cursor ->
            if (cursor.moveToFirst()) {
                val relativeFilePath = buildRelativeFilePath(cursor)
                val size = cursor.getLong(cursor.getColumnIndex(SIZE))
                val dateModified = cursor.getLong(cursor.getColumnIndex(DATE_MODIFIED))
                // Marks the Uri so reads through it return the original file, including location
                // metadata that MediaStore would otherwise redact.
                val uri = MediaStore.setRequireOriginal(fileUri)
                path = Path(relativeFilePath, uri, size, dateModified)
            }
        }
        return path
    }

    /**
     * Retrieve the file size from the file descriptor of a Uri
     */

    @Throws(FileNotFoundException::class)
    fun getUriFileSize(uri: Uri): Long {
        // Sizes the file with statSize on a read-only descriptor, which use closes afterwards.
        return context.contentResolver.openFileDescriptor(uri, "r").use {
            // A null descriptor or an invalid file descriptor is reported as a missing file.
            if (it?.fileDescriptor?.valid() != true) {
                throw FileNotFoundException("File not found at Uri: $uri")
            }
            it.statSize
        }
    }

    /**
     * Calculate and retrieve actual file size from file
     */

    @Throws(FileNotFoundException::class)
    fun getFileSize(uri: Uri, path: String) : Long {
        return if (isScopedStorage()) {
            getUriFileSize(uri)
        } else {
            val file = File(path)
            // Missing files throw instead of returning 0, so callers can tell an absent file from
            // an empty one.
            if (file.exists()) file.length() else {
                throw FileNotFoundException("File not found at path: $path")
            }
        }
    }


    /**
     * This method determines the most accurate content length
     * Sometimes the file size can be different from the expected size defined
     * in the content type
     */

    fun getContentLength(contentType: ContentType, stream: FileInputStream?, fileUri: Uri, path: String): Long {
        val sizeFromHeader = contentType.size
        // A null stream contributes 0; channel size reports the bytes of the open file.
        val sizeFromFileDescriptor = stream?.channel?.size() ?: 0L
        // Throws FileNotFoundException if the file is gone, which propagates out of
        // FileRequestBody.contentLength. Example: header 900, channel 1000, descriptor 1024 gives
        // 1024.
        val sizeFromUri = getFileSize(fileUri, path)
        // Takes the larger of the two on-disk sizes, so the declared length matches the bytes
        // written; the header size is only logged. A missing stream counts as 0 and so never wins.
        val largerFileSize = Math.max(sizeFromFileDescriptor, sizeFromUri)
        log.d(TAGGER,"Retrieving file size -- file: $path - header size: $sizeFromHeader - size: $largerFileSize")
        return largerFileSize
    }

    /**
     * Build a Uri from the MediaStore API, handle querying for the requireOriginal flag
     */

    @SuppressLint("NewApi")
    fun buildMediaStoreUri(mediaStoreUri: Uri, uri: Uri?, fileId: Long, requireOriginal: Boolean): Uri? {
        val fileUri: Uri? = try {
            // Appends fileId as the last path segment, e.g. a collection Uri plus 42 gives that
            // collection's item 42.
            ContentUris.withAppendedId(mediaStoreUri, fileId).also {
                // Probes the file behind the Uri; a failed lookup keeps the Uri
                try {
                    getUriFileSize(it)
                } catch (exception: Exception) {
                }
            }
        } catch (exception: Exception) {
            // A failure to build the Uri makes the whole method return null.
            log.e(TAGGER, "Exception constructing Uri from MediaStore", exception)
            null
        }
        return fileUri?.let { uri ->
            if (isScopedStorage() && requireOriginal) {
                // From API 30 the flag is read through MediaStore.getRequireOriginal; on API 29
                // the requireOriginal query parameter is checked directly.
                when {
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> MediaStore.getRequireOriginal(uri)
                    else -> uri.getBooleanQueryParameter("requireOriginal", false)
                }.let { hasRequireOriginal ->
                    if (hasRequireOriginal.not()) {
                        try {
                            // Adds the flag only when it is absent, so an already flagged Uri is
                            // returned as it is.
                            MediaStore.setRequireOriginal(uri)
                        } catch (exception: Exception) {
                            log.e(
                                TAGGER,
                                "Exception calling MediaStore.setRequireOriginal - Uri: %s",
                                exception,
                                uri
                            )
                            // If flagging fails, the unflagged Uri is returned rather than null.
                            uri
                        }
                    } else {
                        uri
                    }
                }
            } else {
                // Outside scoped storage, or when requireOriginal is false, the Uri is returned
                // unflagged.
                uri
            }
        }
    }

    /**
     * Creates a new file uri, used for files, photos, music and videos
     */

    @SuppressLint("InlinedApi")
    fun createNewFileUri(fileName: String, path: String, mimeType: String, typeOfItem: String): Uri? {
        val values = ContentValues()
        values.put(MediaColumns.TITLE, fileName)
        values.put(MediaColumns.DISPLAY_NAME, fileName)
        values.put(MediaColumns.MIME_TYPE, mimeType)
        // Under scoped storage the row is placed by RELATIVE_PATH and inserted as pending, so
        // other apps do not see it until markFileComplete runs.
        val file =  if (isScopedStorage()) {
            values.put(MediaColumns.RELATIVE_PATH, path)
            values.put(MediaColumns.IS_PENDING, 1)
            val TIMEOUT_MS = 60000L
            // DATE_EXPIRES is in seconds: a current time of 1,000,000 ms gives (1,000,000 +
            // 60,000) / 1000 = 1060.
            values.put(MediaColumns.DATE_EXPIRES, (System.currentTimeMillis() + TIMEOUT_MS) / 1000)
            null
        } else {
            // In legacy mode the absolute path goes into the DATA column, and the File is kept as
            // a fallback for when both inserts fail.
            File(File(path), fileName).also {
                values.put(MediaColumns.DATA, it.absolutePath)
                values.put(MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000)
            }
        }

        val contentResolver = context.contentResolver

        // Tries the external volume first; an exception or a null result falls through to the
        // internal volume.
        val fileUrl: Uri? = try {
            contentResolver.insert(getMediaStoreContentUri(typeOfItem, MediaStore.VOLUME_EXTERNAL), values)
        } catch (exception: Exception) {
            log.e(TAGGER,"Error in getNewFileUri(): Unable to insert into external uri", exception)
            null
        } ?: try {
            contentResolver.insert(getMediaStoreContentUri(typeOfItem, MediaStore.VOLUME_INTERNAL), values)
        } catch (exception: Exception) {
            log.e(TAGGER,"Error in getNewFileUri(): Unable to insert into external uri", exception)
            null
        }

        // If both inserts fail, legacy mode returns the Uri that fileProviderHandler gives for the
        // File; scoped mode returns null.
        return fileUrl ?: file?.run { fileProviderHandler.getFileUri(this) }
    }

    /**
     * Ensures one leading and one trailing slash before appending the name, e.g. Download/N and
     * a.pdf give /Download/N/a.pdf.
     */
    fun buildRelativeFilePath(cursor: Cursor): String {
        val relativePath = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.RELATIVE_PATH))
        val builder = StringBuilder(relativePath)
        if (!relativePath.startsWith("/")) builder.insert(0, "/")
        if (!relativePath.endsWith("/")) builder.append("/")
        return builder.append(cursor.getString(cursor.getColumnIndex(DISPLAY_NAME))).toString()
    }

    /**
     * Maps the item type to its MediaStore collection; Downloads exists only from API 29, so older
     * devices and unknown types use the Files collection.
     */
    fun getMediaStoreContentUri(typeOfItem: String, volume: String): Uri {
        return try {
            when (typeOfItem) {
                "DOWNLOAD" -> {
                    val uri = when  {
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> MediaStore.Downloads.getContentUri(volume)
                        else -> MediaStore.Files.getContentUri(volume)
                    }
                    uri
                }
                "SONG" -> MediaStore.Audio.Media.getContentUri(volume)
                "MOVIE" -> MediaStore.Video.Media.getContentUri(volume)
                "PICTURE" -> MediaStore.Images.Media.getContentUri(volume)
                else -> MediaStore.Files.getContentUri(volume)
            }
        } catch (npe: NullPointerException) {
            // A NullPointerException while resolving the collection yields Uri.EMPTY instead of
            // propagating.
            Uri.EMPTY
        }
    }

    /**
     * Never throws: any exception, a null Uri or a null path gives false.
     */
    fun fileExists(uri: Uri?, filePath: String?) : Boolean {
        try {
            return if (isScopedStorage()) {
                // Under scoped storage a file counts as present when its descriptor can be opened
                // and sized.
                uri?.let { try { getUriFileSize(it).let { return true }  } catch (exception: Exception) { false } } ?: return false
            } else {
                val file = filePath?.let { File(it) } ?: return false
                // In legacy mode a directory at the path does not count as the file.
                return file.exists() && file.isFile
            }
        } catch (ex: Exception) {
            return false
        }

    }

    @TargetApi(Build.VERSION_CODES.Q)
    fun markFileComplete(uri: Uri) {
        val values = ContentValues()
        // Clears the pending flag that createNewFileUri sets, publishing the row to other apps.
        values.put(MediaColumns.IS_PENDING, 0)
        context.contentResolver.update(uri, values, null, null)
    }

    @TargetApi(Build.VERSION_CODES.Q)
    fun queryFileByName(providerUri: Uri, fileName: String, relativePath: String, fileSize: String, requireOriginal: Boolean): Path? {
        var path: Path? = null
        context.contentResolver.query(providerUri, arrayOf(MediaColumns.RELATIVE_PATH, MediaColumns.SIZE, MediaColumns._ID, DISPLAY_NAME, MediaColumns.DATE_MODIFIED),
            "${MediaColumns.RELATIVE_PATH} like ? AND ($DISPLAY_NAME = ? OR ? = '%') AND ${MediaColumns.SIZE} like ?",
            arrayOf(relativePath, fileName, fileName, fileSize), null, null
        )?.use { cursor ->
            if (cursor.moveToFirst()) {
                val relativeFilePath = buildRelativeFilePath(cursor)
                val fileId = cursor.getLong(cursor.getColumnIndex(MediaColumns._ID))
                val size = cursor.getLong(cursor.getColumnIndex(MediaColumns.SIZE))
                val dateModified = cursor.getLong(cursor.getColumnIndex(MediaColumns.DATE_MODIFIED))
                // The Uri is rebuilt from the row id under providerUri, with the requireOriginal
                // flag applied as buildMediaStoreUri decides.
                val uri = buildMediaStoreUri(providerUri, null, fileId, requireOriginal)
                path = Path(relativeFilePath, uri, size, dateModified)
            }
        }
        return path
    }

    fun findFilePath(fileName: String, relativePath: String, fileSize: String, typeOfItem: String, requireOriginal: Boolean): Path? {
        // The external volume is searched before the internal one, and the first volume with a
        // match wins.
        val contentUris = arrayOf(getMediaStoreContentUri(typeOfItem, MediaStore.VOLUME_EXTERNAL), getMediaStoreContentUri(typeOfItem, MediaStore.VOLUME_INTERNAL))

        for (contentUri in contentUris) {
            queryFileByName(contentUri, fileName, relativePath, fileSize, requireOriginal)?.let { return it }
        }
        return null
    }

    /**
     * Binds one opened stream to one upload request.
     */
    private inner class FileRequestBody(private val contentType: MediaType?, private val mediaFileHelper: MediaFileHelper, private val metadata: FileRequestItemMetadata, private val stream: FileInputStream, private val uri: Uri, private val filePath: String) : RequestBody() {
        /**
         * Recomputed on every call and can throw FileNotFoundException if the file disappears.
         */
        override fun contentLength(): Long = mediaFileHelper.getContentLength(metadata.contentType, stream, uri, filePath)
        override fun contentType(): MediaType? = contentType

        override fun writeTo(sink: BufferedSink) {
            // Copies from the stream's current position and closes it afterwards, so the body can
            // be written only once.
            stream.source().use {
                sink.writeAll(it)
            }
        }
    }
}
