/*
 * Collects content sources, reads their items on a coroutine and hands the filtered items to an
 * UploadQueue in batches. Status and settings calls are passed straight to that queue. configure
 * must run before startBackup or startUploadBatch, because those read the lateinit query, handler
 * and runnable it sets. folderItemSources is shared between callers and the draining coroutine, so
 * every access locks on the list itself. Each item read also updates the matching TransferTracker
 * in dataClassTransfers.
 */
package com.minonia.mobilecomponents.android.nornelin.impl

import android.os.Handler
import app.asset.ContentItem
import app.asset.ContentSource
import app.folder.PostedTask
import app.task.BackgroundTaskCallback
import app.transfer3.TransferTracker
import app.transfer4.SessionTransferData
import app.transport.AbstractPauseableTransport.PauseListener
import backup.BackupProgressListener
import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.ixvavio.repo.FileNode
import com.minonia.mobilecomponents.android.nornelin.datalayer.api.dv.user.req.ItemRepositoryQuery
import com.minonia.mobilecomponents.android.nornelin.download.callback.FolderItemTransferObserverStore
import com.minonia.mobilecomponents.android.nornelin.observerstore.DVTBackUpObserverStore
import com.minonia.mobilecomponents.android.nornelin.upload.transport.UploadQueue
import concurrency.ContextPool
import transfer4.NorneLinManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.lazy.ModelHolder
import transfer3.TransferCallback
import transfer3.TransferFilter
import transfer3.TransferListener
import upload.callback.AbstractUploadCallback

@AutoFactory(allowSubclasses = false)
class DigitalVaultBackUpService (
    @Provided private val uploadQueue: UploadQueue,
    @Provided private val coroutineContextProvider: ContextPool,
    @Provided private val dvtBackUpObserverStore: DVTBackUpObserverStore,
    @Provided private val dvtConfigurable: NorneLinManager,
    @Provided private val log: Logger,
    @Provided private val looperUtils: ModelHolder,
    @Provided private val folderItemTransferObserverStore: FolderItemTransferObserverStore,
    private val dataClassTransfers: MutableList<TransferTracker>
) : TransferListener {

    /**
     * Passed to startWrapperService on each startBackup; only configure changes it.
     */
    private var isForced: Boolean = false
    /**
     * Reading this before configure has run throws UninitializedPropertyAccessException.
     */
    private lateinit var itemRepositoryQuery: ItemRepositoryQuery
    private var uploadCallback: AbstractUploadCallback<List<FileNode>>? = null
    private var pauseableCallback: PauseListener? = null
    private var guiCallback: BackgroundTaskCallback<Boolean>? = null
    /**
     * Together with handler, handed to every PostedTask built in startUploadBatch, so both must be
     * set by configure first.
     */
    private lateinit var runnable: Runnable
    private lateinit var handler: Handler
    /**
     * Locked on itself for every read, add, remove and clear, since the startBackup coroutine and
     * outside callers touch it from different threads.
     */
    private val folderItemSources = ArrayList<ContentSource>()
    private val filters = ArrayList<TransferFilter>()
    /**
     * Same list object as dataClassTransfers; items exposes it, so the counts updateTransferCounts
     * writes are visible through items.
     */
    private val dataClassTransferList = dataClassTransfers

    /**
     * Lazy, so the scope is built from ContextPool only when cancel or startBackup first launches
     * work.
     */
    private val coroutineScope by lazy { CoroutineScope(coroutineContextProvider.context()) }

    companion object {
        /**
         * With 5 items, startUploadBatch queues up to 3 at once and leaves 2 for the posted task.
         */
        const val MAX_PUT_BATCH = 3
    }

    /**
     * Returns false at the first rejecting filter; an empty filter list accepts every item.
     */
    private fun passesFilters(item: ContentItem): Boolean {
        for (filter: TransferFilter in filters) {
            if (!filter.accept(item)) {
                return false
            }
        }
        return true
    }

    /**
     * Receives only the items left after startUploadBatch's first batch, so each filter runs on
     * each item once.
     */
    private fun put(temp: MutableList<ContentItem>) {
        log.debug("DigitalVaultBackUpService", "> startProperUpload() put remaining %d item[s]", temp.size)
        for (item in temp) {
            if (passesFilters(item)) {
                uploadQueue.putItem(item)
            }
        }
        log.debug("DigitalVaultBackUpService", "< startProperUpload() put item[s]")
    }


    /**
     * Cancelling the queue is launched asynchronously, while clearing the sources happens at once,
     * which also ends a running drain loop in startBackup after its current source.
     */
    override fun cancel() {
            coroutineScope.launch {
                uploadQueue.cancelAll()
            }
        synchronized(folderItemSources) { folderItemSources.clear() }
    }


    override fun startBackup() {
        // The wake lock is taken before any source is read; the else branch below releases it when
        // the queue's preconditions fail.
        uploadQueue.acquireWakeLock()

        uploadQueue.startWrapperService(
            UploadQueue::class.java.name,
            isForced,
            itemRepositoryQuery
        )

        // These come from configure and stay null if it was never called.
        uploadQueue.setCallbacks(uploadCallback, pauseableCallback, guiCallback)
        uploadQueue.setBackUpService(this)


        // Sources are drained on the coroutine context from ContextPool, so reading every item of
        // a source does not block the caller of startBackup.
        coroutineScope.launch {
            while (true) {
                // The lock is held only to peek at the head, not while items are read, so sources
                // can be added during a pass; an empty list ends the loop.
                val source: ContentSource = synchronized(folderItemSources) { folderItemSources.firstOrNull() } ?: break
                val folderItems = ArrayList<ContentItem>()
                // Null items are skipped by continue, so they are neither counted in the trackers
                // nor uploaded.
                for (i in 0 until source.count) {
                    folderItems.add((source.getItem(i) ?: continue).also {
                        updateTransferCounts(it, it.dataClassType)
                    })
                }

                // Checked once per source: on failure the source is still removed and the loop
                // goes on to the next one, which checks again.
                if (uploadQueue.canStartBackup()) {
                    log.debug("DigitalVaultBackUpService", "Preconditions passed for backup")
                    startUploadBatch(folderItems)
                } else {
                    log.debug("DigitalVaultBackUpService", "Preconditions not passed for backup, stopping service")
                    uploadQueue.releaseWakeLock()
                    uploadQueue.stopWrapperService(UploadQueue::class.java.name)
                }
                // The source is removed only after its items are handed off, so the next pass
                // sees it until then; a source added while this runs is picked up by a later pass
                // of the same loop.
                synchronized(folderItemSources) { folderItemSources.remove(source) }
            }
        }
    }

    override fun addListener(backUpObserving: BackupProgressListener) {
        dvtBackUpObserverStore.register(backUpObserving)
    }

    fun isUploadActive(): Boolean {
        return uploadQueue.isUploading()
    }

    fun isUploadPaused(): Boolean {
        return uploadQueue.isUsingWrapperServiceInForegroundMode()
    }

    fun setUploadEnabled(enabled: Boolean) {
        uploadQueue.onExternalStorageChange(enabled)
    }

    fun isItemPending(i: Int): Boolean {
        return uploadQueue.pause3(i)
    }

    override fun removeListener(backUpObserving: BackupProgressListener) {
        dvtBackUpObserverStore.unregister(backUpObserving)
    }

    override val items: MutableList<TransferTracker> get() {
        return dataClassTransferList
    }

    fun addFolderItemTransferObservable(folderItemTransferObservable: TransferCallback) {
        folderItemTransferObserverStore.addObserver(folderItemTransferObservable)
    }

    /**
     * Copies the input so the caller's list is never changed by the removals below.
     */
    fun startUploadBatch(folderItems: List<ContentItem>) {
        val temp: MutableList<ContentItem> = ArrayList()
        temp.addAll(folderItems)

        // Queue the first few items right away, the remainder is queued from a posted task
        for (i in 0 until  MAX_PUT_BATCH) {
            if (temp.isEmpty()) break
            // removeAt runs whether or not the item passes, so a rejected item still uses one of
            // the three slots: if the first item is rejected, only two are queued at once.
            if (passesFilters(temp.get(0))) {
                uploadQueue.putItem(temp.get(0))
            }
            temp.removeAt(0)
        }
        // The remainder, which may be empty, goes to put inside a PostedTask built with the
        // handler and runnable from configure.
        PostedTask(
            log, looperUtils, handler,
            Runnable {
                put(temp)
            },
            runnable
        ).start()

    }

    fun addFolderItemSource(folderItemSource: ContentSource) {
        synchronized(folderItemSources) { this.folderItemSources.add(folderItemSource) }
    }

    fun clearFolderItemSources() {
        synchronized(folderItemSources) { this.folderItemSources.clear() }
    }

    /**
     * Uses the first tracker whose id equals dataClassType; with no match nothing changes.
     * Example: failures 2, totalBytes 100 and an item of size 50 become 3 and 150.
     */
    private fun updateTransferCounts(item: ContentItem, dataClassType: Long) {
        var foundObject: TransferTracker? = null
        for (currentObject in dataClassTransfers) {
            if (dataClassType == currentObject.id) {
                foundObject = currentObject
                break
            }
        }
        if (foundObject != null) {
            foundObject.failures = foundObject.failures + 1
            val newTotalBytes = foundObject.totalBytes + item.size
            foundObject.totalBytes = newTotalBytes
        }
    }

    /**
     * This and the getters below hold no state; each returns the named uploadQueue value
     * unchanged.
     */
    fun getUploadedCount(): Int {
        return uploadQueue.getSuccessCount()
    }

    fun getTotalCount(): Int {
        return uploadQueue.getQueueSize()
    }

    fun getSessionTransferData(): SessionTransferData {
        return uploadQueue.getUploadStats()
    }

    fun getUploadQueue(): UploadQueue {
        return uploadQueue
    }

    fun getFailedCount(): Int {
        return uploadQueue.getTotalItemCount()
    }


    fun getBytesTransferred(): Long {
        return uploadQueue.getTotalSize()
    }

    fun getSkippedCount(): Int {
        return uploadQueue.getProcessedCount()
    }

    fun getRemainingBytes(): Long {
        return uploadQueue.getUploadedBytes()
    }

    fun getQueuedCount(): Int {
        return uploadQueue.uploadProgressPercent
    }

    /**
     * Sets every field startBackup and startUploadBatch read; calling it again replaces them for
     * later runs.
     */
    fun configure(
        isForced: Boolean,
        itemRepositoryQuery: ItemRepositoryQuery,
        uploadCallback: AbstractUploadCallback<List<FileNode>>,
        pauseableCallback: PauseListener,
        guiCallback: BackgroundTaskCallback<Boolean>,
        runnable: Runnable,
        handler: Handler
    ) {
        this.itemRepositoryQuery = itemRepositoryQuery
        this.isForced = isForced
        this.uploadCallback = uploadCallback
        this.pauseableCallback = pauseableCallback
        this.guiCallback = guiCallback
        this.runnable = runnable
        this.handler = handler
    }

    fun setUploadType(type: String) {
        uploadQueue.setAllowedNetwork2(type)
    }

    fun setWifiOnly(wifiOnly: Boolean) {
         uploadQueue.setUseSavedChunkSize(wifiOnly)
    }

    fun setChargingOnly(chargingOnly: Boolean) {
        uploadQueue.setWifiPreferred(chargingOnly)
    }

    fun isNetworkAvailable(): Boolean {
        return uploadQueue.isUploading()
    }
    fun isPowerConnected(): Boolean {
        return uploadQueue.isSingleItemQueue()
    }

    fun isConnected(): Boolean {
        return uploadQueue.isUsingSavedChunkSize()
    }
}
