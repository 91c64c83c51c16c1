/*
 * Adds or removes the "Print-Folder-Date" system attribute on a list of files with a single server
 * request, and reports the outcome through dialogs, toasts and a warning activity. canStart shows
 * a progress dialog, stores the bundle and listener, and calls performSelveTro. performSelveTro
 * builds one URI per item and enqueues either a create call carrying the current time or a delete
 * call. A successful response posts SelveTroUiRunnable to the UI thread, which calls
 * onSelveTroComplete. Failed responses, transport failures and exceptions thrown in canStart all
 * go to showErrorDialog. lastException is written only by canStart's catch block and is read by
 * the completion and error paths.
 */
package app.album.action

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import app.auth6.AuthSession
import app.backup.di.IntPairBundles
import app.config4.ConfigManager
import javax.inject.Provider
import app.request3.RequestBuilder
import app.toast.ToastHelper
import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import com.bridato.syncdrive.android.model.ModelException
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.UriBuilder
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter
import com.bridato.syncdrive.android.ui.gui.activities.PickerGridActivity
import com.bridato.syncdrive.android.ui.gui.dialogs.factory.WarningActivity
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
import transfer.DefaultBundleTask
import java.util.Date

@Suppress("TooGenericExceptionCaught")
@AutoFactory(allowSubclasses = true)
class SelveTroFileAction(
    @param:Provided private val log: Logger,
    @param:Provided private val toastFactory: ToastHelper,
    @param:Provided private val dialogFactory: DialogFactory,
    @param:Provided private val ixvaVioProvider: Provider<IxvaVio>,
    private val parentActivity: Activity,
    private val descriptionItems: List<DescriptionItem>,
    val addOperation: Boolean,
    private val authenticationManager: AuthSession,
    private val converter: DateAndUrlConverter,
    private val requestBuilder: RequestBuilder,
    private val apiConfigManager: ConfigManager,
) : BundleTask {

    /**
     * Stored on the instance, but the callbacks and the completion step use the listener passed
     * down as a parameter.
     */
    private var fileActionListener: BundleTaskListener? = null
    /**
     * Created and shown at the start of canStart, then passed explicitly to every later step.
     */
    protected lateinit var progressBar: Dialog
    private var bundle: Bundle? = null
    private var lastException: Exception? = null
    private val fileActionType = 17

    override fun getType() = fileActionType

    /**
     * "delayed_dismiss_dialog" defaults to false when absent, which selects immediate dismissal
     * with a toast. Always returns true, even when the request could not be started.
     */
    override fun canStart(bundle: Bundle, fileActionListener: BundleTaskListener): Boolean {
        progressBar = dialogFactory.createStandardProgressDialog(parentActivity, true, null, null)
        val delayedDismiss = bundle.getBoolean("delayed_dismiss_dialog")
        this.bundle = bundle
        progressBar.show()
        this.fileActionListener = fileActionListener
        try {
            performSelveTro(delayedDismiss, descriptionItems, addOperation, fileActionListener, progressBar)
        } catch (e: Exception) {
            log.error("SelveTroFileAction", "some issue", e)
            lastException = e
            showErrorDialog(progressBar, e, fileActionListener)
        }
        return true
    }

    /**
     * Null until canStart has stored a bundle.
     */
    override fun getBundle() = bundle

    fun getLastException() = lastException

    /**
     * Always posts the progress dialog dismissal first. Only a ModelException with code
     * "err_filenotfound" takes the file-not-found branch; any other exception, or null, takes the
     * generic warning branch.
     */
    fun showErrorDialog(progressBar: Dialog, e: Exception?, fileActionListener: BundleTaskListener) {
        dialogFactory.postDismiss(parentActivity, progressBar)
        log.error("ERROR", "exception: %s", e)
        if (e is ModelException && "err_filenotfound" == e.code) {
            val bundle = IntPairBundles.createIntPairBundle(
                "TITLE",
                R.string.error_dialog_title,
                "HEAD",
                R.string.error_file_not_found,
            ).apply {
                putBoolean("SEND_TO_LOCALYTICS", true)
                putInt("BODY", R.string.error_file_not_found_details)
            }
            val intent = Intent(parentActivity, WarningActivity::class.java)
                .apply { putExtras(bundle) }
            parentActivity.startActivity(intent)
            // The listener's accepts receives a new DefaultBundleTask rather than this action. The
            // generic branch below does not notify the listener at all.
            fileActionListener.accepts(DefaultBundleTask(null, 5))
        } else {
            val bundle = Bundle().apply {
                putInt("TITLE", R.string.warning_print_folder_fail_title)
                // The head and body texts follow the addOperation field, not the operation flag
                // passed to performSelveTro.
                putInt("HEAD", if (addOperation) R.string.warning_print_folder_fail_head else R.string.warning_print_folder_remove_fail_head)
                putInt("BODY", if (addOperation) R.string.warning_print_folder_fail_body else R.string.warning_print_folder_remove_fail_body)
            }
            val intent = Intent(parentActivity, WarningActivity::class.java)
                .apply { putExtras(bundle) }
            val activity = parentActivity
            // A PickerGridActivity starts the warning for a result with request code 22, so it can
            // react when the warning closes. Other activities just start it.
            if (activity is PickerGridActivity) {
                activity.startActivityForResult(intent, 22)
            } else {
                activity.startActivity(intent)
            }
        }
    }

    fun onSelveTroComplete(
        delayedDismiss: Boolean,
        fileActionListener: BundleTaskListener,
        progressBar: Dialog,
        addOperation: Boolean,
        descriptionItemsList: List<DescriptionItem>,
    ) {
        // Dates are stamped only when canStart recorded no exception. The check ignores
        // addOperation, so items are stamped after removals as well. Each item reads the clock
        // separately, so the stamps can differ from each other and from the value sent to the
        // server.
        if (lastException == null) {
            for (descriptionItem in descriptionItemsList) {
                descriptionItem.setSelveTroDate(Date().time)
            }
        }
        // The same message resource is used for the delayed dismissal and for the toast.
        val resId = if (addOperation) R.string.file_action_print_folder_add else R.string.file_action_print_folder_removed
        if (delayedDismiss) {
            dialogFactory.storeDelayedDismiss(parentActivity, progressBar, null, resId)
        } else {
            dialogFactory.postDismiss(parentActivity, progressBar)
            toastFactory.makeToastWithResId(resId, Toast.LENGTH_LONG).show()
        }
        // Called on both dismissal paths, after the dialog handling.
        fileActionListener.isDone(this)
    }

    fun performSelveTro(
        delayedDismiss: Boolean,
        descriptionItemsList: List<DescriptionItem>,
        isAddOperation: Boolean,
        fileActionListener: BundleTaskListener,
        progressBar: Dialog,
    ) {
        log.debug(TAG, "performSelveTro:  attempted for add: $isAddOperation")
        // Pre-filled with empty strings, then overwritten in list order, so uris[i] always belongs
        // to descriptionItemsList[i].
        val uris = Array(descriptionItemsList.size) { "" }
        var i = 0
        for (tmp in descriptionItemsList) {
            uris[i] = UriBuilder(
                authenticationManager.getUserUid(),
                tmp.getRepoName(),
                tmp.getParentFolderPath(),
                tmp.getFileName(),
                UriBuilder.UriType.FILE,
            ).getUri(converter)
            i++
        }
        val url = requestBuilder.buildSystemAttrUrl(apiConfigManager)
        val headersMap = requestBuilder.buildHeaders()
        // A removal uses the same URL and headers but adds the method override header. For
        // example, removing 2 files sends 2 URIs with "X-HTTP-Method-Override" set to "DELETE".
        if (!isAddOperation) {
            headersMap["X-HTTP-Method-Override"] = "DELETE"
        }
        // Current epoch milliseconds as text, sent only with the create call.
        val value = Date().time.toString()
        val call = if (isAddOperation) {
            ixvaVioProvider.get().systemAttrCreate(url, "Print-Folder-Date", value, uris, headersMap, "false")
        } else {
            ixvaVioProvider.get().systemAttrDelete(url, "Print-Folder-Date", uris, headersMap)
        }
        call.enqueue(
            object : Callback<ResponseBody?> {
                override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                    log.debug(TAG, "performAddToSelveTro is failed", t)
                    // lastException is set only in canStart's catch, which runs only when this
                    // request was never enqueued. Unless an earlier canStart on this instance
                    // failed, it is null here and the generic warning appears.
                    showErrorDialog(progressBar, lastException, fileActionListener)
                }

                override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
                    if (response.isSuccessful) {
                        // Posted with runOnUiThread so that the dialog, toast and listener
                        // handling in onSelveTroComplete run on the UI thread.
                        parentActivity.runOnUiThread(
                            SelveTroUiRunnable(
                                this@SelveTroFileAction,
                                delayedDismiss,
                                fileActionListener,
                                progressBar,
                                isAddOperation,
                                descriptionItemsList,
                            ),
                        )
                    } else {
                        // A non-successful HTTP status is treated the same as a transport failure.
                        log.debug(TAG, "performAddToSelveTro is failed")
                        showErrorDialog(progressBar, lastException, fileActionListener)
                    }
                }
            },
        )
    }

    /**
     * Lets SelveTroUiRunnable log with this action's logger.
     */
    fun getLog(): Logger {
        return log
    }

    companion object {
        private const val TAG = "SelveTroFileAction"
    }
}
