package app.privatefolder

import android.os.Handler
import android.os.Looper
import app.capture.ImageContainer
import app.privatefolder.view.PrivateFolderViewable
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
) : PrivateFolderPresenter {
    override fun onShow() {
        privateFolderViewable.clearState()
        privateFolderViewable.showLoading()
    }


    override fun onHide() {
        privateFolderViewable.dismissView()
    }


    override fun onImageSelected(imageContainer: ImageContainer) {
        privateFolderModel.uploadCapturedImage(imageContainer, this)
        // The refresh is finished right after the upload is requested, without waiting for the
        // upload to complete.
        privateFolderViewable.finishRefresh()
    }


    /**
     * Clearing state before restoring selection and updating items keeps stale state from mixing
     * with the restored view.
     */
    override fun onResume() {
        privateFolderViewable.clearState()
        privateFolderViewable.restoreSelection()
        privateFolderViewable.updateItems()
    }


    override fun onPause() {
        privateFolderViewable.clearState()
        privateFolderViewable.dismissView()
    }


    override fun onDismiss() {
        privateFolderViewable.dismissView()
    }


    /**
     * Opening and reloading both force a sync and keep the refresh indicator running.
     */
    override fun onOpen() {
        postRefresh(true, true)
    }


    override fun onShare() {
        privateFolderModel.moveFilesToPrivateRepo(this)
    }


    override fun onEmptyState() {
        privateFolderViewable.clearState()
        privateFolderViewable.showEmptyState()
    }


    override fun onReload() {
        postRefresh(true, true)
    }


    override fun onEdit() {
        privateFolderModel.deleteFilesFromCloud(this)
    }


    override fun onDelete() {
        privateFolderModel.moveFilesBackToPublicRepo(this)
    }

    override fun onRefresh() {
        privateFolderModel.clearItems()
    }

    override fun postRefresh(keepRefreshing: Boolean, force: Boolean) {
        // Unless forced, a sync runs only when clearFirstTimeAccess returns true, which limits
        // unforced refreshes to that case.
        if (force || privateFolderModel.clearFirstTimeAccess()) {
            // The sync request and the finishRefresh call are always posted to the main looper,
            // even when called from another thread.
            val handler = Handler(Looper.getMainLooper())
            handler.post(object : Runnable {
                override fun run() {
                    privateFolderModel.requestMetaDataSync(this@PrivateFolderPresenterImpl)
                    // With keepRefreshing true the refresh indicator is left running, so something
                    // else must end it.
                    if (!keepRefreshing) {
                        privateFolderViewable.finishRefresh()
                    }
                }
            })
        }
    }
}
