/*
 * Presenter that forwards album requests to the model, the view and a file-action factory. The
 * model's isTutorialShown flag is the one piece of state behind both setAlbumEnabled and
 * isScanCompleted. setSystemAttribute builds and starts a file action and keeps it in fileAction,
 * which dismissFileAction later reuses. If setSystemAttribute has not run yet, dismissFileAction
 * does nothing. onScanCompleted and setSystemAttribute both need the viewable to be a
 * ScreenshotsAlbumActivity.
 */
package screenshots.album

import android.os.Bundle
import app.album.action.ActionPresenterFactory
import app.album.action.ScreenshotsFileAction
import app.screenshots.ScreenshotsAlbumContract
import screenshotsview.ScreenshotsAlbumViewable
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem
import com.bridato.syncdrive.android.model.util.PreferenceManager2
import com.minonia.android.screenshots.view.ScreenshotsAlbumActivity
import com.minonia.android.util.Logger
import transfer.BundleTaskListener

class ScreenshotsAlbumPresenterImpl(
    private val log: Logger,
    private val preferenceManager: PreferenceManager2,
    private val screenshotsFileActionFactory: ActionPresenterFactory,
    private var screenshotsAlbumModel: ScreenshotsAlbumContract,
    private var screenshotsAlbumViewable: ScreenshotsAlbumViewable
) : ScreenshotsAlbumPresenter {

    /**
     * Set only by setSystemAttribute, and each call replaces the previous action.
     */
    lateinit var fileAction: ScreenshotsFileAction

    override fun setAlbumEnabled(enabled: Boolean) {
        screenshotsAlbumModel.isTutorialShown = enabled
    }

    override fun refreshView() {
        screenshotsAlbumViewable.refreshView()
    }

    override fun isScanCompleted(): Boolean {
        return screenshotsAlbumModel.isTutorialShown
    }

    override fun onScanCompleted() {
        log.info(TAG, "screenshots scan completed, request MetadataSync")
        // The cast throws ClassCastException unless the viewable is a ScreenshotsAlbumActivity.
        // startScan is posted to that activity's UI thread and receives this presenter.
        val v = screenshotsAlbumViewable as ScreenshotsAlbumActivity
        v.runOnUiThread { screenshotsAlbumModel.startScan(this) }
    }

    override fun setSystemAttribute(descriptionItemList: List<*>, actionListener: BundleTaskListener, action: Int) {
        val params = Bundle()
        val v = screenshotsAlbumViewable as ScreenshotsAlbumActivity
        // The list must hold DescriptionItem elements, because this generic cast does not check
        // them.
        fileAction = screenshotsFileActionFactory.create(v, action, descriptionItemList as List<DescriptionItem>)
        // params starts as an empty Bundle and is passed to canStart together with the listener.
        fileAction.canStart(params, actionListener)
        log.info(TAG, "Setting System Attribute as $action, count: ${descriptionItemList.size}")
    }

    override fun requestScan() {
        log.info(TAG, "requesting screenshots scan")
        // Passes this presenter to the model, as onScanCompleted does with startScan.
        screenshotsAlbumModel.resumeScan(this)
    }

    override fun getAlbumParams(): Bundle {
        log.info(TAG, "requesting screen shots album params")
        return screenshotsAlbumModel.albumArguments
    }

    override fun dismissFileAction() {
        // Guards calls made before any setSystemAttribute, when reading the unset lateinit field
        // would throw.
        if (::fileAction.isInitialized) {
            fileAction.showDialogIfPending()
        }
    }

    override fun markAlbumShown() {
        preferenceManager.saveScreenshotProcessingCompleted(true)
    }

    companion object {
        private val TAG: String = ScreenshotsAlbumPresenterImpl::class.java.simpleName
    }
}
