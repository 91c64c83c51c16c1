/*
 * Handles the outcome of the ad hoc download that PhotoEditLauncher.editPhoto starts when no local
 * copy exists. On both outcomes it first dismisses the launcher's progress dialog. On success it
 * stores the local path on the item and opens the editor; on failure it passes the exception back
 * to the launcher.
 */
package com.bridato.syncdrive.android.ui.util

import android.app.Activity
import android.os.Bundle
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem
import com.bridato.syncdrive.android.model.transport.AdHocDownloader
import com.minonia.mobilecomponents.android.ixvavio.repo.Path

class DownloadCompletionCallback internal constructor(
    private val owner: PhotoEditLauncher,
    private val item: DescriptionItem,
    private val activity: Activity,
    private val analyticsAttributes: Map<String, String>,
    private val requestCode: Int,
) : AdHocDownloader.DownloadCallback<Path>() {

    override fun onResult(obj: Path?, bundle: Bundle) {
        val path = obj
        // editPhoto assigns this lateinit dialog before enqueueing the download, so it is
        // initialised by the time either callback runs.
        owner.downloadProgressDialog.dismiss()
        // A null result leaves localFilePath null, yet the editor is still opened below.
        item.localFilePath = path?.getPath()
        // The downloader answers on its worker thread; the editor is opened on the main thread.
        activity.runOnUiThread { owner.sendToEditor(activity, item, analyticsAttributes, requestCode) }
    }

    override fun onFailure(e: Exception, bundle: Bundle): Boolean {
        owner.downloadProgressDialog.dismiss()
        owner.handleDownloadError(e)
        return true
    }
}
