package com.minonia.android.features.localcontent.upload

import app.asset.ContentItem

/**
 * Callbacks run in a coroutine on the main thread, not in the caller's call.
 */
interface UploadStatusObserver {
    fun onUploadStatusChanged(
        folderItem: ContentItem,
        uploadStatus: UploadStatusStorage.UploadStatus
    )
}
