/*
 * Base for scanners that keep an in-memory list of AssetFolderItem entries, filled by a subclass's
 * loadItems and served by index through the LatestMediaObserver members. A reload through
 * setOnLoadedCallback brackets the load with calls on the shared ScannerObserverList:
 * onItemDeleted before it, onItemProgress with SCAN_FAILED if loading throws, and onItemFailed
 * after a successful load. Subclasses add TransferFilter instances through getFilters, and
 * isMatchingFilter checks single items against them. Reloads are serialized on the scanner's
 * monitor.
 */
package com.minonia.mobilecomponents.android.assetscanner.manager

import cloud.zalneren.AssetFolderItem
import app.assets.LatestMediaObserver
import com.minonia.mobilecomponents.android.assetscanner.exception.AssetException
import app.asset.ContentItem
import app.transfer.events.TransferEventListener
import app.di.singleton2.ScannerObserverList
import transfer3.TransferFilter
import java.util.concurrent.atomic.AtomicBoolean

abstract class AssetScanner(private val assetObserverStore: ScannerObserverList): LatestMediaObserver {
    private val filters: MutableList<TransferFilter> = ArrayList()
    private val scannedAssets: MutableList<AssetFolderItem> = ArrayList()
    private val ready = AtomicBoolean(true)

    protected abstract fun loadItems(): List<AssetFolderItem>

    override fun getItem(index: Int): ContentItem {
        return scannedAssets[index]
    }

    override fun resolveIdentifier(folderItem: ContentItem): Any? {
        return folderItem.identifier
    }

    protected fun getFilters(): MutableList<TransferFilter> {
        return filters
    }

    override val count: Int get() {
        return scannedAssets.size
    }

    /**
     * Returns true only when every filter accepts the item, stopping at the first rejection. With
     * no filters it returns true.
     */
    fun isMatchingFilter(folderItem: ContentItem): Boolean {
        filters.forEach {
            if (!it.accept(folderItem)) {
                return false
            }
        }
        return true
    }

    /**
     * Appends one item without a reload, then calls the store's onItemFailed hook, the same hook
     * that ends a successful full reload.
     */
    protected fun add(item: AssetFolderItem) {
        scannedAssets.add(item)
        assetObserverStore.onItemFailed(this)
    }

    open fun registerObserver(scannerObservable: TransferEventListener) {
        assetObserverStore.addObserver(scannerObservable)
    }

    protected fun notifyCompleted() {
        ready.set(true)
    }

    // Reloads all items when the scanner is ready and reports the outcome to the completion callback
    @Synchronized
    override fun setOnLoadedCallback(completion: Function2<in Boolean, in Throwable?, Unit>) {
        // When ready is false, the reload is skipped and the callback still receives (true, null).
        if (!ready.get()) {
            completion.invoke(true, null)
            return
        }
        try {
            assetObserverStore.onItemDeleted(this)
            try {
                val newItems = loadItems()
                // The list is cleared only after loadItems returns, so a load that throws leaves
                // the previous items in place.
                scannedAssets.clear()
                scannedAssets.addAll(newItems)
            } catch (t: Throwable) {
                // Reports SCAN_FAILED (705) to the store, then rethrows so the outer catch passes
                // the same throwable to the completion as (false, t).
                assetObserverStore.onItemProgress(this, AssetException.SCAN_FAILED)
                throw t
            }
            assetObserverStore.onItemFailed(this)
        } catch (t: Throwable) {
            completion.invoke(false, t)
            return
        }
        completion.invoke(true, null)
    }
}
