/*
 * Starts the puzzle flow for one item and reacts to its outcome. launch records the activity and
 * the item, shows a cancelable progress dialog, and starts the puzzle port with a PuzzleInput
 * built from the item and this object as its listener. The listener callbacks either dismiss the
 * dialog or dismiss it and show an error alert. A later PRINT response opens the print shop for
 * the same item. launch must come first, because the other paths read the lateinit activity, item
 * and dialog.
 */
package app.analytics.puzzle

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import app.callbacks4.ActivityActionListener
import app.config4.ConfigManager
import app.config4.FeatureManager
import app.config5.SelectionController
import app.printing.PrintShopLauncher
import app.puzzle2.PuzzleLauncherPort
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto
import com.bridato.syncdrive.android.ui.printshop.PrintShopParams
import com.minonia.android.tallavio.model.PostPuzzleAction
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory
import com.minonia.syncdrive.btcloud.R
import javax.inject.Provider
import tallavio.model.PuzzleResponse

class PuzzleLauncherImpl (
    private val puzzleLaunchable: PuzzleLauncherPort,
    private val apiConfigManager: ConfigManager,
    private val featureManagerProvider: Provider<FeatureManager>,
    private val dialogFactory: DialogFactory,
    private val log: Logger,
    private val puzzleImageResizeTask: PuzzleImageResizeTask,
    private val printServiceUtil: PrintShopLauncher,
    private val reachability: SelectionController) : PuzzleLauncher, ActivityActionListener,
    DialogInterface.OnCancelListener {

    private lateinit var progressDialog: Dialog
    private lateinit var activity: Activity
    /**
     * Public and lateinit: startAction reads it, so launch or the caller must set it first.
     */
    lateinit var descriptionItem: DescriptionItem
    private val TAG = PuzzleLauncherImpl::class.java.canonicalName
    private val puzzlePath = "mailorder/puzzles"

    /**
     * Availability depends only on whether the selection controller holds the id Any.
     */
    override fun isAvailable(): Boolean {
        return reachability.containsId("Any")
    }

    /**
     * Builds a print shop request that holds just this item under a PICTURE query, titled by mode,
     * with the puzzle path as subtitle.
     */
    override fun startAction(activity: Activity, mode: Int) {

        val descriptionItemList = ArrayList<DescriptionItem>().apply {
            add(descriptionItem)
        }

        val printShopParams = PrintShopParams.Builder()

        printShopParams.apply {
            setActivity(activity)
            setQuery(ListQueryDto("PICTURE"))
            setItems(descriptionItemList)
            setTitle(
                when (mode) {
                    5 -> "Puzzle game"
                    3 ->  "Puzzle settings"
                    6 -> "Puzzle Congrats"
                    else -> "Puzzle game"
                }
            )
            setSubtitle(puzzlePath)
            // The launch call sits inside apply, so build() here is the builder's own build
            // method.
            printServiceUtil.launchPrintShop(build())
        }
    }

    override fun isConnected(): Boolean {
        // Both flags must hold, and the provider is asked once per flag.
        return featureManagerProvider.get().isPuzzleSupported && featureManagerProvider.get().isPuzzleAvailable
    }

    override fun isSupported(): Boolean {
        return apiConfigManager.isTablet()
    }

    override fun dismiss() {
        // Uses the activity and the dialog stored by launch.
        dialogFactory.postDismiss(activity, progressDialog)
        log.debug(
            this.TAG, " puzzle launched "
        )
    }

    override fun onFailure(exception: Exception?) {
        log.error(
            this.TAG, " puzzle error: ", exception
        )
        // The progress dialog is dismissed before the alert built from the puzzle error strings is
        // shown.
        dialogFactory.postDismiss(activity, progressDialog)
        val dialog = dialogFactory.createSimpleAlertDialog(activity, activity.getString(R.string.puzzle_error_dialog_title), activity.getString(R.string.puzzle_error_dialog_message), null)
        dialogFactory.postShow(dialog.ownerActivity, dialog)
    }

    override fun onPuzzleResponse(data: Intent) {

        // A missing extra is treated as PostPuzzleAction.NONE, which starts nothing.
        val puzzleResponse = (data.getParcelableExtra<PuzzleResponse>("puzzle_response") ?: PuzzleResponse(PostPuzzleAction.NONE))

        log.debug(
            this.TAG, " onPuzzleResponse %s ", puzzleResponse
        )

        // Only PRINT acts; it opens the print shop with the activity stored by launch and mode 0.
        if (puzzleResponse.action == PostPuzzleAction.PRINT) { startAction(activity, 0) }

    }

    override fun launch(descriptionItem: DescriptionItem, context: Activity, origin: String, mode: Int) {

        this.activity = context
        this.descriptionItem = descriptionItem

        // The dialog is created cancelable with this object as its cancel listener, so backing out
        // of it reaches onCancel and cancels the resize task.
        progressDialog = dialogFactory.createCancelableProgressDialog(context, true, null, this).apply { show() }

        // This object is passed as the ActivityActionListener the port works with.
        puzzleLaunchable.start(PuzzleInput(descriptionItem.checksum, descriptionItem.contentToken, descriptionItem.localFilePath, descriptionItem.uri),
            context, this, origin, mode,
        )
    }

    override fun onCancel(dialog: DialogInterface?) {
        log.debug(
            this.TAG, " puzzle onCancel "
        )
        puzzleImageResizeTask.cancel()
    }
}
