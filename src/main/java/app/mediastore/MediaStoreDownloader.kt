/*
 * Downloads files straight into the MediaStore download folder, except cache downloads, which go
 * through the file-based FileDownloader parent. Lookups query MediaStoreHelper with %-wildcard
 * patterns: first by content Uri, then by file name and parent folder. A download first reuses an
 * entry with the same name in the download folder. Otherwise it inserts a new pending entry,
 * copies the stream into it while reporting progress and checking pause and cancel, and then
 * clears the pending state. A failed insert is retried once under a timestamped name. A cancelled
 * or failed copy deletes the entry.
 */
package app.mediastore

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import app.config4.ConfigManager
import app.lazy.BuildVersionChecker
import app.transfer2.TransferProgress
import com.bridato.syncdrive.android.model.ModelException
import com.bridato.syncdrive.android.model.datalayer.store.exceptions.LocalFileException
import com.bridato.syncdrive.android.model.gui.description.dto.query.ItemQueryDto
import com.bridato.syncdrive.android.model.transport.TypedCallback
import com.bridato.syncdrive.android.model.util.DataStorage
import com.bridato.syncdrive.android.model.util.RandomAccessFileFactory
import com.bridato.syncdrive.android.model.util.TrackedFileOutputStreamFactory
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.ixvavio.repo.FileContentInfo
import com.minonia.mobilecomponents.android.ixvavio.repo.Path
import com.minonia.mobilecomponents.android.storage.StorageLocator
import java.io.File
import java.io.FileNotFoundException

/**
 * Download implementation that writes downloaded files directly into the MediaStore.
 */
class MediaStoreDownloader constructor(
    private val context: Context,
    build: BuildVersionChecker,
    private val log: Logger,
    dataStorage: DataStorage,
    storage: StorageLocator,
    fileOutputStreamFactory: TrackedFileOutputStreamFactory,
    randomAccessFileFactory: RandomAccessFileFactory,
    apiConfigManager: ConfigManager,
    private val mediaStoreHelper: MediaStoreHelper
) : FileDownloader(build, log, dataStorage, storage, fileOutputStreamFactory, randomAccessFileFactory, apiConfigManager) {

    /**
     * A file counts as complete only if an existing entry is found and its size equals the
     * expected size; when nothing is found, the null size never matches.
     */
    override fun isDownloadedFileComplete(filePath: String, contentUri: Uri?, size: Long, typeOfItem: String) = size == findExistingFile(filePath, contentUri, typeOfItem)?.size
    override fun findExistingFile(filePath: String, contentUri: Uri?, typeOfItem: String): Path? {
        return resolveFile(filePath, contentUri, typeOfItem, useIndex = true)
    }

    /**
     * Order of lookup: by content Uri, then by name and parent pattern, and only when the file
     * name is empty does it fall back to the parent's file-based lookup.
     */
    override fun resolveFile(filePath: String, contentUri: Uri?, typeOfItem: String, useIndex: Boolean): Path? {
        contentUri?.let {
            // All three name patterns are "%", so a Uri match depends on the Uri alone.
            mediaStoreHelper.findFileByName(it, "%", "%", "%", useIndex)?.let { file ->
                return file
            }
        }

        val filename = Path.retrieveFileNameFromPath(filePath)
        val parent =
            run {
                val value = Path.retrieveParentFromPath(filePath)
                // An empty or missing parent matches any folder.
                if(value.isNullOrEmpty()){
                    "%"
                }else{
                    // A leading slash is dropped and the rest is wrapped in wildcards, so a parent
                    // "/Pictures" becomes "%Pictures%".
                    val path = if (value.startsWith("/")) value.substring(1) else value
                    "%$path%"
                }
            }

        if (!TextUtils.isEmpty(filename)) {
            // With a non-empty name, this result is returned even when it is null, so the parent's
            // lookup is not tried in that case.
            return mediaStoreHelper.findFile(filename, parent, "%", typeOfItem, useIndex)?.let {
                it
            }
        }
        return super.resolveFile(filePath, contentUri, typeOfItem, useIndex)
    }

    /**
     * This implementation always reports progressive downloads.
     */
    override fun isNonProgressive(query: ItemQueryDto) = false

    @Throws(ModelException::class, LocalFileException::class, FileNotFoundException::class)
    override fun saveFile3(byServerRevision: Boolean, progress: TransferProgress, fileContentInfo: FileContentInfo, sInRoot: String?, callback: TypedCallback<Path>, parents: Array<File>, typeOfItem: String): Path? {
        // Cache downloads are handled by the file based implementation
        if (sInRoot?.contains("_CACHE") == true) {
            // Any root name containing "_CACHE" is written as an ordinary file by the parent
            // class.
            return super.saveFile3(byServerRevision, progress, fileContentInfo, sInRoot, callback, parents, typeOfItem)
        }

        // The iteration counter starts at 1 and limits the rename retry below to a single attempt.
        return downloadToMediaStore(byServerRevision, progress, fileContentInfo, sInRoot, callback, parents, typeOfItem, 1)
    }

    @Throws(LocalFileException::class, FileNotFoundException::class)
    private fun downloadToMediaStore(
        byServerRevision: Boolean,
        progress: TransferProgress,
        fileContentInfo: FileContentInfo,
        sInRoot: String?,
        callback: TypedCallback<Path>,
        parents: Array<File>,
        type: String,
        iteration: Int
    ): Path? {
        inProgress = true
        // The shared progress object is replaced by the caller's, which must be a
        // FileDownloader.DownloadProgress.
        if (this.progress != progress) { this.progress = progress as FileDownloader.DownloadProgress }
        val downloadDirectoryValue = mediaStoreHelper.getDownloadFolder()
        val contentResolver = context.contentResolver
        // An entry with the same name already in the download folder is treated as the finished
        // download: progress is reported as full and no bytes are written.
        var src = mediaStoreHelper.findFile(fileContentInfo.filename, "%$downloadDirectoryValue", "%", type, true)
        if (src != null) {
            this.progress.bytesTransferred = src.size
            this.progress.totalBytes = src.size
            callback.handleResult(this.progress)
            downloadedBytes = 0
            return src
        }
        // The entry is inserted as pending and only becomes visible through markNotPending once
        // the copy succeeds.
        val mediaStoreUri = mediaStoreHelper.insertNewFileUri(fileContentInfo.filename, downloadDirectoryValue, fileContentInfo.contentType.type, "DOWNLOAD")
        if (mediaStoreUri == null) {
            // A second insert failure, which happens on the renamed retry, throws instead of
            // renaming again.
            if (iteration >= 2) {
                throw LocalFileException("ERROR_002_LCL_FILE", "MediaStore Uri invalid")
            }
            // The new name is written back into fileContentInfo, so the retry and the caller both
            // see it.
            with(fileContentInfo.filename) {
                val ext = if (contains('.')) ".${substringAfterLast('.')}" else ""
                // For example, "a.jpg" becomes "a-<millis>.jpg". A name without a dot gets no
                // extension, so "a" becomes "a-<millis>".
                fileContentInfo.filename = "${substringBeforeLast('.')}-${System.currentTimeMillis()}${ext}"
            }

            // The retry runs the whole path again, including the lookup for an existing entry
            // under the new name.
            return downloadToMediaStore(byServerRevision, progress, fileContentInfo, sInRoot, callback, parents, type, iteration.plus(1))
        }
        // The result is null when openOutputStream returns null; both streams are closed by use on
        // every exit.
        val result = fileContentInfo.stream.use { inputStream ->
            val outputStream = contentResolver.openOutputStream(mediaStoreUri)
            outputStream?.use { fileOutputStream ->
                var length: Int
                // The stream is copied in 32 KiB reads until read returns -1.
                val buffer = ByteArray(32768)
                try {
                    log.d("d", "entering while loop")
                    length = inputStream.read(buffer)
                    while (length >= 0) {
                        fileOutputStream.write(buffer, 0, length)
                        // downloadedBytes accumulates across reads and is reported against the
                        // size declared in the content type.
                        downloadedBytes += length.toLong()
                        this.progress.bytesTransferred = downloadedBytes
                        this.progress.totalBytes = fileContentInfo.contentType.size
                        callback.handleResult(this.progress)
                        // Pausing blocks between chunks, and cancellation is checked right after,
                        // so at most one chunk is written after a cancel request.
                        waitWhilePaused()
                        if (cancelled) {
                            log.d("d", "download cancelled - deleting the file")
                            val deletionResult = deleteDownloadedFile(mediaStoreUri)
                            log.d("d", "download cancelled - file data deleted: $deletionResult")
                            // This return leaves downloadToMediaStore itself, not just the lambda,
                            // and closes both streams on the way out.
                            return null
                        }
                        length = inputStream.read(buffer)
                    }
                    log.d("d", "after while loop - Total bytes read: $downloadedBytes -- Available: ${fileContentInfo.contentType.size}")
                } catch (e: Exception) {
                    log.e("d", "Exception Downloading file: %s", e.message)
                    // Any read or write failure deletes the partial entry before it is rethrown as
                    // LocalFileException.
                    val deletionResult = deleteDownloadedFile(mediaStoreUri)
                    log.d("d","Exception Downloading file - file data deleted: $deletionResult")
                    throw LocalFileException("ERROR_002_LCL_FILE", e.message)
                }
            }
        }
        result ?: return run {
            // the result is null if the output stream could not be opened
            throw LocalFileException("ERROR_002_LCL_FILE", "MediaStore Uri invalid")
        }
        log.d("d", "Download completed, publishing the file")
        // Publishing happens only after the full stream has been copied.
        mediaStoreHelper.markNotPending(mediaStoreUri)
        return mediaStoreHelper.getPathFromUri(mediaStoreUri)
    }

    /**
     * Deletes a file that was being downloaded when the download was cancelled or an error occurred
     *
     * @param uri file to delete
     * @return number of rows deleted
     */
    fun deleteDownloadedFile(uri: Uri) : Int {
        // The pending state is cleared before the delete, and the returned count comes from the
        // resolver's delete.
        mediaStoreHelper.markNotPending(uri)
        return context.contentResolver.delete(uri, null, null)
    }

}
