package com.minonia.android.features.localcontent.upload

import app.asset.ContentItem

/**
 * Callbacks may run on a background coroutine, not the caller's thread.
 */
interface UploadStatusObserver {
    fun onUploadStatusChanged(
        folderItem: ContentItem,
        uploadStatus: UploadStatusStorage.UploadStatus
    )
}
