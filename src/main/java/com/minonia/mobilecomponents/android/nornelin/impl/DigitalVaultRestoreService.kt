/*
 * Restores items from registered content sources by turning each item that passes every filter
 * into a DownloadQueue.DownloadTask. All tasks of a run share one batch id, and each is put into
 * the queue returned by downloadQueueProvider. start marks the shared TransferTracker as in
 * progress and notifies observers on a coroutine, while the queuing itself runs on the caller's
 * thread. setItemQuery must supply a non-null query before start queues any item. The setters only
 * store options that start copies into each task.
 */
package com.minonia.mobilecomponents.android.nornelin.impl

import app.asset.ContentItem
import app.asset.ContentSource
import app.transfer.DownloadQueue
import app.transfer.progress2.TransferListener as RestoreObserver
import app.transfer3.TransferTracker
import app.transport.AbstractPauseableTransport.PauseListener
import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.ixvavio.repo.Path
import com.minonia.mobilecomponents.android.nornelin.download.callback.AbstractDownloadCallback
import com.minonia.mobilecomponents.android.nornelin.download.callback.FolderItemTransferObserverStore
import com.minonia.mobilecomponents.android.nornelin.model.gui.description.dto.query.ItemQueryDto
import com.minonia.mobilecomponents.android.nornelin.observerstore.DVTRestoreObserverStore
import concurrency.ContextPool
import transfer4.NorneLinManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import javax.inject.Provider
import transfer3.TransferCallback
import transfer3.TransferFilter
import transfer3.TransferObserver

@AutoFactory(allowSubclasses = false)
class DigitalVaultRestoreService(
    @Provided private val downloadQueueProvider: Provider<DownloadQueue>,
    @Provided private val coroutineContextProvider: ContextPool,
    @Provided private val dvtRestoreObserverStore: DVTRestoreObserverStore,
    @Provided private val log: Logger,
    @Provided private val dvtConfigurable: NorneLinManager,
    private val dataClassTransfer: TransferTracker,
    @Provided private val folderItemTransferObserverStore: FolderItemTransferObserverStore,
) : TransferObserver {

    /**
     * -1 means no batch id yet; start asks the queue for one at the first accepted item, and
     * setRestoreId can preset it.
     */
    private var restoreRequestId: Long = -1L
    private var downloadCallback: AbstractDownloadCallback<Path>? = null
    private var isForeground = false
    private var itemQuery: ItemQueryDto? = null
    private val coroutineScope by lazy { CoroutineScope(coroutineContextProvider.context()) }
    private var isOverwrite = false
    private val folderItemSources = ArrayList<ContentSource>()
    /**
     * An empty list lets every item through, since all on an empty collection is true.
     */
    private var filters = ArrayList<TransferFilter>()

    override fun getRequest(): TransferTracker {
        return dataClassTransfer
    }


    override fun start() {
        log.debug(
            "com.minonia.mobilecomponents.android.nornelin.impl.DigitalVaultRestoreService",
            "start restore, request folder item source for list of folder items"
        )
        // Launched and not awaited, so tasks may reach the queue before observers learn the
        // restore started.
        coroutineScope.launch {
            dataClassTransfer.state = "IN_PROGRESS"
            dvtRestoreObserverStore.onStart(this@DigitalVaultRestoreService)
        }
        // Each source is removed once processed, so a later start queues only sources added since.
        val iterator: MutableIterator<ContentSource> = folderItemSources.iterator()
        while (iterator.hasNext()) {
            val source: ContentSource = iterator.next()
            val folderItems: ArrayList<ContentItem> = ArrayList()
            for (i in 0 until source.count) {
                source.getItem(i)?.let { folderItems.add(it) }
            }

            for (item: ContentItem in folderItems) {
                val acceptable: Boolean = filters.all { it.accept(item) }
                if (acceptable) {
                    // Example: if nextBatchId returns 42 for the first accepted item, every later
                    // task, even from later sources or later start calls, reuses 42.
                    if (restoreRequestId == -1L) {
                        restoreRequestId = downloadQueueProvider.get().nextBatchId()
                    }
                    val task: DownloadQueue.DownloadTask = DownloadQueue.DownloadTask(
                        restoreRequestId, itemQuery!!,
                        downloadCallback, item
                    )
                    // Copies the setOverwrite option onto every task.
                    task.isRemoval = isOverwrite
                    downloadQueueProvider.get().putDownloadTaskInQueue2(task, isForeground)
                }
            }
            // Remove the current ContentSource after it's processed
            iterator.remove()
        }
    }

    fun addFolderItemSource(folderItemSource: ContentSource) {
        this.folderItemSources.add(folderItemSource)
    }
    fun removePath(path: String) {
        downloadQueueProvider.get().cancelTask2(path)
    }

    override fun addListener(restoreObserver: RestoreObserver) {
        dvtRestoreObserverStore.register(restoreObserver)
    }

    fun getDownloadedCount(): Int {
        return downloadQueueProvider.get().getDownloadedCount()
    }

    fun isPauseEnabled(): Boolean {
        return downloadQueueProvider.get().isActive
    }

    fun cancelItem(i: Int) {
        downloadQueueProvider.get().pause3(i)
    }

    fun addFolderItemTransferObserver(folderItemTransferObserver: TransferCallback) {
        folderItemTransferObserverStore.addObserver(folderItemTransferObserver)
    }

    fun setRestoreId(restoreId: Long) {
        this.restoreRequestId = restoreId
    }

    fun setDownloadCallback(downloadCallback: AbstractDownloadCallback<Path>) {
        this.downloadCallback = downloadCallback
    }

    fun setItemQuery(itemQuery: ItemQueryDto?) {
        this.itemQuery = itemQuery
    }

    /**
     * Stored on the queue returned by the provider, not in this service.
     */
    fun setPauseableCallback(callback: PauseListener) {
        downloadQueueProvider.get().callback = callback
    }

    fun setOverwrite(overwriteSetting: Boolean) {
        this.isOverwrite = overwriteSetting
    }

    fun setForeground(isForeground: Boolean) {
        this.isForeground = isForeground
    }

    fun isQueueActive(): Boolean {
        return downloadQueueProvider.get().isActive
    }
}
