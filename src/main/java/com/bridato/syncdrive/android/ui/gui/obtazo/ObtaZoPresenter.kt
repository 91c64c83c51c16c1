/*
 * Drives the family share screen: it forwards lifecycle calls to the picker, reacts to two local
 * broadcasts and loads user profiles for the avatar view. A copy-completed broadcast starts the
 * sync adapter service, and a vault-sync-failed broadcast posts an error runnable on the UI
 * thread. checkForProfileScreenLaunch shows a progress dialog and asks the UX service for
 * profiles. The success callback goes to refreshAvatars and the failure code goes to
 * onProfileFetchFailed. Both callbacks dismiss the shared dialog field and read the activity
 * through a cast of the view, so they depend on that launch call having run first.
 */
package com.bridato.syncdrive.android.ui.gui.obtazo

import android.app.Activity
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import com.bridato.syncdrive.android.model.notifier.NotifierHandler
import com.bridato.syncdrive.android.model.util.sync.dv.obtazo.ObtaZoSyncAdapterIntentService
import com.bridato.syncdrive.android.ui.gui.activities.ObtaZoActivity
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory
import com.bridato.syncdrive.android.ui.nab.util.ActivityLauncher
import com.bridato.syncdrive.android.ui.util.AlertDialogBuilderFactory
import com.minonia.android.authentication.api.AuthenticationManager
import com.minonia.android.features.obtazo.CopyFileAndMonitorJobOperation
import com.minonia.android.features.obtazo.ui.ObtaZoPicker
import com.minonia.android.features.obtazo.ObtaZoUxService
import com.minonia.android.util.Logger
import com.minonia.android.features.userprofile.UserProfileUxServiceProvider
import com.minonia.android.userprofilesdk.UserProfileAnalyticsHelper
import userprofile.UserProfileData
import com.minonia.android.userprofilesdk.util.ProfileComparator
import com.minonia.syncdrive.btcloud.R
import common.platform.android.util.content.broadcast.local.LocalBroadcastManagerProvider
import intents.IntentFactory
import app.intents.IntentFilterFactory

class ObtaZoPresenter(
    private val obtaZoPicker: ObtaZoPicker,
    private val obtaZoView: ObtaZoView,
    private val obtaZoUxServiceProvider: ObtaZoUxService,
    private val userProfileUxServiceProvider: UserProfileUxServiceProvider,
    private val intentFactory: IntentFactory,
    private val alertDialogBuilderFactory: AlertDialogBuilderFactory,
    private val dialogFactory: DialogFactory,
    private val log: Logger,
    private val localBroadcastManager: LocalBroadcastManagerProvider,
    private val intentFilterFactory: IntentFilterFactory,
    private val authenticationManager: AuthenticationManager,
    private val notifierHandler: NotifierHandler,
    private val activityLauncher: ActivityLauncher,
    private val userProfileAnalyticsHelper: UserProfileAnalyticsHelper,
    private val obtaZoAnalyticsHelper: ObtaZoAnalyticsHelper
    ) : ObtaZoLifecycle, BroadcastReceiver() {


    /**
     * Assigned in checkForProfileScreenLaunch and dismissed by both profile callbacks. Reading it
     * before that assignment throws UninitializedPropertyAccessException.
     */
    lateinit var dialog: Dialog

    companion object {
        private val TAG = ObtaZoPresenter::class.java.simpleName
    }

    override fun onCreate(activity: Activity) {
        obtaZoPicker.onCreate(activity)
    }

    override fun onResume(activity: Activity) {
        obtaZoPicker.onResume(activity)
    }

    override fun onPause(activity: Activity) {
        obtaZoPicker.onPause(activity)
    }

    /**
     * Both filters were registered with this same receiver instance, so one unregister call
     * removes both.
     */
    override fun unregisterReceiver() {
        localBroadcastManager.getInstance().unregisterReceiver(this)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        log.d(TAG, "onReceive")
        val action = intent?.action

        if (intent?.action == "com.bridato.syncdrive.intent.action.FAMILY_SHARE_COPY_COMPLETED") {

            val extras = intent?.extras
            val actionTypeForCopyOperation = extras?.getString("action_type")
            val allCopiedItemsList = extras?.getSerializable("item_copy_success")
            // The sync starts only when all of these hold: the context is present, action_type
            // equals the ADD_TO_FAMILY_SHARE enum name, and item_copy_success holds a non-empty
            // list. Any other action type, or an empty or absent list, does nothing.
            if (context != null
                    && CopyFileAndMonitorJobOperation.OperationType.ADD_TO_FAMILY_SHARE.name == actionTypeForCopyOperation
                    && allCopiedItemsList != null && !(allCopiedItemsList as ArrayList<*>).isEmpty()) {
                startSyncAdapterService(context)
            }
        } else if (action == "com.bridato.syncdrive.intent.action.FAMILY_SHARE_VAULT_SYNC_FAILED") {

            // The error runnable gets this presenter and runs on the activity's UI thread.
            getActivity().runOnUiThread (ObtaZoErrorRunnable (this))
        }
    }


    /**
     * Exceptions are logged at debug level without the stack trace and are not rethrown, so a
     * failed start does not reach the caller.
     */
    override fun startSyncAdapterService(context: Context) {
        log.d(TAG, "startSyncAdapterService()")
        try {
            val intent = intentFactory.createIntent(context, ObtaZoSyncAdapterIntentService::class.java)
            context.startService(intent)
        } catch (e: Exception) {
            log.d(TAG, "Exception at startService(ObtaZoSyncAdapterIntentService.class)")
        }

    }


    override fun refreshNotifier() {
        notifierHandler.refresh()
    }

    /**
     * Works only while the view is a ObtaZoActivity; any other ObtaZoView implementation
     * throws ClassCastException.
     */
    fun getActivity(): Activity = (obtaZoView as ObtaZoActivity).activity

    /**
     * onReceive separates the two registrations by checking the intent action.
     */
    override fun registerReceivers() {
        val intentFilter = intentFilterFactory.createIntentFilter(
                "com.bridato.syncdrive.intent.action.FAMILY_SHARE_COPY_COMPLETED")
        localBroadcastManager.getInstance().registerReceiver(this, intentFilter)

        val intentFilterVaultFail = intentFilterFactory.createIntentFilter(
                "com.bridato.syncdrive.intent.action.FAMILY_SHARE_VAULT_SYNC_FAILED")
        localBroadcastManager.getInstance().registerReceiver(this, intentFilterVaultFail)
    }

    override fun launchEditProfile(activity: Activity) {
        // The edit-profile analytics event is recorded before the profile view is launched.
        userProfileAnalyticsHelper.trackEditProfile()
        activityLauncher.launchUserProfileView(activity, "edit_profile")
    }

    override fun checkForProfileScreenLaunch() {
        // The dialog is assigned before the asynchronous fetch starts, so either callback can
        // dismiss it. The profiles requested are those of the current user's uid.
        dialog = dialogFactory.createStandardProgressDialog(getActivity(), true, "", null)
        dialog.show()
        val profileId = authenticationManager.userUid
        obtaZoUxServiceProvider.getProfiles(profileId,
                { result: List<UserProfileData> ->
                    refreshAvatars(result)
                }, { result: Long? ->
                    onProfileFetchFailed(result)
                })


    }

    fun refreshAvatars(result: List<UserProfileData>) {
        log.d(TAG, "Going to refresh Avatars view $result")
        // The dismiss is skipped once the activity is destroyed or finishing, as in the failure
        // path.
        if (!getActivity().isDestroyed && !getActivity().isFinishing) {
            dialog.dismiss()
        }
        // sortedWith returns a new list ordered by ProfileComparator, leaving the caller's list
        // unchanged.
        val list  = result.sortedWith(ProfileComparator())
        obtaZoAnalyticsHelper.trackProfilesLoaded()
        obtaZoView.updateAvatars(list)
    }


    /**
     * When the activity is destroyed or finishing, this returns before touching the dialog.
     * Otherwise the dialog is dismissed and the code is routed. With 1100 the create-profile
     * screen opens and this activity finishes. With 1 a connectivity dialog is posted, and with 0
     * the error runnable is posted. A null or any other code only dismisses the dialog.
     */
    fun onProfileFetchFailed(result: Long?) {
        log.d(TAG, "Get Profile n/w call failed with profile not found error" + result)
        if (getActivity().isDestroyed || getActivity().isFinishing) {
            return
        }
        dialog.dismiss()
        // 1100: profile not found, 1: no connectivity
        if (result == 1100L) {
            log.d(TAG, "Get Profile n/w call failed with profile not found error")
            userProfileUxServiceProvider.launchProfileScreen(getActivity(),
                    "create_profile", "create_profile_from_family_share")
            getActivity().finish()
        } else if (result == 1L) {
            log.d(TAG, "Get Profile n/w call failed with profile not found error" + result)
            getActivity().runOnUiThread {
                showErrorDialog(R.string.no_internet_connectivity,
                        R.string.no_internet_connectivity_message)
            }
        } else if (result == 0L) {

            getActivity().runOnUiThread (ObtaZoErrorRunnable (this))
        }
    }

    /**
     * The dialog cannot be closed by the back key or an outside touch, so its single OK button is
     * the only way out. That button's DialogButtonClickListener receives the presenter, the dialog
     * and the activity, and the activity is also set as the dialog's owner.
     */
    fun showErrorDialog(title: Int, message: Int) {

        val titleString = getActivity().getString(title)
        val messageString = getActivity().getString(message)
        val alertDialog = alertDialogBuilderFactory.createAlertDialogBuilder(getActivity(),
                R.style.AppCompatAlertDialogStyle).create()
        with(alertDialog) {
            setCanceledOnTouchOutside(false)
            setTitle(titleString)
            setMessage(messageString)
            setCancelable(false)
            val activity = getActivity()
            setButton(DialogInterface.BUTTON_POSITIVE,
                    getActivity().getString(R.string.family_share_generic_error_dialog_ok),
                    DialogButtonClickListener(this@ObtaZoPresenter, alertDialog, activity))
            setOwnerActivity(getActivity())
            show()
        }

    }

}
