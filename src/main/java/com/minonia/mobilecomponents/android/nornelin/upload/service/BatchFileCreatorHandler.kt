package com.minonia.mobilecomponents.android.nornelin.upload.service

import app.asset.ContentItem
import batch.BatchFileCreationResult
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.nornelin.datalayer.api.dv.user.req.FileRequestItemMetadata
import com.minonia.mobilecomponents.android.nornelin.upload.batch.BatchFileCreation
import com.minonia.mobilecomponents.android.nornelin.upload.batch.BatchResultCallback
import com.minonia.mobilecomponents.android.nornelin.upload.batch.exception.BatchFileCreationException
import com.minonia.mobilecomponents.android.nornelin.upload.transport.UploadQueue
import upload.FolderItemPreparer
import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Handler responsible for waiting for the result of the batch of files to be created, and completing
 * the items related to it but also to decide wether when to mark a whole batch upload as completed
 */
internal class BatchFileCreatorHandler(
    private val log: Logger,
    private val folderItemPostUploadProcessor: FolderItemPreparer,
    private val batchFileCreatorFactory: BatchFileCreation.BatchFileCreationFactory,
    private val finalizationObserver: FinalizationObserver
) : BatchResultCallback {
    companion object {
        private val TAG = BatchFileCreatorHandler::class.simpleName
    }
    /**
     * Observer notified about the finalization of the tracked files
     */
    interface FinalizationObserver
    /**
     * Maps each submitted request to its item, so that failed requests can be traced back to items
     * the queue can fail.
     */
    private val trackedFolderItemsByMetadata = Collections.synchronizedMap<FileRequestItemMetadata, ContentItem>(mutableMapOf())
    /**
     * Maps each checksum to its item, so that finalized nodes returned by the service can be
     * paired with the item they belong to.
     */
    private val trackedItemsByChecksum = Collections.synchronizedMap<String, ContentItem>(mutableMapOf())
    /**
     * Stays true until finishAddingFiles is called, so a batch that drains to zero early does not
     * finish the upload while files are still coming.
     */
    private val addingFiles = AtomicBoolean(true)
    private val batchFileCreation by lazy { batchFileCreatorFactory.create(this) }
    /**
     * Counts files that were submitted but have no result yet; it is only read and updated while
     * holding this handler's lock, so updates from several threads are synchronized.
     */
    private var pendingFileCount = 0

    /**
     * Each result lowers the pending count and drops its requests from tracking; finishUpload runs
     * once nothing is pending and no more files are being added.
     */
    override fun onResult(result: Result<BatchFileCreationResult>) {
        var items: List<FileRequestItemMetadata>? = null
        result
            .onSuccess {

                it.finalizedItems.forEach { node ->

                    val checksum = node.checksum
                    // Nodes whose checksum was never tracked, or was already handled, are only
                    // logged and get no post-processing.
                    val item = trackedItemsByChecksum[checksum]
                    if (item == null) {
                        log.d(TAG, "Could not post process file node with checksum %s", checksum)
                    } else {
                        folderItemPostUploadProcessor.prepareFolderItem(item, node)
                        trackedItemsByChecksum.remove(checksum)
                    }

                }
                (finalizationObserver as UploadQueue).onUploadResult(it.finalizedItems)

                // Counts down by the number of finalized nodes, not by the number of submitted
                // items, so a batch that returns fewer nodes than items leaves the count above
                // zero.
                synchronized(this) { pendingFileCount -= it.finalizedItems.size }
                items = it.items
            }
            .onFailure {
                // Any failure that is not a BatchFileCreationException makes this cast throw, and
                // the pending count is then never lowered.
                val exception = it as BatchFileCreationException
                items = exception.items
                val exp = it.cause
                synchronized(this) { pendingFileCount -= exception.items.size }
                log.e(TAG, "Failed to finalize files", exp)
                (finalizationObserver as UploadQueue).onUploadFailed(
                    exception.items.mapNotNull {
                        // Requests that were submitted with a null item were never tracked, so
                        // they are dropped here instead of being failed.
                        if (trackedFolderItemsByMetadata.containsKey(it)) {
                            trackedFolderItemsByMetadata.getValue(it)
                        } else {
                            null
                        }
                    }, exp
                )
            }

        // Runs on both the success path and the failure path, so that handled requests no longer
        // keep their items alive.
        items?.forEach {
            trackedFolderItemsByMetadata.remove(it)
        }

        // Both conditions are needed: zero pending while files are still being added only means
        // the current batch has drained.
        if (synchronized(this) { pendingFileCount } == 0 && !addingFiles.get()) {
            (finalizationObserver as UploadQueue).abortUpload()
        }
    }

    /**
     * Starts tracking file request metadata and folder item
     *
     * @param fileRequestItemMetadata file request
     * @param folderItem to associate to the file request and retrieve it back when we have the data about the folder item created
     */
    fun trackFolderItem(fileRequestItemMetadata: FileRequestItemMetadata, folderItem: ContentItem?) {

        // A null item is still submitted and counted below; it just cannot be matched to a result
        // or marked as failed.
        if (folderItem == null) {
            log.w(TAG, "FolderItem is null, cannot track metadata with it")
        } else {
            trackedFolderItemsByMetadata[fileRequestItemMetadata] = folderItem
        }

        if (folderItem == null) {
            log.w(TAG, "FolderItem is null, cannot track it")
        } else {
            // An empty checksum gets the same fallback warning as a missing one, because the let
            // block then yields null.
            folderItem.checksum?.let {
                if (it.isNotEmpty()) {
                    log.i(TAG, "Tracking checksum: %s", it)
                    trackedItemsByChecksum[it] = folderItem
                } else {
                    null
                }
            } ?: run {
                log.w(TAG, "Checksum not found for item %s", folderItem)
            }
        }

        // Submit only after tracking, so a fast result can always find its item.
        batchFileCreation.submitItem(fileRequestItemMetadata)
        synchronized(this) { pendingFileCount += 1 }
    }

    /**
     * Call to set that no more files will be added for finalization, this is needed for when to
     * invoke the [UploadQueue.finishUpload] and know that it can be invoked
     */
    fun finishAddingFiles() {
        // Covers the case where every result already arrived before this call; otherwise onResult
        // finishes the upload later.
        addingFiles.set(false)
        if (synchronized(this) { pendingFileCount } == 0 && !addingFiles.get()) {
            (finalizationObserver as UploadQueue).abortUpload()
        }
    }

    /**
     * Submitted items are sent only after this call, while discardBatch stops the batch.
     */
    fun commitBatch() {
        batchFileCreation.start()
    }

    fun discardBatch() {
        batchFileCreation.stop()
    }

    /**
     * Creates a [BatchFileCreatorHandler] for the given [FinalizationObserver]
     */
    interface BatchFileCreatorHandlerFactory {
        fun create(uploadQueue: FinalizationObserver): BatchFileCreatorHandler
    }
}
