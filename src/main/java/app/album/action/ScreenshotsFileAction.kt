/*
 * Tags a list of files with a "Screenshot" system attribute on the server, sending their URIs in
 * batches and starting each batch only after the previous one succeeds. canStart stores the bundle
 * and listener, marks screenshot processing as completed in preferences and starts
 * performAttributeCall at position 0. Each failure path sets that preference back to false, calls
 * accepts on the listener and shows the failure dialog. The progress dialog is created later on
 * the UI thread, so the progressBar field and the dismissPending flag together decide whether a
 * later show or dismiss has anything to act on.
 */
package app.album.action

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import androidx.collection.arrayMapOf
import app.analytics.AnalyticsTracker
import app.auth6.AuthSession
import app.config4.ConfigManager
import javax.inject.Provider
import app.request3.RequestBuilder
import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.UriBuilder
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter
import com.bridato.syncdrive.android.model.util.PreferenceManager2
import com.minonia.android.screenshots.api.util.ScreenshotsAlbumState
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory
import com.minonia.mobilecomponents.android.ixvavio.interfaces.dv.IxvaVio
import com.minonia.syncdrive.btcloud.R
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import transfer.BundleTask
import transfer.BundleTaskListener

@Suppress("TooGenericExceptionCaught")
@AutoFactory(allowSubclasses = true)
class ScreenshotsFileAction(
    @param:Provided val log: Logger,
    @param:Provided private val authenticationManager: AuthSession,
    @param:Provided private val dialogFactory: DialogFactory,
    @param:Provided private val apiConfigManager: ConfigManager,
    @param:Provided private val requestBuilder: RequestBuilder,
    @param:Provided private val ixvaVioProvider: Provider<IxvaVio>,
    @param:Provided private val converter: DateAndUrlConverter,
    @param:Provided val preferenceManager: PreferenceManager2,
    @param:Provided private val analyticsService: AnalyticsTracker,
    private val parentActivity: Activity,
    private val fileActionId: Int,
    private val descriptionItems: List<DescriptionItem>,
) : BundleTask {

    /**
     * Set only by canStart. Every completion path notifies it through a safe call, so nothing is
     * reported if canStart was never called.
     */
    var fileActionListener: BundleTaskListener? = null
        private set
    /**
     * Assigned only inside a runOnUiThread block, so it may still be unset when a response
     * arrives. The dismiss paths check isInitialized, but dismissProgressDialog and
     * showAlbumFailedDialog read it directly and need it to be assigned.
     */
    lateinit var progressBar: Dialog
    private var bundle: Bundle? = null
    /**
     * Becomes true once a batch has finished or failed, so showDialogIfPending does not open a
     * dialog after the work is already over.
     */
    private var dismissPending = false
    private var fileActionType = 18

    companion object {
        /**
         * Start position that canStart passes to the first batch.
         */
        const val ZERO = 0
    }

    override fun getType() = fileActionType

    /**
     * The progress dialog is shown here only when the general preference
     * "is-tutorial-screen-shown" is true; otherwise showDialogIfPending can show it later. Always
     * returns true, whether or not the request started.
     */
    override fun canStart(bundle: Bundle?, fl: BundleTaskListener?): Boolean {
        if (preferenceManager.getGeneralPreferences().getBoolean("is-tutorial-screen-shown", false)) {
            showDialogOnUiThread()
        }
        this.bundle = bundle
        fileActionListener = fl
        try {
            // Saved as true before any request is sent. Every failure path sets it back to false,
            // including failed responses of later batches.
            preferenceManager.saveScreenshotProcessingCompleted(true)
            performAttributeCall(ZERO)
        } catch (e: Exception) {
            log.debug("ScreenshotsFileAction", "exception performing Screenshots FileAction : $e")
            preferenceManager.saveScreenshotProcessingCompleted(false)
            fileActionListener?.accepts(this)
            dismissProgressBarAfterFailure()
        }
        return true
    }

    /**
     * Needs canStart to have run first; before that the bundle is null and the non-null assertion
     * throws.
     */
    override fun getBundle() = bundle!!

    private fun showProgressDialog() {
        progressBar = dialogFactory.createStandardProgressDialog(parentActivity, true, null, null).apply { show() }
    }

    fun dismissProgressDialog() {
        dialogFactory.postDismiss(parentActivity, progressBar)
    }

    /**
     * Posts the progress dialog dismissal, then builds the alert only while the activity is
     * neither destroyed nor finishing.
     */
    fun showAlbumFailedDialog() {
        dialogFactory.postDismiss(parentActivity, progressBar)
        if (!parentActivity.isDestroyed && !parentActivity.isFinishing) {
            dialogFactory.createAlertDialog(
                parentActivity,
                parentActivity.getString(R.string.warning_screenshots_album_failed_title),
                parentActivity.getString(R.string.warning_screenshots_album_failed_message),
                parentActivity.getString(R.string.ok),
                { dialog, _ -> dialog.dismiss() },
            )
        }
    }

    /**
     * The count is sent as a string attribute. For example, a batch of 3 items gives "Not a
     * Screenshot" mapped to "3". Any other status sends nothing.
     */
    fun tagNotAScreenShotEvent(eventStatus: Int, screenshots: List<DescriptionItem?>) {
        if (ScreenshotsAlbumState.NOT_SCREENSHOT.ordinal == eventStatus) {
            val count = screenshots.size.toString()
            val attributes = arrayMapOf("Not a Screenshot" to count)
            log.debug("ScreenshotsFileAction", "tagNotAScreenShotEvent", count)
            analyticsService.trackEvent(R.string.event_user_removal_of_screenshots_from_album, attributes)
        }
    }

    /**
     * Returns one URI per item in the same order, each built from the current user's uid and the
     * item's repository, parent folder and file name. An empty list gives an empty array.
     */
    fun buildUris(descriptionItems: List<DescriptionItem>): Array<String?> {
        val uris = mutableListOf<String?>()
        for (desc in descriptionItems) {
            uris.add(
                UriBuilder(
                    authenticationManager.getUserUid(),
                    desc.getRepoName(),
                    desc.getParentFolderPath(),
                    desc.getFileName(),
                    UriBuilder.UriType.FILE,
                ).getUri(converter),
            )
        }
        return uris.toTypedArray()
    }

    /**
     * Does nothing when the activity is finishing or destroyed, in which case progressBar stays
     * unassigned.
     */
    fun showDialogOnUiThread() {
        if (!parentActivity.isFinishing && !parentActivity.isDestroyed) {
            parentActivity.runOnUiThread { showProgressDialog() }
        }
    }

    /**
     * Shows the progress dialog if it was not created yet and the service call has not finished.
     */
    fun showDialogIfPending() {
        if (!this::progressBar.isInitialized && !dismissPending) {
            showDialogOnUiThread()
        }
    }

    /**
     * Sets the flag before checking the dialog, so a dialog created later is not opened by
     * showDialogIfPending. If no dialog exists yet, no failure alert is shown either.
     */
    fun dismissProgressBarAfterFailure() {
        dismissPending = true
        if (this::progressBar.isInitialized) {
            parentActivity.runOnUiThread { showAlbumFailedDialog() }
        }
    }

    /**
     * Follows the same order as the failure case, but only dismisses the dialog, with no alert.
     */
    fun dismissProgressBarAfterSuccess() {
        dismissPending = true
        if (this::progressBar.isInitialized) {
            parentActivity.runOnUiThread { dismissProgressDialog() }
        }
    }

    /**
     * Sends the items in batches of the configured size, starting the next batch after each successful response.
     */
    fun performAttributeCall(position: Int) {
        // Ends the chain once the previous batch reached the end. With an empty item list the
        // first call returns here, so the listener gets neither isDone nor accepts.
        if (position == descriptionItems.size) {
            log.debug("ScreenshotsFileAction", "end of System attribute batch api call")
            return
        }
        var endIndex: Int
        val uris: Array<String?>
        // Example with 250 items and a batch size of 100: positions 0, 100 and 200 give end
        // indices 100, 200 and 300, and 300 is clamped to 250. The next call, at position 250,
        // stops. With 100 items or fewer, a single call sends the whole list and endIndex equals
        // its size.
        if (descriptionItems.size > apiConfigManager.getMaxSystemAttrBatchSize2()) {
            endIndex = position + apiConfigManager.getMaxSystemAttrBatchSize2().toInt()
            if (endIndex > descriptionItems.size) {
                endIndex = descriptionItems.size
            }
            uris = buildUris(descriptionItems.subList(position, endIndex))
        } else {
            endIndex = descriptionItems.size
            uris = buildUris(descriptionItems)
        }
        // The URL and headers are rebuilt for each batch.
        val url = requestBuilder.buildSystemAttrUrl(apiConfigManager)
        val headers = requestBuilder.buildHeaders()
        // A new IxvaVio is taken from the provider for each batch, and fileActionId is sent as the
        // attribute value in string form.
        ixvaVioProvider.get()
            .systemAttrCreate(url, "Screenshot", fileActionId.toString(), uris, headers, "false")
            .enqueue(
                object : Callback<ResponseBody?> {
                    // A transport failure stops the chain, so items after the current batch are
                    // never sent.
                    override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                        log.debug("ScreenshotsFileAction", "performScreenshotsAttributeCall is failed", t)
                        preferenceManager.saveScreenshotProcessingCompleted(false)
                        fileActionListener?.accepts(this@ScreenshotsFileAction)
                        dismissProgressBarAfterFailure()
                    }

                    override fun onResponse(
                        call: Call<ResponseBody?>, response: Response<ResponseBody?>,
                    ) {
                        if (response.isSuccessful) {
                            log.debug("ScreenshotsFileAction", "performScreenshotsAttributeCall is successful")
                            // Passes fileActionId as the event status, so the analytics event is
                            // sent only when that id matches the NOT_SCREENSHOT ordinal, counting
                            // the items of the current batch.
                            tagNotAScreenShotEvent(fileActionId, descriptionItems.subList(position, endIndex))
                            // True after the first batch and after the last one. With several
                            // batches, the listener therefore gets isDone twice and the dialog is
                            // dismissed after the first batch. With one batch both conditions hold
                            // and this runs once.
                            if (position == 0 || endIndex == descriptionItems.size) {
                                log.debug("ScreenshotsFileAction", "refreshing UI")
                                fileActionListener?.isDone(this@ScreenshotsFileAction)
                                dismissProgressBarAfterSuccess()
                            }
                            // Starts the next batch only now, so batches go out one at a time and
                            // in order. After the last batch, this call just reaches the end check
                            // and returns.
                            performAttributeCall(endIndex)
                        } else {
                            // A non-successful HTTP response is handled the same way as a
                            // transport failure and also stops the chain.
                            log.debug("ScreenshotsFileAction", "performScreenshotsAttributeCall is failed")
                            preferenceManager.saveScreenshotProcessingCompleted(false)
                            fileActionListener?.accepts(this@ScreenshotsFileAction)
                            dismissProgressBarAfterFailure()
                        }
                    }
                },
            )
    }
}
