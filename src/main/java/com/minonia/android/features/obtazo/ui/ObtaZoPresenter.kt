/*
 * Drives the shared-profile screen by acting as its lifecycle callback target, a local
 * BroadcastReceiver and a source of dialog listeners. Profile lists come from
 * ObtaZoProfileManager, are sorted by name and are pushed to the view; load failures lead to error
 * dialogs or to a create-profile notification. The receiver is registered in onDestroy and
 * unregistered in onResume, so broadcasts arrive only between those two callbacks. A
 * copy-completed broadcast restarts the sync service, and a sync-succeeded broadcast with changed
 * counts refreshes the data view. Every path that shows a dialog or finishes the screen goes
 * through getActivity, which requires the view to be the activity.
 */
package com.minonia.android.features.obtazo.ui

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import androidx.appcompat.app.AlertDialog
import app.auth6.AuthSession
import app.config5.SelectionController
import app.network4.Base
import app.di.placeholder.Placeholder
import app.profile.ProfileNameComparator
import com.bridato.syncdrive.android.ui.gui.activities.MainMenuActivity
import com.bridato.syncdrive.android.ui.gui.fragments.DialogClickListener
import com.bridato.syncdrive.android.ui.nab.util.ActivityLauncher
import com.minonia.android.features.obtazo.CopyFileAndMonitorJobOperation
import com.minonia.android.features.obtazo.ObtaZoActions
import com.minonia.android.features.obtazo.ObtaZoAnalytics
import com.minonia.android.features.obtazo.ObtaZoNotifierHandler
import com.minonia.android.features.obtazo.ObtaZoProfileManager
import com.minonia.android.features.obtazo.service.ObtaZoSyncAdapterIntentService
import com.minonia.android.features.userprofile.UserProfileUxServiceProvider
import com.minonia.android.userprofilesdk.UserProfileAnalytics
import com.minonia.android.util.Logger
import broadcast.LocalBroadcastManager
import sd.ContentTypeProvider
import userprofile.UserProfileData
import java.util.Objects

class ObtaZoPresenter(
    private val obtaZoPicker: ObtaZoActions,
    private val obtaZoView: ObtaZoView,
    private val obtaZoUxServiceProvider: ObtaZoProfileManager,
    private val userProfileUxServiceProvider: UserProfileUxServiceProvider,
    private val intentFactory: Placeholder,
    private val log: Logger,
    private val reachability: SelectionController,
    private val localBroadcastManager: LocalBroadcastManager,
    private val intentFilterFactory: Base,
    private val authenticationManager: AuthSession,
    private val notifierHandler: ObtaZoNotifierHandler,
    private val activityLauncher: ActivityLauncher,
    private val userProfileAnalyticsHelper: UserProfileAnalytics,
    private val obtaZoAnalyticsHelper: ObtaZoAnalytics,
    private val obtaZoByContentOwnerFilterable: ContentTypeProvider,
    private val obtaZoErrorDialogUtil: ObtaZoErrorDialogUtil
) : BroadcastReceiver(),
    ObtaZoLifecycleCallbacks,
    DialogListenerProvider {

    companion object {
        private val TAG = ObtaZoPresenter::class.java.simpleName

        /**
         * When no activity sits below this one in the task, the main menu is started instead of
         * finishing; the current activity is not finished on that branch.
         */
        @JvmStatic
        fun dismissAndExit(alertDialog: AlertDialog, activity: Activity, presenter: ObtaZoPresenter, dialogInterface: DialogInterface?, i: Int) {
            alertDialog.cancel()
            if (activity.isTaskRoot) {
                Objects.requireNonNull(presenter.intentFactory)
                activity.startActivity(Intent(activity, MainMenuActivity::class.java))
            } else {
                activity.finish()
            }
        }
    }

    /**
     * Request 8888 is forwarded to the data view fragment only with RESULT_OK, while 24 is
     * forwarded with any result, even RESULT_CANCELED. Request 101 with RESULT_OK reloads the
     * profile list into updateProfiles.
     */
    override fun onActivityResult2(requestCode: Int, resultCode: Int, data: Intent?) {
        if ((8888 == requestCode && Activity.RESULT_OK == resultCode) || 24 == requestCode) {
            obtaZoView.getDataViewFragment()?.onActivityResult(requestCode, resultCode, data)
        } else if (101 == requestCode && Activity.RESULT_OK == resultCode) {
            obtaZoUxServiceProvider.refreshProfileList({ t -> updateProfiles(t.filterNotNull()) }, { error -> onProfileLoadFailed(error) })
        }
    }

    override fun createDialogListener(activity: Activity, alertDialog: AlertDialog): DialogInterface.OnClickListener {
        // The listener gets this presenter, so its clicks can call back into presenter methods.
        return DialogClickListener(alertDialog, activity, this)
    }

    override fun onResume() {
        // Undoes the three registrations that onDestroy makes.
        localBroadcastManager.getInstance().unregisterReceiver(this)
    }

    override fun onCreateView(activity: Activity) {
        userProfileAnalyticsHelper.trackEditProfileMenuClick()
        activityLauncher.launchUserProfileView(activity, "edit_profile")
    }

    override fun onPause() {
        // Loads the profiles for the signed-in user's uid; null entries are dropped before the
        // avatars are refreshed.
        obtaZoUxServiceProvider.getProfileList(
            name = authenticationManager.userUid,
            onSuccess = { refreshAvatars(it.filterNotNull()) },
            onFail = { onProfileLoadFailed(it) }
        )
    }

    override fun onStart() {
        notifierHandler.cancelNotification()
    }

    override fun onStop() {
        // Unlike onPause, the results here go to updateProfiles, which also updates the selected
        // owner's display name.
        obtaZoUxServiceProvider.refreshProfileList({ updateProfiles(it.filterNotNull()) }, { onProfileLoadFailed(it) })
    }

    override fun onAttach(activity: Activity) {
        obtaZoPicker.openSharedFolder(activity)
    }

    override fun onContextAttached(context: Context) {
        // Also called from onReceive after a successful copy, which restarts the sync service.
        log.debug(TAG, "startSyncAdapterService()")

        try {
            Objects.requireNonNull(intentFactory)
            context.startService(Intent(context, ObtaZoSyncAdapterIntentService::class.java))
        } catch (e: java.lang.Exception) {
            // A failure to start the service is only logged
            log.debug(TAG, "Exception at startService(ObtaZoSyncAdapterIntentService.class)")
        }
    }

    override fun onDetach(activity: Activity) {
        obtaZoPicker.openShareScreen(activity)
    }

    override fun onDestroy() {
        Objects.requireNonNull(intentFilterFactory)
        // Each action gets its own registration and filter, and all three go to this receiver's
        // onReceive.
        localBroadcastManager.getInstance().registerReceiver(this, IntentFilter("com.bridato.syncdrive.intent.action.FAMILY_SHARE_COPY_COMPLETED"))
        Objects.requireNonNull(intentFilterFactory)
        localBroadcastManager.getInstance().registerReceiver(this, IntentFilter("com.bridato.syncdrive.intent.action.FAMILY_SHARE_VAULT_SYNC_FAILED"))
        Objects.requireNonNull(intentFilterFactory)
        localBroadcastManager.getInstance().registerReceiver(this, IntentFilter("com.bridato.syncdrive.intent.action.FAMILY_SHARE_VAULT_SYNC_SUCCEED"))
    }

    override fun onHostReady(activity: Activity) {
        obtaZoPicker.showInvitation(activity)
    }

    /**
     * Assumes the view is always a ObtaZoActivity; any other view type throws a
     * ClassCastException.
     */
    fun getActivity(): Activity {
        return obtaZoView as ObtaZoActivity
    }

    /**
     * Sorts the given profiles and shows them in the avatars view.
     */
    fun refreshAvatars(profiles: List<UserProfileData>) {
        log.debug(TAG, "Going to refresh Avatars view " + profiles)
        // sortedWith returns a new sorted list and leaves the input unchanged.
        val asMutableList = profiles.sortedWith(ProfileNameComparator())

        // Log the presentment event
        obtaZoAnalyticsHelper.trackPresentmentScreen()

        obtaZoView.showSelectedItems(asMutableList)
        // Registration happens after the avatars are shown, on every refresh.
        notifierHandler.register()
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        log.debug(TAG, "onReceive")
        // A null intent gives a null action, which matches no branch, so nothing happens.
        val intentAction = intent?.action
        if ("com.bridato.syncdrive.intent.action.FAMILY_SHARE_VAULT_SYNC_SUCCEED" == intentAction) {
            log.debug(TAG, "refreshOnRepoSync")
            val extraData = intent?.getStringExtra("command_extra")
            if ("command_repo_sync" == extraData) {
                // A missing count defaults to -1, so only a positive count causes a refresh; for
                // example, inserted 0 and deleted 3 refreshes the view, while 0 and 0 does not.
                val vaultInserted = intent!!.getLongExtra("vault_sync_inserted_count", -1)
                val vaultDeleted = intent.getLongExtra("vault_sync_deleted_count", -1)
                if (0 < vaultInserted || 0 < vaultDeleted) {
                    obtaZoView.getDataViewFragment()?.refreshData()
                }
            }
        } else if ("com.bridato.syncdrive.intent.action.FAMILY_SHARE_COPY_COMPLETED" == intentAction) {
            val extra = intent?.extras
            val actionType = extra?.getString("action_type")
            val initialCheckedUris = extra?.getSerializable("item_copy_success")
            // All three must hold: a context exists, the action type is ADD_TO_FAMILY_SHARE and
            // the success extra is present.
            if (context != null && CopyFileAndMonitorJobOperation.OperationType.ADD_TO_FAMILY_SHARE.name == actionType && initialCheckedUris != null) {
                // The cast expects an ArrayList; any other Serializable type throws
                // ClassCastException. An empty list does not restart the service.
                if ((initialCheckedUris as java.util.ArrayList<*>?)?.isNotEmpty() == true) {
                    onContextAttached(context)
                }
            }
        } else if ("com.bridato.syncdrive.intent.action.FAMILY_SHARE_VAULT_SYNC_FAILED" == intentAction) {
            // The unknown-error dialog appears only when the selection controller contains the id
            // "Any".
            if (reachability.containsId("Any")) {
                obtaZoErrorDialogUtil.showUnknownErrorDialog(getActivity(), this)
            }
        }
    }

    fun onProfileLoadFailed(errorCode: Long?) {
        log.debug(TAG, "Get Profile n/w call failed with profile not found error: $errorCode")
        // Nothing is shown once the activity is destroyed or finishing, because a dialog cannot
        // attach to that window.
        if ((!getActivity().isDestroyed) && (!getActivity().isFinishing)) {
            // Code 1100 shows the create-profile notification and closes the screen, 1 shows the
            // connectivity dialog and 0 the unknown-error dialog. A null code or any other value
            // is only logged.
            if (errorCode != null && errorCode == 1100L) {
                log.debug(TAG, "Get Profile n/w call failed with profile not found error")
                userProfileUxServiceProvider.showNotification(
                    getActivity(),
                    "create_profile",
                    "create_profile_from_family_share"
                )
                getActivity().finish()
            } else if (errorCode != null && errorCode == 1L) {
                log.debug(TAG, "Get Profile n/w call failed with network error")
                obtaZoAnalyticsHelper.trackPresentmentScreen()
                obtaZoErrorDialogUtil.showConnectivityErrorDialog(getActivity(), this)
            } else if (errorCode != null && errorCode == 0L) {
                obtaZoAnalyticsHelper.trackPresentmentScreen()
                obtaZoErrorDialogUtil.showUnknownErrorDialog(getActivity(), this)
            }
        }
    }

    fun updateProfiles(profiles: List<UserProfileData>) {
        val asMutableList = profiles.sortedWith(ProfileNameComparator())
        // The current user's profile is the first one in sorted order whose lcid equals the
        // signed-in uid, or null when none match.
        val currentProfile: UserProfileData? = asMutableList.firstOrNull { p -> authenticationManager.userUid == p.geUserLcid() }
        // The display name is rewritten only when the content filter's selected owner is the
        // current user; the result is "First Last", joined with one space.
        if (currentProfile != null && obtaZoByContentOwnerFilterable.selectedLcid == currentProfile.geUserLcid()) {
            obtaZoByContentOwnerFilterable.selectedDisplayName = currentProfile.getProfileFirstName() + " " + currentProfile.getProfileLastName()
        }
        // The full sorted list is shown whether or not a current profile was found.
        obtaZoView.showItems(asMutableList)
    }
}
