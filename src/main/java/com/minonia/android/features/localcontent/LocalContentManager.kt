/*
 * Keeps a client-sync repository named "local" in step with the photos and videos the device
 * scanner finds, and records each item's upload status as transfers start, fail or finish.
 * initLocalRepo has to run first. When the upload-status feature is on, it registers this object
 * with the scanner, the transfer observer store and the general preferences, and makes sure the
 * repository exists; when the feature is off, it empties the repository. Scanner results arrive
 * through onItemFailed or through the loaded callback set by requestLocalAssets, wait in
 * assetScanner, and are written by storeAssets after a 4-second debounce. Each successful write
 * fans out to the registered ActionCallback observers.
 */
package com.minonia.android.features.localcontent

import android.content.SharedPreferences
import com.minonia.mobilecomponents.android.assetscanner.manager.AssetScanner
import com.bridato.syncdrive.android.model.gui.description.local.LocalMediaManager
import com.bridato.syncdrive.android.model.util.LocalItemResolver
import com.bridato.syncdrive.android.model.util.PreferenceManager2
import com.minonia.android.features.localcontent.upload.UploadEligibilityChecker
import com.minonia.android.features.localcontent.upload.UploadStatusStorage
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.assetscanner.loader.LatestMediaLoader
import com.minonia.mobilecomponents.android.assetscanner.manager.PhotoVideoAssetScanner
import com.minonia.mobilecomponents.android.clientsync.VaultRepositoryWriter
import com.minonia.mobilecomponents.android.clientsync.managers.ClientSyncManagerFactory
import com.minonia.mobilecomponents.android.clientsync.models.ClientSyncFolderItemSource
import com.minonia.mobilecomponents.android.nornelin.download.callback.FolderItemTransferObserverStore
import app.config4.FeatureManager
import app.asset.ContentItem
import app.asset.ContentSource
import app.assets.LatestMediaObserver
import concurrency.ContextPool
import app.transfer.events.TransferEventListener
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.media2.MediaTableObserver
import cloud.zalneren.AssetFolderItem
import javax.inject.Provider
import app.sync4.SyncConfigurationPreferences
import transfer3.TransferCallback

/**
 * Serves as the callback for the scanner, the media table, transfers and shared preferences at
 * once. Every coroutine it launches runs on the pool's default context unless the launch names
 * another.
 */
class LocalContentManager(
    private val log: Logger,
    private val photoVideoAssetScanner: PhotoVideoAssetScanner,
    private val uploadFolderItemValidating: UploadEligibilityChecker,
    private val uploadStatusStorage: UploadStatusStorage,
    private val contextPool: ContextPool,
    private val featureManagerProvider: Provider<FeatureManager>,
    localMediaManager: LocalMediaManager,
    private val localFileDaoWrapper: LocalItemResolver,
    private val preferenceManager: PreferenceManager2,
    syncConfigurationPrefHelper: SyncConfigurationPreferences,
    private val folderItemTransferObserverStore: FolderItemTransferObserverStore,
    clientSyncManagerFactory: ClientSyncManagerFactory,
) : TransferEventListener,
    MediaTableObserver.MediaTableCallback,
    TransferCallback,
    SharedPreferences.OnSharedPreferenceChangeListener,
    CoroutineScope {

    /**
     * Created once per instance at construction. Every create, delete and save in this class goes
     * through this single writer.
     */
    private val clientSyncManager: VaultRepositoryWriter =
        clientSyncManagerFactory.create().getRepositoryWriter("local")
    /**
     * Guarded by synchronizing on the list itself; addObserver, removeObserver and
     * notifyAssetChanges all take that lock.
     */
    private val observers = ArrayList<ActionCallback>()
    /**
     * Holds the one pending debounced store, so that a new request can cancel it.
     */
    private var storeJob: Job? = null
    /**
     * Holds the scanner whose results are waiting to be stored. It is set by onItemFailed or by
     * the loaded callback, and storeAssets clears it, so each scan result is written at most once.
     */
    private var assetScanner: AssetScanner? = null

    override fun onInsert(type: LatestMediaLoader.MediaType?, item: AssetFolderItem?) {
        log.d(TAG, "onMediaInsert")
    }

    override fun onTransferCompleted(folderItem: ContentItem) {
        log.d(TAG, "transferCompleted ${folderItem.uri}")
        log.d(TAG, "deleteFolderItemFromLocalRepository ${folderItem.name}")

        // The delete runs in its own coroutine, while the COMPLETED status below is saved at once
        // on the calling thread. The status can therefore be recorded before the delete finishes.
        launch(contextPool.defaultContext) {
            clientSyncManager.delete3(listOf(folderItem)) { success, error ->
                if (success) {
                    log.d(TAG, "Delete folderItem ${folderItem.uri} successful")
                } else {
                    log.e(TAG, "Error deleting folderItem ${folderItem.uri}", error)
                }
            }
        }

        uploadStatusStorage.saveUploadStatus(
            folderItem,
            UploadStatusStorage.UploadStatus.UPLOAD_STATUS_COMPLETED
        )
    }

    override fun onItemDeleted(assetScanner: LatestMediaObserver) {
        log.d(TAG, "scanStarted")
    }

    /**
     * A deletion in the media table triggers a fresh request for local assets, so the removed
     * items drop out of the repository on the next store.
     */
    override fun onDelete(mediaType: LatestMediaLoader.MediaType) {
        log.d(TAG, "onMediaDelete")
        requestLocalAssets()
    }

    override fun onTransferFailed(folderItem: ContentItem, exception: Exception) {
        log.d(TAG, "transferFailed ${folderItem.uri}")
        // A failed transfer goes back to PENDING rather than to a failed state.
        uploadStatusStorage.saveUploadStatus(
            folderItem,
            UploadStatusStorage.UploadStatus.UPLOAD_STATUS_PENDING
        )
    }

    override fun onItemProgress(assetScanner: LatestMediaObserver, error: Long) {
        log.d(TAG, "scanFailed with error = $error")
    }

    override fun onTransferStarted(folderItem: ContentItem) {
        log.d(TAG, "transferStarted ${folderItem.uri}")
        uploadStatusStorage.saveUploadStatus(
            folderItem,
            UploadStatusStorage.UploadStatus.UPLOAD_STATUS_IN_PROGRESS
        )
    }

    override fun onTransferProgress(folderItem: ContentItem, transferState: String, progress: Float) {
    }

    override fun onItemFailed(assetScanner: LatestMediaObserver) {
        log.d(TAG, "scanCompleted")
        // The cast throws ClassCastException if the observer is not an AssetScanner. The scanner
        // is kept so that the debounced storeAssets call can read it.
        this.assetScanner = assetScanner as AssetScanner
        restartTimerAndStoreAssets()
    }

    override val coroutineContext: CoroutineContext
        get() = contextPool.defaultContext

    fun initLocalRepo() {
        // The feature flag is read once per call. Turning it on later has no effect until
        // initLocalRepo runs again.
        if (featureManagerProvider.get().isUploadStatusEnabled()) {
            // The validator is set before any registration, so stores triggered by the listeners
            // below already use it.
            clientSyncManager.setFolderItemValidator(uploadFolderItemValidating)

            photoVideoAssetScanner.registerObserver(this)
            photoVideoAssetScanner.setOnMediaEventListener(this)
            folderItemTransferObserverStore.addObserver(this)

            preferenceManager.generalPreferences
                .registerOnSharedPreferenceChangeListener(this)

            // Creation is asynchronous; a failure is only logged, and later stores still go to the
            // writer.
            if (!clientSyncManager.exists()) {
                clientSyncManager.create2 { success, error ->
                    if (!success) {
                        log.e(TAG, "Error creating local repository", error)
                    }
                }
            }
        } else {
            // Storing an empty source clears the local repository
            val folderItemSource = ClientSyncFolderItemSource()
            clientSyncManager.saveFolderItems(folderItemSource, true) { success, error ->
                if (success) {
                    log.d(TAG, "Local assets deleted")
                } else {
                    log.e(TAG, "Local assets could not be deleted ", error)
                }
            }
        }
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String?) {
        log.d(TAG, "onSharedPreferenceChanged $key")

        // The key can be null when preferences are cleared, and this comparison handles that
        // without a null check. Only this one key is acted on.
        if ("initial_sync_finished" == key) {
            log.d(TAG, "Initial sync finished ")

            // The key changing to false does nothing. When it is true, the repository is created
            // first if it is missing, and assets are requested only after a successful create.
            if (preferenceManager.isInitialSyncFinished()) {
                log.d(TAG, "onSyncSucceed")
                if (clientSyncManager.exists()) {
                    requestLocalAssets()
                } else {
                    clientSyncManager.create2 { success, error ->
                        if (success) {
                            requestLocalAssets()
                        } else {
                            log.e(TAG, "Error creating local repository", error)
                        }
                    }
                }
            }
        }
    }

    fun notifyAssetChanges() {
        log.d(TAG, "notifyAssetChanges")
        synchronized(observers) {
            // Copies the list so each callback gets its own IO coroutine. A slow onAction does not
            // hold up the others, and the lock is not held while callbacks run.
            arrayListOf<ActionCallback>().apply {
                addAll(observers)

                forEach {
                    launch(contextPool.ioContext) {
                        it.onAction()
                    }
                }
            }
        }
    }

    fun addObserver(observer: ActionCallback) {
        synchronized(observers) {
            // Adding the same observer twice has no effect, so it is notified only once per
            // change.
            if (!observers.contains(observer)) {
                observers.add(observer)
            }
        }
    }

    // Each call cancels the pending store, so a burst of scan results is stored once
    fun restartTimerAndStoreAssets() {
        // Example: with results at 0 s, 1 s and 3 s, the first two jobs are cancelled during their
        // delay, and one store runs at about 7 s.
        storeJob?.cancel()
        storeJob = launch {
            log.d(TAG, "Waiting for storing assets")
            delay(4000)

            storeAssets()
        }
    }

    fun setAssetScanner(assetScanner: AssetScanner?) {
        this.assetScanner = assetScanner
    }

    fun storeFolderItemSource(folderItemSource: ContentSource) {
        // The argument must be a ClientSyncFolderItemSource; any other ContentSource makes this
        // cast in the log line throw.
        log.d(TAG, "storing ${(folderItemSource as ClientSyncFolderItemSource).count} items")

        clientSyncManager.saveFolderItems(folderItemSource, true) { success, error ->
            if (success) {
                // Observers hear about a change only after a successful save. A failure is logged
                // and nobody is notified.
                notifyAssetChanges()
            } else {
                log.e(TAG, "Error storing folderItemSource", error)
            }
        }
    }

    fun storeAssets() {
        log.d(TAG, "Storing assets")
        // With no scanner pending, this call does nothing.
        assetScanner?.let {
            try {
                val items = ArrayList<ContentItem>()
                log.d(TAG, "Storing assets, scanner found ${it.count} items")

                // Items are read by index from 0 to count minus 1. A scanner reporting count 0
                // yields an empty list, which is stored as an empty source.
                for (i in 0 until it.count) {
                    items.add(it.getItem(i))
                }

                val filteredItems = localFileDaoWrapper.localFileDao
                    .filterLocalItems(items)
                log.d(TAG, "Filtered ${filteredItems.size} items")

                val folderItemSource = ClientSyncFolderItemSource()
                // Items come from the scanner and pass through filterLocalItems, so the stored
                // count can be smaller than the scanner's count. fallbackCount is set to match the
                // list after filtering.
                folderItemSource.folderItems = filteredItems
                folderItemSource.fallbackCount = filteredItems.size

                storeFolderItemSource(folderItemSource)
            } catch (e: Exception) {
                log.e(TAG, "Exception occurred in storing assets $e")
            }
            // This sits outside the try block, so the scanner is cleared on failure too; a retry
            // needs a new scan result.
            assetScanner = null
        }
    }

    fun removeObserver(observer: ActionCallback) {
        synchronized(observers) {
            if (observers.contains(observer)) {
                observers.remove(observer)
            }
        }
    }

    private fun requestLocalAssets() {
        log.d(TAG, "requestLocalAssets()")

            // This only installs the loaded callback; storing happens once the scanner reports
            // success. On success the scanner is queued and the debounce restarts, so it merges
            // with other pending results.
            launch {
                photoVideoAssetScanner.setOnLoadedCallback { success, error ->
                    if (success) {
                        setAssetScanner(photoVideoAssetScanner)
                        restartTimerAndStoreAssets()
                    } else {
                        log.e(TAG, "Error scanning photos and videos", error)
                    }
                }
            }
    }

    companion object {
        private val TAG = LocalContentManager::class.java.simpleName
    }
}
