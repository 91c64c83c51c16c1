/*
 * Stores downloaded content as MediaStore entries under the helper's app download path, except
 * keys containing "_CACHE", which go to the base FileDownloader. saveFile2 hands other keys to
 * downloadFile. It returns an entry that already has the same name. Otherwise it creates a new Uri
 * and copies the stream into it in chunks, reporting progress and checking pause and cancel. Then
 * it marks the entry complete and queries its path. If no Uri can be created it retries once with
 * a timestamped name. findFile and fileExists look up entries by Uri first and then by name and
 * folder.
 */
package app.download

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import transfer4.NorneLinManager
import app.folder.DataStorage
import app.io3.FileOutputStreamFactory
import app.io3.RandomAccessFileFactory
import app.progress.DownloadProgress
import app.transfer2.TransferProgress
import app.transfer4.FileTransferTask
import com.minonia.android.util.DateConverter
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.ixvavio.repo.FileContentInfo
import com.minonia.mobilecomponents.android.ixvavio.repo.Path
import com.minonia.mobilecomponents.android.nornelin.exception.DvtException
import com.minonia.mobilecomponents.android.nornelin.model.gui.description.dto.query.ItemQueryDto
import com.minonia.mobilecomponents.android.storage.StorageLocator
import java.io.File
import app.lazy.BuildVersionChecker

/**
 * Only context, converter and mediaStoreHelper are kept here; every other argument goes unchanged
 * to FileDownloader.
 */
class MediaStoreDownloader(
    private val context: Context,
    private val converter: DateConverter,
    build: BuildVersionChecker,
    log: Logger,
    dataStorage: DataStorage,
    fileOutputStreamFactory: FileOutputStreamFactory,
    randomAccessFileFactory: RandomAccessFileFactory,
    dvtConfigurable: NorneLinManager,
    private val mediaStoreHelper: MediaFileHelper,
    storage: StorageLocator
) : FileDownloader(
    build,
    log,
    dataStorage,
    dvtConfigurable,
    fileOutputStreamFactory,
    randomAccessFileFactory,
    storage
) {

    /**
     * attempt starts at 1 from saveFile2, and only attempt 1 may recurse, so there are at most two
     * tries. Returns the found or new path, or null on cancel, and throws DvtException on failure.
     * useCache, deviceId and files are only passed on to the retry.
     */
    private fun downloadFile(
        useCache: Boolean,
        progress: TransferProgress,
        fileContentInfo: FileContentInfo,
        deviceId: String?,
        callback: FileTransferTask.TransferCallback<Path>,
        files: Array<File>?,
        typeOfItem: String,
        attempt: Int
    ): Path? {
        downloading = true
        // The listener is replaced only by a different object; the cast throws ClassCastException
        // for any TransferProgress that is not a DownloadProgress.
        if (progressListener !== progress) {
            progressListener = progress as DownloadProgress
        }
        val rootFolder = mediaStoreHelper.appDownloadPath

        val contentResolver = context.contentResolver
        var filePatch = mediaStoreHelper.findFilePath(fileContentInfo.filename!!, "%$rootFolder","%",typeOfItem, true)
        // A matching entry counts as fully transferred at its stored size and nothing is
        // downloaded again.
        if(filePatch != null){
            notifyProgress(callback, filePatch.size)
            return filePatch
        }

        val uri = mediaStoreHelper.createNewFileUri(fileContentInfo.filename!!, rootFolder, fileContentInfo.contentType.type, "DOWNLOAD")
        if(uri != null) {
            // use closes both streams even when the output is null, when the copy throws, or when
            // the cancel branch returns.
            fileContentInfo.stream.use { input ->
                contentResolver.openOutputStream(uri)
                    .use { output ->
                        if (output == null) {
                            throw DvtException(
                                "ERROR_002_LCL_FILE",
                                "MediaStore Uri invalid"
                            )
                        }
                        try {
                            // Copies in 32768-byte chunks until read returns -1. downloadedBytes
                            // accumulates across chunks and the total is the declared content
                            // size, so a 100000-byte file reports 32768, 65536, 98304 and then
                            // 100000.
                            val buf = ByteArray(32768)
                            log.debug("d", "entering while loop")
                            var read = input.read(buf)
                            while (read >= 0) {
                                output.write(buf, 0, read)
                                downloadedBytes += read.toLong()
                                progressListener.bytesTransferred = downloadedBytes
                                progressListener.bytesTotal = fileContentInfo.contentType.size
                                callback.onProgress(progressListener)
                                // Pause and cancel are checked only between chunks, after the
                                // current chunk is written. A cancel deletes the partial entry and
                                // returns null.
                                waitWhilePaused()
                                if (cancelled) {
                                    log.debug("d", "download cancelled - deleting the file")
                                    val deleted = deleteMediaFile(uri)
                                    log.debug("d", "download cancelled - file data deleted: $deleted")
                                    return null
                                }
                                read = input.read(buf)
                            }
                            log.debug(
                                "d",
                                "after while loop - Total bytes read: " + downloadedBytes + " -- Available: " + fileContentInfo.contentType.size
                            )
                        } catch (e: java.lang.Exception) {
                            // Any exception from the copy removes the partial entry and is
                            // rethrown as DvtException with the same message. The null-output
                            // DvtException above is thrown outside this try and is not handled
                            // here.
                            log.error("d", "Exception Downloading file: %s", e.message)
                            val deleted = deleteMediaFile(uri)
                            log.debug("d", "Exception Downloading file - file data deleted: $deleted")
                            throw DvtException(
                                "ERROR_002_LCL_FILE",
                                e.message
                            )
                        }
                    }
            }
        } else if (attempt < 2) {
            // MediaStore gave no Uri for this name: retry once with a timestamp suffix
            val randomSuf: String = System.currentTimeMillis().toString()
            // Inserts the timestamp before the last extension, so "photo.jpg" becomes
            // "photo-123.jpg". A name with no dot only gets the suffix, so "notes" becomes
            // "notes-123".
            val fileName = fileContentInfo.filename!!.substringBeforeLast('.') + "-$randomSuf" +
                    (if (fileContentInfo.filename!!.contains('.')) "." + fileContentInfo.filename!!.substringAfterLast('.') else "")
            // The new name is written back into fileContentInfo, so the caller sees the renamed
            // file.
            fileContentInfo.filename = fileName
            // The retry runs with attempt 2. A second missing Uri reaches the throw below.
            return downloadFile(
                useCache,
                progress,
                fileContentInfo,
                deviceId,
                callback,
                files,
                typeOfItem,
                attempt + 1
            );
        }
        else {
            // Reached only when the retry also got no Uri.
            throw DvtException(
                "ERROR_002_LCL_FILE",
                "MediaStore Uri invalid"
            )
        }

        log.debug("d", "Download completed, publishing the file")
        // The entry is marked complete before its path is queried. The result may still be null if
        // the query finds nothing.
        mediaStoreHelper.markFileComplete(uri)
        filePatch = mediaStoreHelper.queryMediaPath(uri)
        return filePatch
    }

    /**
     * True only when an entry is found and its size equals size exactly.
     */
    public override fun fileExists(filePath : String, uri: Uri?, size: Long, typeOfItem: String) : Boolean {
        val filePatch = findFile(filePath, uri, typeOfItem)
        return if(filePatch == null) false
               else size == filePatch.size
    }

    public override fun findFile(
        filePath: String,
        uri: Uri?,
        typeOfItem: String
    ): Path? {
        var filePatch: Path? = null
        // A Uri lookup with every pattern set to % is tried first. Name matching is used only when
        // that finds nothing.
        if(uri != null){
            filePatch = mediaStoreHelper.queryFileByName(uri, "%","%","%", true)
            if(filePatch != null) return filePatch
        }
        val fileName = converter.convertFileName(Path.retrieveFileNameFromPath(filePath))
        var folder = Path.retrieveParentFromPath(filePath)

        if (!TextUtils.isEmpty(fileName) ) {
            val rootFolder: String
            if(!TextUtils.isEmpty(folder)) {
                // One leading slash is dropped and the folder is appended with no separator added,
                // so "/docs" gives appDownloadPath + "docs".
                if(folder.startsWith("/"))
                    folder = folder.substring(1)
                rootFolder = mediaStoreHelper.appDownloadPath + folder
            }
            else rootFolder = mediaStoreHelper.appDownloadPath
            // A name that converts to empty skips the MediaStore search and uses the base class's
            // findLocalFile.
            filePatch = mediaStoreHelper.findFilePath(fileName, rootFolder,"%",typeOfItem, true)

        }
        else return super.findLocalFile(filePath, uri, typeOfItem, true)
        return filePatch
    }

    /**
     * fileKey arrives in downloadFile as its deviceId argument. Any key containing "_CACHE", such
     * as "img_CACHE_2", keeps the base class's file-based saving.
     */
    @Throws(DvtException::class)
    override fun saveFile2(useCache: Boolean, progress: TransferProgress, fileContentInfo: FileContentInfo, fileKey: String?,
                           callback: FileTransferTask.TransferCallback<Path>, files: Array<File>?, typeOfItem: String): Path? {
        // cache entries keep the regular file-based download
        return if (fileKey != null && fileKey.contains("_CACHE")) {
            super.saveFile2(useCache, progress, fileContentInfo, fileKey, callback, files, typeOfItem)
        } else {
            downloadFile(useCache, progress, fileContentInfo, fileKey, callback, files, typeOfItem, 1)
        }
    }

    fun deleteMediaFile(uri: Uri): Int {
        // The entry is marked complete before it is deleted. The return is the row count from
        // ContentResolver.delete, so 0 means nothing was removed.
        mediaStoreHelper.markFileComplete(uri)
        return context.contentResolver.delete(uri, null, null)
    }

    override fun isNotProgressive(query: ItemQueryDto): Boolean {
        // Returns false for every query.
        return false
    }
}
