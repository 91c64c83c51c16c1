/*
 * Collects the selected items as files on the device and hands their URIs to the presentable for
 * sharing. shareFiles expands groups into individual items on its coroutine, sets the mime type
 * and splits the items. Items that already have a local path are added to localFilePaths at once;
 * the rest go to ShareDownloadHelper, whose progress callbacks add each downloaded path. When
 * nothing needs downloading, or the helper reports all downloads complete, shareLocalFiles turns
 * the collected paths into URIs. shareFiles must run first, because it sets the lateinit
 * presentable that the callbacks use.
 */
package com.minonia.android.share.sdk.model

import android.content.Context
import android.net.Uri
import androidx.annotation.VisibleForTesting
import com.bridato.syncdrive.android.model.ModelException
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem
import com.minonia.android.share.sdk.presenter.ShareFilesContract
import com.minonia.android.share.sdk.util.ShareUtil
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.ixvavio.repo.Path
import concurrency.ContextPool
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.mediastore.MediaStoreHelper
import app.description.MimeTypeHelper
import java.io.File
import java.util.Locale
import kotlin.coroutines.CoroutineContext

class ShareFilesModelImpl(
    private val shareModel: ShareModelImpl,
    private val context: Context,
    private val log: Logger,
    private val shareUtil: ShareUtil,
    private val shareDownloadHelper: ShareDownloadHelper,
    private val typeRecognized: MimeTypeHelper,
    contextPool: ContextPool
) : ShareFilesModel, ShareDownloadHelper.ShareDownloadListener, CoroutineScope {

    /**
     * Filled by filterServerItems and onDownloadProgress, and cleared at the start of each
     * shareFiles call.
     */
    private val localFilePaths = mutableListOf<Path>()
    lateinit var shareFilesPresentable: ShareFilesContract
    internal var mimeType: String = "*/*"

    companion object {
        /**
         * Index of the single item read by updateMimeType.
         */
        const val NO_INDEX = 0
        private const val TAG = "ShareFilesModelImpl"
    }

    /**
     * Coroutines started with launch in shareFiles run on this context.
     */
    override val coroutineContext: CoroutineContext = contextPool.getContext()

    override fun cancelDownload() {
        log.debug(TAG, "cancelDownload")
        shareDownloadHelper.cancelDownload()
    }

    override val numberOfItems: Int get() {
        return shareModel.numberOfItems
    }

    override val lastItem: DescriptionItem? get() {
        return shareModel.lastItem
    }

    override fun onAllDownloadsComplete() {
        log.debug(TAG, "downloadTaskCompleted ")
        shareLocalFiles()
    }

    override fun onDownloadError(e: ModelException) {
        log.debug(TAG, "downloadTaskFailed ")
        getPresentable().showError(e)
    }

    override fun shareFiles(shareFilesPresentable: ShareFilesContract) {
        this.shareFilesPresentable = shareFilesPresentable
        localFilePaths.clear()
        if (shareModel.items.isNotEmpty()) {
            launch {
                val descriptionItems = shareUtil.convertItemsFromGroups(shareModel.items.toList())
                if (descriptionItems.isEmpty()) {
                    log.debug(TAG, "No individual items to share")
                    shareFilesPresentable.showError(ModelException("err_generic"))
                    return@launch
                }
                // Set before filtering, so the mime type reflects every item, including ones still
                // to be downloaded.
                updateMimeType(descriptionItems)
                val serverItems = this@ShareFilesModelImpl.filterServerItems(descriptionItems)
                if (serverItems.isNotEmpty()) {
                    log.debug(
                        TAG,
                        "some of the selected items might be in server, Initiating download"
                    )
                    // Called with the count of items still to download, before the helper starts.
                    shareFilesPresentable.onDownloadFinished(serverItems.size)
                    shareDownloadHelper.startDownload(serverItems, this@ShareFilesModelImpl)
                } else {
                    shareLocalFiles()
                }
            }
        } else {
            log.debug(TAG, "no items selected")
        }
    }

    override fun onDownloadProgress(
        extension: String,
        path: Path?,
        fileName: String,
        currentIndex: Int,
        totalCount: Int
    ) {
        log.debug(TAG, "downloadProgressUpdate with path: $path ")
        addFilePath(extension, path, fileName)
        getPresentable().onDownloadProgress(currentIndex, totalCount)
    }

    fun addFilePath(extension: String, path: Path?, fileName: String) {
        var heicLocalPath = path
        val extension1 = extension.lowercase(Locale.ROOT)
        // Lowercasing makes HEIC and heic match. Such files are replaced by a JPEG written under
        // the presentable's cache directory, and a null path is never added.
        if (extension1 == "heic" && heicLocalPath != null) {
            log.debug(TAG, "convertFileIfHeic for $path")
            heicLocalPath = shareUtil.convertHeicToJpeg(
                heicLocalPath,
                fileName,
                getPresentable().getContentResolver2(),
                getPresentable().getCacheDirectory().toString()
            )
        }
        heicLocalPath?.let {
            localFilePaths.add(heicLocalPath)
        }
    }

    fun filterServerItems(items: List<DescriptionItem>): ArrayList<DescriptionItem> {
        val serverItems = ArrayList<DescriptionItem>()
        for (item in items) {
            val localPath = shareUtil.getLocalFilePath(item)
            // A null path means there is no local copy, so the item is downloaded. Otherwise the
            // item's local path is set and the file is added right away.
            if (null == localPath.path) {
                serverItems.add(item)
            } else {
                item.setLocalFilePath(localPath.path)
                addFilePath(item.extension, localPath, item.fileName)
            }
        }
        return serverItems
    }

    @VisibleForTesting
    fun getPresentable(): ShareFilesContract {
        return shareFilesPresentable
    }

    @VisibleForTesting
    fun getMimeType(): String {
        return mimeType
    }

    fun shareLocalFiles() {
        log.debug(TAG, "getListOfUris ")
        val listOfUris = ArrayList<Uri>()
        // SCOPED STORAGE
        for (localFilePath in localFilePaths) {
            var fileUri: Uri? = localFilePath.uri
            // Under scoped storage, a path without the app's package name keeps its own uri. Every
            // other path, including all paths when scoped storage is off, gets a URI built from
            // the File.
            val isOutsideAppStorage = MediaStoreHelper.isScopedStorage() && !localFilePath.path.contains(context.applicationContext.packageName)
            if (!isOutsideAppStorage) {
                fileUri = shareUtil.getFileUri(File(localFilePath.path))
            }
            // Paths whose URI is null are left out of the share.
            fileUri?.let{
                listOfUris.add(it)
            }
        }
        getPresentable().shareUris(listOfUris, shareModel.tags)
    }

    @VisibleForTesting
    fun updateMimeType(descriptionItems: List<DescriptionItem>) {
        mimeType = if (descriptionItems.size > 1) {
            // Mime type defaults to * when more than one item is selected.
            "*/*"
        } else {
            when {
                typeRecognized.isImageExtension(descriptionItems[NO_INDEX].extension) -> "image/*"
                typeRecognized.isVideoExtension(descriptionItems[NO_INDEX].extension) -> "video/*"
                typeRecognized.isAudioExtension(descriptionItems[NO_INDEX].extension) -> "audio/*"
                typeRecognized.isDocumentExtension(descriptionItems[NO_INDEX].extension) -> "application/*"
                else -> "*/*"
            }
        }
    }
}
