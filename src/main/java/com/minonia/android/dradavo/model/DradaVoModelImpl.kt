/*
 * Runs one cleanup pass: refuses to start while a local backup is in progress, suspends until a
 * cloud sync finishes, then checks every item the asset scanner reports and asks the media store
 * to delete the ones found deletable. loadResults fixes the order sync, scan, delete, all on the
 * pool's context. deleteFolderItems builds two parallel lists, URIs and items, so that per-URI
 * delete outcomes can be matched back to item sizes by index. The result holds either the bytes
 * freed or an intent sender the caller must launch when the platform asks for confirmation.
 */
package com.minonia.android.dradavo.model

import android.net.Uri
import app.ui.thumbnail.getAttributeValue
import backup2.LocalFileBackupStateProvider
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.assetscanner.manager.PhotoVideoAssetScanner
import com.minonia.mobilecomponents.android.clientsync.RequestSyncType
import com.minonia.mobilecomponents.android.clientsync.managers.ClientSyncManager
import com.minonia.mobilecomponents.android.clientsync.managers.ClientSyncManagerFactory
import app.asset.ContentItem
import concurrency.ContextPool
import app.share2.resumeOnDispatcher
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import app.mediaquery.MediaStoreHelper
import uri.UriUtils

/**
 * Syncs with the cloud, collects the local items that may be removed and deletes them from the device.
 */
class DradaVoModelImpl
    (clientSyncManagerFactory: ClientSyncManagerFactory,
     internal val photoVideoAssetScanner: PhotoVideoAssetScanner,
     private val coroutineContextProvider: ContextPool,
     internal val log: Logger,
     internal val localFileBackupStateProvider: LocalFileBackupStateProvider,
     private val mediaStoreHelper: MediaStoreHelper,
     private val uriUtils: UriUtils) : DradaVoResultsSource {

    // Built once per model and reused by every clientSync call.
    internal val clientSyncManager = clientSyncManagerFactory.create("", RequestSyncType.INITIAL)

    companion object {
        const val DEFAULT_ZERO = 0
    }

    private suspend fun clientSync() {
        try {
            val syncManager: ClientSyncManager = clientSyncManager
            // Suspends until SyncResumeCallback resumes the continuation; the observer is
            // registered before startSync so a completion reported during startSync still reaches
            // it.
            suspendCancellableCoroutine<Boolean> { continuation ->
                val cancellableContinuation : CancellableContinuation< Boolean> = continuation
                syncManager.registerObserver(
                    SyncResumeCallback(cancellableContinuation))
                syncManager.startSync()
            }
        } catch (t: Throwable) {
            // Any throwable from registration, the sync or the wait is logged and rethrown as
            // DradaVoException, keeping the cause.
            log.e("DradaVoModelImpl", "Failed to sync", t)
            throw DradaVoException("Failed to sync", t)
        }
    }

    private suspend fun deleteFolderItems(contentItems : List<ContentItem>) : DradaVoResults {
        var bytesDeleted = 0L
        val pathIds = ArrayList< Uri>()
        val itemsToDelete = ArrayList<ContentItem>()
            for (contentItem in contentItems) {
                // Items without this attribute are skipped, so they are neither counted nor
                // deleted.
                val pathIdFile = contentItem.getAttributeValue("idPathFile")
                val idPathFile : Uri? = pathIdFile?.let {
                    Uri.parse(it)
                } ?: run {
                    log.d("DradaVoModelImpl", "No idPathFile attribute found"
                    )
                    null
                }
                if (idPathFile != null) {
                    // This is the requested total, reported only when the store answers with a
                    // delete action.
                    bytesDeleted += contentItem.size
                    // pathIds and itemsToDelete grow together, so index i in one always matches
                    // index i in the other.
                    pathIds.add(idPathFile)
                    itemsToDelete.add(contentItem)
                }
                resumeOnDispatcher()
            }

        // With nothing to delete, the media store is never called and zero bytes are reported.
        if (pathIds.isEmpty()) {
            return DradaVoResults(DEFAULT_ZERO.toLong(), null)
        }
        // delete files from device
        val deleteResult : MediaStoreHelper.DeleteResults =
            mediaStoreHelper.deleteUris(pathIds)
        val deleteAction = deleteResult.deleteAction

        return when {
            // A delete action means the caller must launch its intent sender, so the full
            // requested byte count goes with it.
            deleteAction != null -> {
                DradaVoResults(bytesDeleted,
                    deleteAction.intentSender)
            }

            else -> {
                // the delete results follow the order of pathIds
                deleteResult.deleteResults?.let {
                    // Counts only confirmed deletions; for example, sizes 100, 200 and 300 with
                    // outcomes true, false, true give 400.
                    val bytesDeleted = getBytesDeleted(itemsToDelete, it)
                    DradaVoResults(bytesDeleted)
                } ?: DradaVoResults(DEFAULT_ZERO.toLong(), null)
            }
        }
    }

    private suspend fun isFolderItemDeletable(contentItem: ContentItem): Boolean {
        // Runs the deletability check for one item on the pool's context.
        return withContext(coroutineContextProvider.getContext(),
            DradaVoModelImplIsFolderItemDeletableClosure2(contentItem, this))
    }

    private suspend fun getBytesDeleted
        (contentItems: List<ContentItem>, deleteResults: List<MediaStoreHelper.DeleteResult> ): Long {
        var bytesSuccessfullyDeleted = DEFAULT_ZERO.toLong()
            // Each result is paired with the item at the same index, so the result list must not
            // be longer than contentItems.
            for ((index, deleteResult) in deleteResults.withIndex()) {
                if (deleteResult.success) {
                    val contentItemSize = contentItems[index].size
                    bytesSuccessfullyDeleted += contentItemSize
                }
                resumeOnDispatcher()
            }
        return bytesSuccessfullyDeleted
    }

    override suspend fun loadResults(): DradaVoResults = withContext(coroutineContextProvider.getContext()) {
        // Checked before syncing, so no sync starts while a backup runs.
        if (localFileBackupStateProvider.isBackupInProgress()) {
            throw DradaVoBackUpInProgressException("Backup already in progress. Failed to start new sync")
        }
        clientSync()
        val items: MutableList<ContentItem> = ArrayList<ContentItem>()
        // The count is read once, and items are fetched by index from 0 up to count minus 1.
        val photoVideoAssetScannerCount: Int = photoVideoAssetScanner.count
            (0 until photoVideoAssetScannerCount).forEach { photoVideoAssetScannerCount ->
                val contentItem : ContentItem = photoVideoAssetScanner.getItem(photoVideoAssetScannerCount)
                val isFolderItemDeletable = isFolderItemDeletable(contentItem)
                if (isFolderItemDeletable) {
                    items.add(contentItem)
                } else {
                    log.d("DradaVoModelImpl", "Not a deletable folder item")
                }
                resumeOnDispatcher()
            }
        // Deletes in one batch only after every item has been checked.
        deleteFolderItems(items)
    }
}
