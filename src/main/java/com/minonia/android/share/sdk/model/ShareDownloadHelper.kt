/*
 * Downloads a list of items one at a time through AdHocDownloader and reports each finished file,
 * the overall completion or an error to a ShareDownloadListener. startDownload stores the listener
 * and a mutable copy of the list, then enqueues the first item. Each onResult removes the current
 * item and enqueues whichever item is now first, so the queue drains in order. startDownload must
 * run before any callback, since the listener and the lists are lateinit.
 */
package com.minonia.android.share.sdk.model

import android.os.Bundle
import app.bundle.BundleBuilder
import com.bridato.syncdrive.android.model.ModelException
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem
import com.bridato.syncdrive.android.model.transport.AdHocDownloader
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.ixvavio.repo.Path

class ShareDownloadHelper(
    private val adHocDownloader: AdHocDownloader,
    private val bundleHelper: BundleBuilder,
    private val log: Logger
) : AdHocDownloader.DownloadCallback<Path>() {

    /**
     * Set by downloadItem; onResult reads its extension and file name and removes it from the
     * queue.
     */
    lateinit var currentDescriptionItem: DescriptionItem
    lateinit var descriptionItems: List<Any?>
    private var totalCount = 0
    private var currentIndex = 0

    lateinit var shareDownloadListener: ShareDownloadListener

    override fun onFailure(e: Exception, bundle: Bundle?): Boolean {
        log.error("ShareDownloadHelper", "download failed", e)
        shareDownloadListener.onDownloadError(ModelException("err_generic", null, e))
        return true
    }

    override fun onResult(result: Path?, bundle: Bundle?) {
        val localPath = result
        // Counted before reporting, so with three items the first result reports 1 of 3 and the
        // last reports 3 of 3.
        currentIndex += 1
        if (bundle != null && bundle.getString("localPath") != null) {
            shareDownloadListener.onDownloadProgress(
                currentDescriptionItem.extension,
                localPath,
                currentDescriptionItem.fileName,
                currentIndex,
                totalCount
            )
        }
        // The cast relies on startDownload having stored a mutable copy. Once the removal empties
        // the list the listener hears completion; otherwise the next item is enqueued.
        synchronized(this) {
            (descriptionItems as ArrayList<Any?>).remove(currentDescriptionItem)
            if (descriptionItems.isEmpty()) {
                log.debug("ShareDownloadHelper", "download  complete")
                shareDownloadListener.onAllDownloadsComplete()
            } else {
                downloadItem(descriptionItems[0] as DescriptionItem)
            }
        }
    }

    override fun onStateChanged(reason: Int, paused: Boolean) {
        log.debug(TAG, "onPauseReasonChange($reason, $paused)")
        // Any reason other than 2 cancels the downloader and reports an error.
        if (reason != 2) {
            adHocDownloader.cancel()
            shareDownloadListener.onDownloadError(ModelException("err_io"))
        }
    }

    fun cancelDownload() {
        adHocDownloader.cancel()
    }

    fun downloadItem(descriptionItem: DescriptionItem) {
        currentDescriptionItem = descriptionItem
        val downloadBundle = bundleHelper.createDownloadBundle(descriptionItem)
        downloadBundle.putBoolean("download_original", true)
        downloadBundle.putBoolean("use_cache_folder", true)
        downloadBundle.putString("item_type", "ALL")
        downloadBundle.putBoolean("is_pausable", true)
        adHocDownloader.enqueueDownload(downloadBundle, this)
    }

    /**
     * items must be non-empty, because the first element is read right away.
     */
    fun startDownload(items: List<DescriptionItem>, shareDownloadListener: ShareDownloadListener) {
        this.shareDownloadListener = shareDownloadListener
        descriptionItems = items.toMutableList()
        currentIndex = 0
        totalCount = items.size
        downloadItem(descriptionItems[0] as DescriptionItem)
    }

    interface ShareDownloadListener {
        fun onAllDownloadsComplete()
        fun onDownloadProgress(
            extension: String,
            path: Path?,
            fileName: String,
            currentIndex: Int,
            totalCount: Int
        )
        fun onDownloadError(modelException: ModelException)
    }

    companion object {
        private val TAG = ShareDownloadHelper::class.java.simpleName
    }
}
