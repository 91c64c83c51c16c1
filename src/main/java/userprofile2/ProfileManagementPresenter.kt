/*
 * Carries out profile screen actions through a view callback object that must really be the
 * ProfileManagementActivity. Each action casts the view through requireActivity, so a view of any
 * other type throws ClassCastException. The launch intent's boolean extras choose between the
 * avatar creation and edit flows, and each flow records analytics before calling the view.
 */
package userprofile2

import android.app.Activity
import app.ui.callbacks.ViewCallbacks
import com.minonia.android.features.obtazo.ObtaZoNotifierHandler
import com.minonia.android.features.obtazo.ObtaZoProfileManager
import com.minonia.android.features.userprofile.view.ProfileManagementActivity
import com.minonia.android.userprofilesdk.UserProfileAnalytics

class ProfileManagementPresenter(
    private var profileManagementView: ViewCallbacks,
    private val obtaZoUxServiceProvider: ObtaZoProfileManager,
    private var notifierHandler: ObtaZoNotifierHandler,
    private val userProfileAnalyticsHelper: UserProfileAnalytics
) : ProfileActions {
    override fun onProfileNotification() {
        notifierHandler.register()
    }

    override fun openObtaZo() {
        obtaZoUxServiceProvider.initialize(profileManagementView.requireActivity())
    }

    /**
     * A missing extra counts as false. When both extras are true, only the creation flow runs, and
     * when neither is set nothing happens.
     */
    override fun handleLaunchIntent() {
        val createProfileAvatar
                = profileManagementView.requireActivity().intent.getBooleanExtra("create_profile", false)
        val editProfileAvatar
                = profileManagementView.requireActivity().intent.getBooleanExtra("edit_profile", false)
        if (createProfileAvatar) {
            userProfileAnalyticsHelper.trackAvatarCreationScreen()
            profileManagementView.onConfirm()
        } else if (editProfileAvatar) {
            userProfileAnalyticsHelper.trackAvatarEditScreen()
            profileManagementView.onDismiss()
        }
    }

    /**
     * Member extension, usable only inside this presenter, that reaches the Activity by casting
     * the callbacks object.
     */
    fun ViewCallbacks.requireActivity() : Activity {
        return this as ProfileManagementActivity
    }
}
