package app.privatefolder

import android.os.Handler
import android.os.Looper
import app.capture.ImageContainer
import app.callback7.PrivateFolderViewable
import presentation.PrivateFolderPresentable
import com.minonia.mobilecomponents.android.privatefolder.model.PrivateFolderModel

/**
 * Implementation of [PrivateFolderPresenter].
 *
 * UI updates are requested from [privateFolderViewable].
 *
 * Data calls go to [privateFolderModel].
 */
class PrivateFolderPresenterImpl(
    /**
     * The [PrivateFolderModel] which will be accessed to handle all the data provider calls.
     */
    private val privateFolderModel: PrivateFolderModel,
    /**
     * The [PrivateFolderViewable] which will be accessed for all the necessary UI updates.
     */
    private val privateFolderViewable: PrivateFolderViewable
) : PrivateFolderPresenter, PrivateFolderPresentable {
    override fun onUploadFailure() {
        privateFolderViewable.dismissProgress()
        privateFolderViewable.showUploadError()
    }


    override fun onMoveSucceeded() {
        privateFolderViewable.updateView()
    }


    override fun loadMediaForCloudForLifeRegistration(imageContainer: ImageContainer) {
        privateFolderModel.uploadCapturedImage(imageContainer, this)
        // The upload progress shows right after the upload is requested; the upload's result
        // dismisses it.
        privateFolderViewable.showProgress()
    }


    /**
     * The progress is dismissed before the upload toast and the list refresh, so the two never
     * stack.
     */
    override fun onUploadSuccess() {
        privateFolderViewable.dismissProgress()
        privateFolderViewable.onUploadSuccess()
        privateFolderViewable.onRefreshRequested()
    }


    override fun onMetaDataSyncSuccess() {
        privateFolderViewable.dismissProgress()
        privateFolderViewable.updateView()
    }


    override fun refreshView() {
        privateFolderViewable.updateView()
    }


    /**
     * A delete forces a new sync and keeps the progress already showing.
     */
    override fun onDeleteSuccess() {
        loadPrivateFolder(true, true)
    }


    override fun moveToPrivateFolder() {
        privateFolderModel.moveFilesToPrivateRepo(this)
    }


    override fun onDeleteFailure() {
        privateFolderViewable.dismissProgress()
        privateFolderViewable.showError()
    }


    override fun onMetaDataSyncFailure() {
        privateFolderViewable.dismissProgress()
        privateFolderViewable.showError()
    }


    override fun deleteFromPrivateFolder() {
        privateFolderModel.deleteFilesFromCloud(this)
    }


    override fun moveOutOfPrivateFolder() {
        privateFolderModel.moveFilesBackToPublicRepo(this)
    }

    override fun cancel() {
        privateFolderModel.clearItems()
    }

    override fun loadPrivateFolder(keepRefreshing: Boolean, force: Boolean) {
        // Unless forced, a sync runs only when clearFirstTimeAccess returns true, which limits
        // unforced refreshes to that case.
        if (force || privateFolderModel.clearFirstTimeAccess()) {
            // The sync request and the showProgress call are always posted to the main looper,
            // even when called from another thread.
            val handler = Handler(Looper.getMainLooper())
            handler.post(object : Runnable {
                override fun run() {
                    privateFolderModel.requestMetaDataSync(this@PrivateFolderPresenterImpl)
                    // With keepRefreshing true no new progress is shown; one already showing stays
                    // up until the sync's result dismisses it.
                    if (!keepRefreshing) {
                        privateFolderViewable.showProgress()
                    }
                }
            })
        }
    }
}
