/*
 * Shows the private folder and also serves as a dialog-only, transparent activity that confirms
 * make-private, move-back and permanent-delete actions or runs a cloud registration step. onCreate
 * reads boolean intent extras to pick one mode, and the first flag that is set wins. Presenter
 * callbacks (showProgress, updateView, showError, onUploadSuccess) drive the progress dialog,
 * toasts and error dialogs. handleUpdateView then finishes a dialog-only instance or refreshes the
 * list in a normal launch. Shared auth-session state is changed from onDestroy, onNewIntent,
 * onMenuItemSelected and onActivityChanged, and onStart/onStop register and clear this activity
 * with privateFolderManager.
 */
package com.minonia.android.privatefolder.view

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.MenuItem
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AlertDialog
import androidx.collection.ArrayMap

import com.bridato.syncdrive.android.model.Constants
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.query.QueryDto
import com.bridato.syncdrive.android.ui.application.ActivityListener
import com.bridato.syncdrive.android.ui.gui.activities.AbstractLauncherActivity
import com.bridato.syncdrive.android.ui.gui.activities.MainMenuActivity
import com.bridato.syncdrive.android.ui.gui.activities.PickerDocumentActivity
import com.bridato.syncdrive.android.ui.gui.activities.PickerGridActivity
import com.bridato.syncdrive.android.ui.gui.activities.PickerSongsActivity
import com.bridato.syncdrive.android.ui.gui.fragments.AbstractDataFragment
import com.bridato.syncdrive.android.ui.gui.fragments.DataViewFragment
import com.bridato.syncdrive.android.ui.gui.fragments.ValueListener
import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter
import com.minonia.android.privatefolder.PrivateFolderLauncher
import com.minonia.mobilecomponents.android.common.ux.customViews.FontTextView
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogDetails
import com.minonia.syncdrive.android.ui.widgets.bottommenu.BottomSimpleMenuView
import com.minonia.syncdrive.btcloud.R

import analytics2.AppAnalytics
import analytics2.PrivateFolderDropOffRateAnalytics
import app.analytics4.AppLifecycleTracker
import privatefolder.PrivateFolderAuthSession
import app.ui.session.PhotoCaptureLauncher
import app.capture.ImageContainer
import app.feature2.DialogFeature
import app.callback7.PrivateFolderViewable
import app.description2.DescriptionView
import app.privatefolder2.PrivateFolderDialogClickListener
import app.privatefolder2.PrivateFolderDialogCloseListener
import app.privatefolder2.PrivateFolderDialogDismissListener
import intents.IntentFactory
import app.privatefolder.PrivateFolderPresenter
import settings.SettingsFragment2 as PrivateFolderSettingsFragment
import app.storage.usage2.StorageUsageFragment
import app.toast.ToastHelper
import app.model.UpdateListener

/**
 * Acts as its own listener for the data fragment (ValueListener), the bottom menu, the presenter's
 * view callbacks and the app's activity-change callbacks, so all of that state is kept in this one
 * instance.
 */
class PrivateFolderActivity : AbstractLauncherActivity(), PrivateFolderViewable, BottomSimpleMenuView.OnMenuItemSelectedListener, DescriptionView, ValueListener, ActivityListener, UpdateListener {

    /**
     * Read once in onCreate. Together with isMakePrivate and isFromDelete it marks a dialog-only
     * instance, which handleUpdateView and onErrorDialogClicked finish instead of refreshing.
     */
    private var isFromMoveBack: Boolean = false
    private var isFromDelete: Boolean = false
    /**
     * True only when none of the four mode extras is set. It gates the auth-session changes in
     * onDestroy and onNewIntent, so dialog-only instances never touch the session there.
     */
    private var isNormalLaunch: Boolean = false
    /**
     * Limits screen tracking in onValue to the first state report after each start. onStop sets it
     * back to true so the next visible session is tracked again.
     */
    private var isFirstView = true
    /**
     * Taken from cameraHelper.cameraLaunched in showCameraDialog and cleared at the top of
     * onActivityResult. While it is true, onActivityChanged keeps the auth session alive.
     */
    private var isCameraFlowActive: Boolean = false

    lateinit var privateFolderPresenter: PrivateFolderPresenter
    private var isMakePrivate: Boolean = false
    lateinit var intentFactory: IntentFactory
    /**
     * Holds the last dialog shown through showWarningDialog or the biometrics prompts. It is
     * lateinit, so reading it before any of those ran throws.
     */
    lateinit var dialog: AlertDialog
    private lateinit var makePrivateListener: DialogInterface.OnClickListener
    private lateinit var moveBackListener: DialogInterface.OnClickListener
    private lateinit var deleteListener: DialogInterface.OnClickListener
    private lateinit var cancelListener: DialogInterface.OnClickListener
    private lateinit var completeProfileListener: DialogInterface.OnClickListener
    private lateinit var closeListener: DialogInterface.OnClickListener
    var alertDialog: AlertDialog? = null
    lateinit var cameraHelper: PhotoCaptureLauncher
    lateinit var toastFactory: ToastHelper
    /**
     * The container returned by cameraHelper.takePhoto. onActivityResult hands it to the presenter
     * for request 101 and does nothing if it is still null.
     */
    private var pendingRequest: ImageContainer? = null
    lateinit var privateFolderAnalytics: AppAnalytics
    lateinit var privateFolderManager: PrivateFolderLauncher
    lateinit var cloudForLifeRouter: DialogFeature
    lateinit var privateFolderDropOffRateAnalytics: PrivateFolderDropOffRateAnalytics
    lateinit var privateFolderAuthSession: PrivateFolderAuthSession
    lateinit var appLaunchEventHelper: AppLifecycleTracker
    lateinit var placeholderHelper: ApplicationLabelFormatter
    lateinit var bottomSimpleMenuView: BottomSimpleMenuView
    /**
     * Set only in a normal launch, in onCreate and again in onBackPressed. Dialog-only instances
     * never set it, which is why several methods check isInitialized first.
     */
    lateinit var fragment: AbstractDataFragment<DescriptionItem>
    lateinit var emptyStateContainer: RelativeLayout
    lateinit var fragmentContainer: FrameLayout
    /**
     * Built in the normal onCreate branch and rebuilt with an uploading message by
     * showCameraDialog. Dialog-only instances never build it, so dismissProgress checks
     * isInitialized.
     */
    lateinit var progressBar: Dialog

    companion object {
        /**
         * Used as both the enter and exit animation in overridePendingTransition, where 0 means no
         * animation, so closing happens without a transition.
         */
        const val DEFAULT_RESULT = 0
    }

    /**
     * The value argument is ignored. State 1 shows the fragment container, state 0 shows the
     * empty-state layout, and other states change nothing. For example, if the first report is 0,
     * the empty welcome screen is tracked; a later report of 1 swaps the views but tracks nothing,
     * because isFirstView is already false.
     */
    override fun onValue(value: String, state: Int) {
        when (state) {
            1 -> {
                emptyStateContainer.visibility = RelativeLayout.GONE
                fragmentContainer.visibility = FrameLayout.VISIBLE
                if (isFirstView) {
                    privateFolderAnalytics.trackScreen(R.string.screen_private_folder_contents)
                    isFirstView = false
                }
            }
            0 -> {
                emptyStateContainer.visibility = RelativeLayout.VISIBLE
                fragmentContainer.visibility = FrameLayout.GONE
                if (isFirstView) {
                    privateFolderAnalytics.trackScreen(R.string.screen_private_folder_welcome_empty)
                    isFirstView = false
                }
            }
            else -> {
            }
        }
    }

    @SuppressLint("MissingSuperCall")
    public override fun onCreate(savedInstanceState: Bundle?) {
        // Extras are read before super.onCreate because they decide which theme and which branch
        // apply.
        isMakePrivate = intent.getBooleanExtra("is_make_private", false)
        isFromMoveBack = intent.getBooleanExtra("is_from_move_back", false)
        isFromDelete = intent.getBooleanExtra("is_from_delete", false)
        val isForCloudRegistration = intent.getBooleanExtra("is_for_cloud_registration", false)
        isNormalLaunch = !isMakePrivate && !isFromMoveBack && !isFromDelete && !isForCloudRegistration
        // The when picks the first true flag. If both is_make_private and is_from_delete are set,
        // only the make-private dialog appears, and isNormalLaunch is still false.
        when {
            isMakePrivate -> {
                applyTransparentTheme(savedInstanceState)
                // Must run before showWarningDialog, because cancelListener is lateinit and is
                // passed as the dialog's second button listener.
                initCancelListener()
                privateFolderAnalytics.trackScreen(R.string.screen_private_folder_move_to_private_folder_dialog)
                // The action button uses click code 0 here, code 1 for move-back and code 6 for
                // delete. In all three cases the action goes into the first button pair of
                // showWarningDialog and cancel into the second.
                makePrivateListener = PrivateFolderDialogClickListener(this, 0)
                var title = getString(R.string.move_to_private_folder_items_title)
                var message = placeholderHelper.getFormattedString(R.string.move_to_private_folder_items_message)
                var actionText = getString(R.string.make_private)
                var listener = makePrivateListener
                var cancelText = getString(R.string.cancel)
                showWarningDialog(title, message, actionText, listener, cancelText, cancelListener)
            }
            isFromMoveBack -> {
                applyTransparentTheme(savedInstanceState)
                initCancelListener()
                privateFolderAnalytics.trackScreen(R.string.screen_private_folder_move_back_dialog)
                moveBackListener = PrivateFolderDialogClickListener(this, 1)
                val title = getString(R.string.private_folder_move_back_dialog_title)
                val message = placeholderHelper.getFormattedString(R.string.private_folder_move_back_dialog_message)
                val actionText = getString(R.string.private_folder_move_back_dialog_title)
                val listener = moveBackListener
                val cancelText = getString(R.string.cancel)
                showWarningDialog(title, message, actionText, listener, cancelText, cancelListener)
            }
            isFromDelete -> {
                applyTransparentTheme(savedInstanceState)
                initCancelListener()
                privateFolderAnalytics.trackScreen(R.string.screen_private_folder_permanent_delete_dialog)
                deleteListener = PrivateFolderDialogClickListener(this, 6)
                val title = getString(R.string.private_folder_permanently_delete_title)
                val message = placeholderHelper.getFormattedString(R.string.private_folder_permanently_delete_message)
                val actionText = getString(R.string.private_folder_permanently_delete_btn)
                val listener = deleteListener
                val cancelText = getString(R.string.cancel)
                showWarningDialog(title, message, actionText, listener, cancelText, cancelListener)
            }
            // If the feature is enabled, registration starts for request 102 and the result is
            // handled in onActivityResult. Otherwise the attributes are reported at once and the
            // activity finishes without showing anything.
            isForCloudRegistration -> {
                applyTransparentTheme(savedInstanceState)
                if (cloudForLifeRouter.isEnabled()) {
                    startCloudForLifeRegistration()
                } else {
                    sendAttributesToManager()
                    closeActivity()
                }
            }
            else -> {
                // The toolbar theme is applied before super.onCreate and setContentView so that
                // the inflated layout uses it.
                setTheme(R.style.ToolBarTheme)
                super.onCreate(savedInstanceState)
                setContentView(R.layout.activity_private_folder)
                // The action bar is set up only when one exists. A missing bar skips the custom
                // title view, and later title updates then find no view and are skipped.
                supportActionBar?.let {
                    it.show()
                    it.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM)
                    enableNavigationDrawer(R.string.home_btn_private_folder)
                    it.setCustomView(R.layout.private_folder_action_bar)
                }
                bottomSimpleMenuView = findViewById(R.id.bottom_navigation_bar)
                emptyStateContainer = findViewById(R.id.private_folder_empty_state_layout)
                fragmentContainer = findViewById(R.id.fragment_container)
                appLaunchEventHelper.setForegroundListener(this)
                bottomSimpleMenuView.setOnMenuItemSelectedListener(this)
                // Created once here and only shown later by showProgress. It is non-cancelable, so
                // the user cannot dismiss it while work runs.
                progressBar = dialogFactory.createNonCancelableDialog(this, true, null, null)
                fragment = createDataFragment()
                // The fragment is committed before the presenter starts loading, so the fragment
                // is in place when results come in.
                supportFragmentManager.beginTransaction().apply {
                    replace(R.id.fragment_container, fragment, null)
                    commit()
                }
                privateFolderPresenter.loadPrivateFolder(false, false)
                // getIntent and extras are both treated as nullable. An absent, empty or
                // unrecognised value for show_biometrics_dialog shows no prompt.
                var dialogUsed: String? = null
                val intent: Intent? = getIntent()
                if (intent != null) {
                    val extras: Bundle? = intent.extras
                    if (extras != null) {
                        dialogUsed = extras.getString("show_biometrics_dialog")
                    }
                }
                if (dialogUsed != null && dialogUsed.isNotEmpty()) {
                    if (dialogUsed == "use_biometrics") {
                        // The OK button sends click code 5 and No thanks sends code 8. The dialog
                        // is made non-cancelable so the user has to choose a button.
                        val details = DialogDetails(this,
                            DialogDetails.MessageType.WARNING,
                            getString(R.string.private_folder_use_biometrics_dialog_title),
                            getString(R.string.private_folder_use_biometrics_dialog_message),
                            getString(R.string.ok),
                            PrivateFolderDialogClickListener(this,5),
                            getString(R.string.no_thanks_button),
                            PrivateFolderDialogClickListener(this,8))
                        dialog = dialogFactory.showStandardAlertDialog(details)
                        dialog.setCancelable(false)
                    } else if (dialogUsed == "enable_biometrics") {
                        // Same layout as the use-biometrics prompt, but OK sends click code 4. No
                        // thanks still sends code 8.
                        val details = DialogDetails(this,
                            DialogDetails.MessageType.WARNING,
                            getString(R.string.private_folder_enable_biometrics_dialog_title),
                            getString(R.string.private_folder_enable_biometrics_dialog_message),
                            getString(R.string.ok),
                            PrivateFolderDialogClickListener(this,4),
                            getString(R.string.no_thanks_button),
                            PrivateFolderDialogClickListener(this,8))
                        dialog = dialogFactory.showStandardAlertDialog(details)
                        dialog.setCancelable(false)
                    }
                }
            }
        }
    }

    @SuppressLint("MissingSuperCall")
    public override fun onDestroy() {
        log.d("PrivateFolderActivity", "onDestroy")
        if (isNormalLaunch && !privateFolderAuthSession.isAuthNeeded()) {
            privateFolderAuthSession.setAuthNeeded(true)
            privateFolderAuthSession.startAuthSession()
        }
        super.onDestroy()
    }

    /**
     * In a normal launch, a fresh intent clears the auth-needed flag before the superclass handles
     * the intent.
     */
    override fun onNewIntent(intent: Intent) {
        log.d("PrivateFolderActivity", "onNewIntent")
        if (isNormalLaunch) {
            privateFolderAuthSession.setAuthNeeded(false)
        }
        super.onNewIntent(intent)
    }

    /**
     * Returns a new fragment on every call, used by onCreate and onBackPressed. It registers this
     * activity as its listener so onValue receives its state reports. The arguments mark it as
     * private-folder content and list the delete and upload timestamp change types it reacts to.
     */
    fun createDataFragment(): AbstractDataFragment<DescriptionItem> {
        val dataViewFragment = DataViewFragment()
        dataViewFragment.setListener(this)
        dataViewFragment.setMenuVisibility(true)
        val arguments = Bundle()
        arguments.putString("adapter_type", "ALL")
        arguments.putBoolean("auto_init_data_on_create", true)
        arguments.putByte("adapter_view_mode", 0.toByte())
        arguments.putBoolean("show_header_view", false)
        arguments.putStringArray("data_change_type_key", arrayOf("data_change_type_delete_timestamp", "data_change_type_upload_timestamp"))
        arguments.putBoolean("private_folder", true)
        dataViewFragment.setArguments(arguments)
        return dataViewFragment
    }

    /**
     * Forwards to refreshViews, which force-refreshes the fragment if there is one.
     */
    public override fun onRefreshRequested() {
        refreshViews(true)
    }

    /**
     * Opens MainMenuActivity with NEW_TASK and CLEAR_TASK, which removes the current task's
     * activities, this one included.
     */
    override fun onUpdate() {
        val intent = intentFactory.create(this, MainMenuActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
    }

    override fun getExtras(): Bundle {
        return super.getExtras()
    }

    override fun getActivity(): Activity {
        return this
    }

    override fun setSelectionMode(isInSelectionMode: Boolean) {
    }

    override fun getContentType(): String? {
        return null
    }

    override fun createQuery(query: String?): QueryDto? {
        return null
    }

    override fun refresh() {
    }

    override fun isLoading(): Boolean {
        return true
    }

    fun getHeaderTitle(): String? {
        return null
    }

    override fun onCloseRequested() {
    }

    override fun setUpViews(stage: Constants.AuthResponseStage?, isReload: Boolean) {
    }

    /**
     * Shows a long toast for the success message.
     */
    override fun onUploadSuccess() {
        val message = resources.getString(R.string.content_upload_success)
        toastFactory.makeToast(message, Toast.LENGTH_LONG).show()
    }

    /**
     * The secondary label goes in the first button slot with click code 10, and the primary label
     * goes in the second slot with the shared dismiss listener. The dialog is shown through
     * runOnUiThread, so this method may be called from any thread.
     */
    override fun showUploadError() {
        val title = resources.getString(R.string.upload_error_dialog_title)
        val message = resources.getString(R.string.upload_error_dialog_message)
        val positiveLabelButton = resources.getString(R.string.upload_error_dialog_primary_button_text)
        val negativeLabelButton = resources.getString(R.string.upload_error_dialog_secondary_button_text)
        val details = DialogDetails(this,
                DialogDetails.MessageType.ERROR,
                title,
                message,
            negativeLabelButton,
            PrivateFolderDialogClickListener(this,10),
            positiveLabelButton,
            PrivateFolderDialogDismissListener.INSTANCE)
        runOnUiThread { dialogFactory.createAlertDialogFromDetails(details).show() }
    }

    /**
     * The error dialog is not shown again if alertDialog is already visible, and nothing is posted
     * once the activity is finishing or destroyed, so no dialog is attached to a closing window.
     */
    override fun showError() {
        //Check whether the dialog is visible before displaying it
        if (alertDialog != null && alertDialog!!.isShowing) {
            //Do nothing, as it is already showing.
        } else if (!isFinishing && !isDestroyed) {
            runOnUiThread(PrivateFolderErrorRunnable(this, 0))
        }
    }

    /**
     * Like showError, posts its work to the UI thread only while the activity is still alive, here
     * using runnable code 1.
     */
    override fun updateView() {
        log.d("PrivateFolderActivity", "updateView called")
        if (!isFinishing && !isDestroyed) {
            runOnUiThread(PrivateFolderErrorRunnable(this, 1))
        }
    }

    /**
     * First dismisses the ProgressDialog, then shows a toast for the current mode. Only
     * make-private sets a result here: code 13 with isPrivateActionCompleted=true. Any dialog-only
     * mode then cancels the presenter and finishes, while a normal launch force-refreshes the
     * list.
     */
    fun handleUpdateView() {
        dismissProgressDialog()
        if (isMakePrivate) {
            toastFactory.makeToastWithResId(R.string.private_folder_file_action_move_toast_message, Toast.LENGTH_SHORT).show()
            setResultWithReason("isPrivateActionCompleted", 13)
        } else if (isFromMoveBack) {
            toastFactory.makeToastWithResId(R.string.private_folder_move_back_success, Toast.LENGTH_SHORT).show()
        } else if (isFromDelete) {
            toastFactory.makeToastWithResId(R.string.file_action_permanently_deleted, Toast.LENGTH_SHORT).show()
        }
        if (isMakePrivate || isFromDelete || isFromMoveBack) {
            log.d("PrivateFolderActivity", "updateView handleDismissal")
            privateFolderPresenter.cancel()
            closeActivity()
        } else {
            log.d("PrivateFolderActivity", "updateView refreshViewAfterSync")
            refreshViews(true)
        }
    }

    /**
     * Tracks analytics only for make-private, but cancels the presenter and finishes in every
     * mode. The result code is RESULT_OK, so callers tell a cancel apart by the
     * isPrivateActionCancel extra, not by the code.
     */
    fun onCancelClicked(dialogInterface: DialogInterface, which: Int) {
        if (isMakePrivate) {
            privateFolderAnalytics.trackEventWithValue("User Action", "Cancel", R.string.event_private_folder_move_to_private_folder_dialog)
        }
        privateFolderPresenter.cancel()
        setResultWithReason("isPrivateActionCancel", RESULT_OK)
        closeActivity()
    }

    /**
     * The dialog is always dismissed. Only dialog-only instances cancel the presenter, set
     * isPrivateActionError with RESULT_OK and finish; a normal launch stays open.
     */
    fun onErrorDialogClicked(dialogInterface: DialogInterface, which: Int) {
        dialogInterface.dismiss()
        if (isMakePrivate || isFromDelete || isFromMoveBack) {
            privateFolderPresenter.cancel()
            setResultWithReason("isPrivateActionError", RESULT_OK)
            closeActivity()
        }
    }

    /**
     * Shows progressBar, which is the dialog built in onCreate unless showCameraDialog has
     * replaced it.
     */
    override fun showProgress() {
        log.d("PrivateFolderActivity", "showProgressDialogForPrivateFolder")
        progressBar.show()
    }

    /**
     * Works on the inherited progressDialog set by showProgressDialog, not on progressBar, and
     * leaves the dismissal to dialogFactory.
     */
    public override fun dismissProgressDialog() {
        log.d("PrivateFolderActivity", "dismissProgressDialogForPrivateFolder")
        dialogFactory.dismissProgressDialog(this, progressDialog)
    }

    /**
     * The isInitialized check means calls in dialog-only instances, where progressBar was never
     * built, do nothing.
     */
    override fun dismissProgress() {
        log.d("PrivateFolderActivity", "dismissProgressDialogForPrivateFolder")
        if (this::progressBar.isInitialized && progressBar.isShowing) {
            log.d("PrivateFolderActivity", "dismissProgressDialogForPrivateFolder dismissing")
            progressBar.dismiss()
        }
    }

    /**
     * Clears auth-needed before the when, so it is cleared even for an unknown item that returns
     * false. Each picker is started for result with request code 7, 9 or 10, and onActivityResult
     * forwards those codes to the fragment.
     */
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        privateFolderAuthSession.setAuthNeeded(false)
        when (menuItem.itemId) {
            R.id.bottom_photo -> {
                privateFolderAnalytics.trackEventWithValue("Content Type","Photos-Videos",R.string.event_private_folder_add_content_from_action_bar)
                intentFactory
                val title = getString(R.string.screen_title_gallery)
                val intent = Intent(this, PickerGridActivity::class.java)
                intent.putExtra("is_picker", true)
                intent.putExtra("is_picker_for_sharing", false)
                intent.putExtra("is_from_private_folder", true)
                intent.putExtra("name", title)
                // The gallery opens in view mode 2 with its own options menu, while music and
                // documents use view mode 0 without one.
                intent.putExtra("adapter_type", "GALLERY")
                intent.putExtra("adapter_view_mode", 2.toByte())
                intent.putExtra("collection_name", "")
                intent.putExtra("show_header_view", false)
                intent.putExtra("options_menu_res_id", R.menu.pictures_options_menu)
                startActivityForResult(intent, 7)
            }
            R.id.bottom_music -> {
                privateFolderAnalytics.trackEventWithValue("Content Type","Music",R.string.event_private_folder_add_content_from_action_bar)
                intentFactory
                val title = getString(R.string.screen_title_music)
                val intent = Intent(this, PickerSongsActivity::class.java)
                intent.putExtra("is_picker", true)
                intent.putExtra("is_picker_for_sharing", false)
                intent.putExtra("is_from_private_folder", true)
                intent.putExtra("name", title)
                intent.putExtra("adapter_type", "SONG")
                intent.putExtra("adapter_view_mode", 0.toByte())
                intent.putExtra("collection_name", "")
                intent.putExtra("show_header_view", false)
                startActivityForResult(intent, 9)
            }
            R.id.bottom_documents -> {
                privateFolderAnalytics.trackEventWithValue("Content Type","Document",R.string.event_private_folder_add_content_from_action_bar)
                val title = getString(R.string.screen_title_documents)
                val intent = Intent(this, PickerDocumentActivity::class.java)
                intent.putExtra("is_picker", true)
                intent.putExtra("is_picker_for_sharing", false)
                intent.putExtra("is_from_private_folder", true)
                intent.putExtra("name", title)
                intent.putExtra("adapter_type", "DOCUMENT")
                intent.putExtra("adapter_view_mode", 0.toByte())
                intent.putExtra("collection_name", "")
                intent.putExtra("show_header_view", false)
                startActivityForResult(intent, 10)
            }
            R.id.bottom_camera -> {
                privateFolderAnalytics.trackEventWithValue("Content Type","Camera",R.string.event_private_folder_add_content_from_action_bar)
                showCameraDialog()
            }
            else -> return false
        }
        return true
    }


    @SuppressLint("MissingSuperCall")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        log.d("PrivateFolderActivity", "privateFolder onActivityResult with requestCode: $requestCode, resultCode: $resultCode, Intent: $data ")
        isCameraFlowActive = false
        when {
            resultCode == RESULT_OK && data != null && data.getBooleanExtra("dismiss_on_app_exit", false) -> {
                closeActivity()
            }
            requestCode == 101 && resultCode == RESULT_OK -> {
                // The elvis return means a 101 result with no pending camera request does nothing.
                privateFolderPresenter.loadMediaForCloudForLifeRegistration(pendingRequest ?: return)
            }
            // This branch tests the result code for 10 and the request code for the other values,
            // so any request that returns result code 10 also lands here.
            requestCode == 21 || resultCode == 10 ||
                    requestCode == 7 || requestCode == 9 ||
                    requestCode == 10 -> {
                when {
                    this::fragment.isInitialized -> {
                        fragment.onActivityResult(requestCode, resultCode, data)
                    }
                    isFromMoveBack || isMakePrivate || isFromDelete -> {
                        //No need to handle contents here
                    }
                    else -> {
                        refreshViews(true)
                    }
                }
            }
            // A cloud registration result. Attributes are reported and profile analytics tagged
            // only when the returned data carries cloud_for_life_reg_send_result=true, the same
            // key that startCloudForLifeRegistration put on the outgoing intent.
            requestCode == 102 -> {
                when (resultCode) {
                    RESULT_OK -> {
                        if (data != null && data.getBooleanExtra("cloud_for_life_reg_send_result", false)) {
                            sendAttributesToManager()
                            privateFolderDropOffRateAnalytics.addOttProfileCreatedUponRequestTag()
                        }
                        closeActivity()
                    }
                    // On cancel, a complete-profile dialog asks again, with Complete sending click
                    // code 7 and Close sending code 2. Other result codes leave the transparent
                    // activity open with nothing shown.
                    RESULT_CANCELED -> {
                        completeProfileListener = PrivateFolderDialogClickListener(this,7)
                        closeListener = PrivateFolderDialogClickListener(this,2)
                        val title = getString(R.string.private_folder_complete_profile_title)
                        val message = placeholderHelper.getFormattedString(R.string.private_folder_complete_profile_message)
                        val actionText = getString(R.string.private_folder_complete_profile)
                        val listener = completeProfileListener
                        val cancelText = getString(R.string.private_folder_close)
                        showWarningDialog(title, message, actionText, listener, cancelText, closeListener)
                    }
                    else -> {
                        //No need to handle other cases here as we don't need anything to be done
                    }
                }
            }
        }
    }

    /**
     * The storage or settings screen is found by the tags onOptionsItemSelected used. If either is
     * present, back restores the title, the bottom menu and a new data fragment instead of
     * leaving. If neither is present, normal back handling runs.
     */
    public override fun onBackPressed() {
        val storageFragment = supportFragmentManager.findFragmentByTag("StorageUsageFragment")
        val settingsFragment = supportFragmentManager.findFragmentByTag("privateFolderSettingsFragment")
        if (storageFragment == null && settingsFragment == null) {
            super.onBackPressed()
        } else {
            // This refreshes the fragment that is about to be replaced, because the field is
            // reassigned only afterwards.
            refreshViews(true)
            val actionBar = supportActionBar
            val view = actionBar?.customView
            val toolbarTitle = if (actionBar != null && view != null) view.findViewById<FontTextView>(R.id.action_bar_title) else null
            toolbarTitle?.text = getString(R.string.home_btn_private_folder)
            bottomSimpleMenuView.visibility = BottomSimpleMenuView.VISIBLE
            bottomSimpleMenuView.setOnMenuItemSelectedListener(this)
            fragment = createDataFragment()
            supportFragmentManager.beginTransaction().apply {
                replace(R.id.fragment_container, fragment, null)
                commit()
            }
        }
    }

    @SuppressLint("MissingSuperCall")
    public override fun onRestart() {
        super.onRestart()
        if (this::fragment.isInitialized) {
            fragment.refreshContent(AbstractDataFragment.FragmentRefreshRequest.FORCE_REFRESH)
        }
    }

    @SuppressLint("MissingSuperCall")
    public override fun onStart() {
        super.onStart()
        privateFolderManager.setAuthSession(this)
    }

    @SuppressLint("MissingSuperCall")
    public override fun onStop() {
        super.onStop()
        // Resetting isFirstView here makes onValue track the screen again after the next start.
        isFirstView = true
        privateFolderManager.setAuthSession(null)
    }

    /**
     * The auth session is invalidated on an activity change unless isUserInId3 reports true or the
     * camera flow started by showCameraDialog is still running.
     */
    override fun onActivityChanged(previousActivity: Activity) {
        if (!privateFolderAuthSession.isUserInId3() && !isCameraFlowActive) {
            privateFolderAuthSession.invalidateAuthSession()
        }
    }

    @SuppressLint("MissingSuperCall")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (12 == requestCode) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showCameraDialog()
            }
        }
    }

    /**
     * The storage and settings screens replace the fragment container under fixed tags, which
     * onBackPressed relies on, and hide the bottom menu. The title update uses a safe-call chain
     * and is skipped when there is no action bar or custom view. The superclass result is always
     * returned.
     */
    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        if (R.id.view_storage == menuItem.itemId) {
            log.d("PrivateFolderActivity", "tagStorageAnalytics")
            val attributesMap = ArrayMap<String, String>()
            attributesMap["Launch"] = "Launch"
            privateFolderAnalytics.trackEventWithMap(attributesMap, R.string.event_private_folder_storage_viewed)
            supportActionBar?.let {
                it.customView?.let {
                    it.findViewById<FontTextView>(R.id.action_bar_title)
                }
            }?.text = getString(R.string.private_folder_storage)
            bottomSimpleMenuView.visibility = BottomSimpleMenuView.GONE
            supportFragmentManager.beginTransaction().apply {
                replace(R.id.fragment_container, StorageUsageFragment(), "StorageUsageFragment")
                commit()
            }
        } else if (R.id.settings == menuItem.itemId) {
            // Settings also force the fragment container visible, because the empty-state layout
            // may be covering it.
            emptyStateContainer.visibility = RelativeLayout.GONE
            fragmentContainer.visibility = FrameLayout.VISIBLE
            supportActionBar?.let {
                it.customView?.let {
                    it.findViewById<FontTextView>(R.id.action_bar_title)
                }
            }?.text = getString(R.string.private_folder_settings)
            bottomSimpleMenuView.visibility = BottomSimpleMenuView.GONE
            supportFragmentManager.beginTransaction().apply {
                replace(R.id.fragment_container, PrivateFolderSettingsFragment(), "privateFolderSettingsFragment")
                commit()
            }
        }
        return super.onOptionsItemSelected(menuItem)
    }

    /**
     * Click code 3. It must run before any dialog that uses cancelListener.
     */
    fun initCancelListener() {
        cancelListener = PrivateFolderDialogClickListener(this, 3)
    }

    fun closeActivity() {
        finish()
        overridePendingTransition(DEFAULT_RESULT, DEFAULT_RESULT)
    }

    /**
     * isReload is ignored. Without a fragment, as in dialog-only instances, this does nothing.
     */
    override fun refreshViews(isReload: Boolean) {
        log.d("PrivateFolderActivity", "refreshViews ")
        if (this::fragment.isInitialized) {
            log.d("PrivateFolderActivity", "refreshViews fragment is initialized")
            fragment.refreshContent(AbstractDataFragment.FragmentRefreshRequest.FORCE_REFRESH)
        }
    }

    /**
     * Assigns the inherited progressDialog, the same field dismissProgressDialog later passes to
     * dialogFactory. The spinner is non-cancelable, so only code can close it.
     */
    fun showProgressDialog(message: String) {
        progressDialog = ProgressDialog(this)
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        progressDialog.setCancelable(false)
        progressDialog.setMessage(message)
        progressDialog.setOwnerActivity(this)
        dialogFactory.showDialog(this, progressDialog)
    }

    /**
     * When connected, progressBar is replaced with one showing the uploading message, so a later
     * showProgress shows that text. The pending request and the camera flag are then taken from
     * the helper. When not connected, a no-network alert is shown on its owner activity instead.
     */
    fun showCameraDialog() {
        if (cameraHelper.isConnected) {
            val message = resources.getString(R.string.uploading_dialog_message)
            progressBar = dialogFactory.createNonCancelableDialog(this, true, message, null)
            pendingRequest = cameraHelper.takePhoto(this)
            isCameraFlowActive = cameraHelper.cameraLaunched
        } else {
            val title = resources.getString(R.string.atp_auth_retry_dialog_title)
            val message = resources.getString(R.string.no_network_error_message)
            val alert = dialogFactory.createAlertDialog(this, title, message, getString(R.string.ok), PrivateFolderDialogCloseListener.INSTANCE)
            dialogFactory.showDialog(alert.ownerActivity, alert)
        }
    }

    /**
     * The extra added here is expected back in the result data. Request code 102 sends the answer
     * to the matching branch of onActivityResult.
     */
    fun startCloudForLifeRegistration() {
        val intent = cloudForLifeRouter.createIntent(this, false)
        intent.putExtra("cloud_for_life_reg_send_result", true)
        startActivityForResult(intent, 102)
    }

    /**
     * The attributes map must be present in the extras, because a missing value fails the non-null
     * HashMap cast before anything is reported.
     */
    fun sendAttributesToManager() {
        val attributesMap = getExtras().getSerializable("extra_bundle_attributes_map") as HashMap<String, String>
        privateFolderManager.reportEvent(this, attributesMap)
    }

    /**
     * Callers pass the action as the negative pair and cancel or close as the positive pair. The
     * dialog is non-cancelable and is stored in dialog.
     */
    fun showWarningDialog(title: String, message: String, negativeButton: String,
                                  negativeListener: DialogInterface.OnClickListener, positiveButton: String,
                                  positiveListener: DialogInterface.OnClickListener) {
        val details = DialogDetails(this,
            DialogDetails.MessageType.WARNING,
            title,
            message,
            negativeButton,
            negativeListener,
            positiveButton,
            positiveListener)
        dialog = dialogFactory.showStandardAlertDialog(details)
        dialog.setCancelable(false)
    }

    /**
     * Puts the reason as a boolean extra set to true. For example, make-private completion gives
     * setResult(13, intent with isPrivateActionCompleted=true).
     */
    fun setResultWithReason(reason: String, resultCode: Int) {
        val intent = Intent()
        intent.putExtra(reason, true)
        setResult(resultCode, intent)
    }

    /**
     * Sets the transparent theme before super.onCreate, which runs only here in the dialog-only
     * branches of onCreate.
     */
    fun applyTransparentTheme(savedInstanceState: Bundle?) {
        supportActionBar?.hide()
        setTheme(R.style.TransparentActivity)
        super.onCreate(savedInstanceState)
    }
}
