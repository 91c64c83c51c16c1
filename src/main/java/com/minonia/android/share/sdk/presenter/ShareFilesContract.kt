package com.minonia.android.share.sdk.presenter

import android.content.ContentResolver
import android.net.Uri
import com.bridato.syncdrive.android.model.ModelException
import java.io.File

interface ShareFilesContract: ShareBaseContract {

    fun cancelDownload()

    /**
     * Dismisses the progress dialog and reports the finished download to the view
     */
    fun onDownloadFinished(downloadedItems: Int)

    /**
     * Update UI progress view
     * @param downloadedItems number of items already downloaded
     * @param totalItems total items to download
     */
    fun onDownloadProgress(downloadedItems: Int, totalItems: Int)

    /**
     * Display any relative error
     */
    fun showError(e: ModelException)

    /**
     * Gives the files model a ContentResolver from the hosting Activity.
     */
    fun getContentResolver2(): ContentResolver

    /**
     * Start share
     */
    fun startDownload()

    /**
     * Cache directory of the hosting Activity.
     */
    fun getCacheDirectory(): File

    /**
     * An empty list skips the share chooser but still finishes the screen.
     */
    fun shareUris(uris: ArrayList<Uri>, tags: List<String>?)
}
