/*
 * Runs a file share. startDownload shows progress and passes this presenter to the files model,
 * which reports back through progress, error, finish or shareUris callbacks. Each view access goes
 * through getActivity, so the view must be an Activity, and callbacks move view work onto the UI
 * thread. shareUris builds a send intent, opens the chooser, reports analytics and finishes the
 * screen. A cancelled flag keeps errors quiet between cancelDownload and the next startDownload.
 */
package com.minonia.android.share.sdk.presenter

import android.app.Activity
import android.content.ContentResolver
import android.content.Intent
import android.net.Uri
import app.share2.ShareOptionsHelper
import com.bridato.syncdrive.android.model.ModelException
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem
import com.minonia.android.share.sdk.model.ShareFilesModel
import com.minonia.android.share.sdk.model.ShareFilesModelImpl
import com.minonia.android.share.sdk.model.ShareModel
import com.minonia.android.share.sdk.model.ShareModelImpl
import com.minonia.android.util.Logger
import com.minonia.syncdrive.btcloud.R
import intents.IntentFactory
import progress.SyncProgressView
import java.io.File

class ShareFilesPresenter(private val shareModel: ShareModel,
                          private val shareFilesViewable: SyncProgressView,
                          private var shareFilesModel: ShareFilesModel,
                          private val intentFactory: IntentFactory,
                          private val log: Logger,
                          private val shareOptionsHelper: ShareOptionsHelper): ShareFilesContract {
    /**
     * Set by cancelDownload and reset by startDownload. showError reads it to stay silent after a
     * cancel.
     */
    private var cancelled = false
    companion object {
        private const val TAG = "c"
    }

    /**
     * Precondition: the view is an Activity, otherwise the cast throws.
     */
    fun getActivity(view: SyncProgressView): Activity {
        return view as Activity
    }

    override fun cancelDownload() {
        log.d(TAG,"cancelDownload")
        // The flag is set before the model is asked to cancel, so errors that the cancellation
        // itself triggers are not shown.
        cancelled = true
        shareFilesModel.cancelDownload()
    }

    override fun getNumberOfItems(): Int {
        return getShareModel().numberOfItems
    }

    override fun getLastItem(): DescriptionItem? {
        return getShareModel().lastItem
    }

    /**
     * Runs on the UI thread because Android view updates must happen there.
     */
    override fun onDownloadFinished(downloadedItems: Int) {
        getActivity(shareFilesViewable).runOnUiThread {
            shareFilesViewable.dismissProgressDialog()
            shareFilesViewable.onComplete()
        }
    }

    override fun onDownloadProgress(downloadedItems: Int, totalItems: Int) {
        log.d(TAG,"downloadProgressUpdate - downloaded items: $downloadedItems, total items: $totalItems")
        getActivity(shareFilesViewable).runOnUiThread {
            shareFilesViewable.updateProgress(downloadedItems, totalItems)
        }
    }

    override fun showError(e: ModelException) {
        log.d(TAG,"displayError ? $cancelled")
        // A failure is reported to analytics and shown only when the user has not cancelled.
        if(!cancelled) {
            log.d(TAG,"tagShareCompletion : failed")
            shareOptionsHelper.sendShareEvent(false)
            getActivity(shareFilesViewable).runOnUiThread {
                shareFilesViewable.showError(e)
            }
        }
    }

    override fun getContentResolver2(): ContentResolver {
        return getActivity(shareFilesViewable).contentResolver
    }

    override fun startDownload() {
        // Reset first so a cancel from an earlier run does not hide this run's errors. The model
        // gets this presenter to call back through the contract.
        cancelled = false
        shareFilesViewable.displayProgressDialog()
        shareFilesModel.shareFiles(this)
    }

    override fun getCacheDirectory(): File {
        return getActivity(shareFilesViewable).cacheDir
    }

    override fun shareUris(uris: ArrayList<Uri>, tags: List<String>?) {
        log.d(TAG,"createSharableIntent for number of items : ${uris.size}")
        // With no URIs, nothing is sent or reported, but the screen is still finished below.
        if (uris.isNotEmpty()) {
            val intent: Intent
            // Three URIs take this branch: ACTION_SEND_MULTIPLE with the whole list and a broad
            // EXTRA_MIME_TYPES set. One URI takes the else branch: ACTION_SEND with a single
            // stream.
            if (uris.size > 1) {
                intent = Intent(Intent.ACTION_SEND_MULTIPLE)
                val types = arrayOf("image/*",
                                    "video/*", "audio/*", "application/*")
                intent.putExtra(Intent.EXTRA_MIME_TYPES, types)
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
            } else {
                intent = Intent(Intent.ACTION_SEND)
                intent.putExtra(Intent.EXTRA_STREAM, uris[0])
            }
            // The MIME type is read through a cast, so shareFilesModel must be a
            // ShareFilesModelImpl.
            intent.type = (shareFilesModel as ShareFilesModelImpl).mimeType
            val shareChooserIntent = Intent.createChooser(intent,
                    getActivity(shareFilesViewable).getString(R.string.social_share_title))
            // The dialog is closed and completion is signalled before the chooser opens.
            shareFilesViewable.dismissProgressDialog()
            shareFilesViewable.onComplete()
            getActivity(shareFilesViewable).startActivity(shareChooserIntent)

            log.d(TAG,"tagAnalyticsProfile")
            // Needs shareModel to be a ShareModelImpl whose queryDto was already set by
            // updateDescriptionItems, or the lateinit read throws.
            val isStoryType = shareOptionsHelper.isStoryType((shareModel as ShareModelImpl).queryDto.typeOfItem)
            shareOptionsHelper.reportSharedItemsAsync(isStoryType, (shareModel as ShareModelImpl).items, tags)
            log.d(TAG,"tagShareCompletion : success")
            shareOptionsHelper.sendShareEvent(true)
        }
        log.d(TAG,"finishScreen")
        val activity = getActivity(shareFilesViewable)
        // Result code 30 is set before finishing. overridePendingTransition(0, 0) removes the exit
        // animation.
        activity.setResult(30)
        activity.finish()
        activity.overridePendingTransition(0, 0)
    }

    override fun getShareModel(): ShareModel {
        return shareModel
    }
}
