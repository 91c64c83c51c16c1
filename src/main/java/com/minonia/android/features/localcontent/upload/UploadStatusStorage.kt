/*
 * Holds upload status per folder path and passes each change to registered observers. The last
 * instance constructed is published as a process-wide singleton, and getInstance returns null
 * until one exists. Statuses live in a concurrent map. The observer list is guarded by locking on
 * itself. Each notification is launched as its own main-context coroutine per observer, so
 * callbacks run after saveUploadStatus has returned.
 */
package com.minonia.android.features.localcontent.upload

import android.annotation.SuppressLint
import app.asset.ContentItem
import app.util2.ItemHelper
import com.minonia.android.util.Logger
import concurrency.ContextPool
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

/**
 * Keeps upload status per folder path in memory and tells weakly held observers when a status is
 * saved, on the main thread: the observers are the lists' adapters, which redraw the item's row.
 */
class UploadStatusStorage(
    private val log: Logger,
    private val coroutineContextProvider: ContextPool
) {

    companion object {
        @SuppressLint("StaticFieldLeak")
        private var instance: UploadStatusStorage? = null

        @JvmStatic
        fun getInstance(): UploadStatusStorage? {
            return instance
        }
    }

    enum class UploadStatus {
        UPLOAD_STATUS_NONE,
        UPLOAD_STATUS_PENDING,
        UPLOAD_STATUS_IN_PROGRESS,
        UPLOAD_STATUS_COMPLETED
    }

    private val statuses = ConcurrentHashMap<String, UploadStatus>()
    private val observers = ArrayList<WeakReference<UploadStatusObserver>>()

    init {
        log.debug("UploadStatusStorage", "init")
        // Each construction replaces the shared instance, so getInstance returns the most recently
        // created storage.
        instance = this
    }

    fun registerUploadStatusObserver(observable: UploadStatusObserver) {
        log.debug("UploadStatusStorage", "registerUploadStatusObserver: $observable")
        synchronized(observers) {
            // Observers are matched by equality with the referent, so registering the same
            // observer twice adds only one entry.
            val weakReference = observers.find { ref ->
                ref.get() == observable
            }
            if (weakReference == null) {
                observers.add(WeakReference(observable))
            }
        }
    }

    fun saveUploadStatus(folderItem: ContentItem, status: UploadStatus) {
        val key = ItemHelper.getFolderPath(folderItem)
        log.debug("UploadStatusStorage", "saveUploadStatus $key")
        // Items with no folder path are neither stored nor announced to observers.
        if (key != null) {
            // NONE is stored as an absent key, which getUploadStatus then reads back as PENDING
            // rather than NONE.
            if (status == UploadStatus.UPLOAD_STATUS_NONE) {
                statuses.remove(key)
            } else {
                statuses[key] = status
            }
            log.debug("UploadStatusStorage", "notifyObservers ${folderItem.uri}")
            synchronized(observers) {
                // The referent is read inside the coroutine, so an observer collected before the
                // coroutine runs is skipped by the null-safe call.
                observers.forEach { ref ->
                    GlobalScope.launch(coroutineContextProvider.mainContext) {
                        ref.get()?.onUploadStatusChanged(folderItem, status)
                    }
                }
            }
        }
    }

    fun unregisterUploadStatusObserver(observable: UploadStatusObserver) {
        log.debug("UploadStatusStorage", "unregisterUploadStatusObserver: $observable")
        synchronized(observers) {
            val weakReference = observers.find { ref ->
                ref.get() == observable
            }
            if (weakReference != null) {
                // Only the first matching entry is removed, and registration never adds
                // duplicates.
                observers.remove(weakReference)
            }
        }
    }

    fun getUploadStatus(folderItem: ContentItem): UploadStatus {
        val key = ItemHelper.getFolderPath(folderItem)
        log.debug("UploadStatusStorage", "uploadStatus $key")
        return if (key != null) {
            // Any path with no stored status, including one saved as NONE, reads as PENDING.
            statuses[key] ?: UploadStatus.UPLOAD_STATUS_PENDING
        } else {
            UploadStatus.UPLOAD_STATUS_PENDING
        }
    }
}
