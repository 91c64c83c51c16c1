package app.userprofile3

import browse.FileQueryService
import browse.ProgressListener
import com.minonia.android.userprofilesdk.presenter.UserProfilePresenterContract
import com.minonia.android.util.Logger
import userprofile.UserProfileData
import userprofile.network.UserProfileServiceConfig

/**
 * A controller that forwards the user profile operations of the
 * [UserProfilePresenterContract] to the user profile service. This is an implementation of [UserProfileActions] interface.
 *
 * @property log logger for the profile calls
 * @property userProfileService : Service call to fetch, create and update used by [UserProfileActions].
 * @property userProfileConfiguration user profile configuration
 */
internal class UserProfileController(private var log: Logger,
                                     private val userProfileService: FileQueryService,
                                     private val userProfileConfiguration: UserProfileServiceConfig) : UserProfileActions {
    /**
     * This method creates the user profile and reports the result to the presenter via callback.
     *
     * @param userProfilePresentable Presenter of the user profile
     * @param firstName first name of the user profile
     * @param lastName last name of the user profile
     */
    override fun createProfile(userProfilePresentable: UserProfilePresenterContract, firstName: String, lastName: String) {
        log.d(TAG, "Create Profile Network Call")
        // The first and last names go to fetchChildren. The outcome comes back through
        // CreateProfileCallback, not as a return value.
        userProfileService.fetchChildren(firstName, lastName, CreateProfileCallback(userProfilePresentable))
    }

    /**
     * Maps the listener events to the presenter. onStarted cancels, and onProgress passes its
     * value, which may be null, straight to the failure dialog.
     */
    class CreateProfileCallback(private val presenter: UserProfilePresenterContract) : ProgressListener{
        override fun onStarted() {
            presenter.onCancel()
        }

        override fun onProgress(progress: Long?) {
            presenter.showFailureDialog(progress)
        }
    }

    /**
     * This fetch method fetches the user profile and returns the result via the given callbacks.
     *
     * @param onUserProfileGetResult callback after user profile fetch is successful.
     * @param onUserProfileGetResultOnFailure callback when user profile fetch is failed.
     */
    override fun fetchUserProfile(onUserProfileGetResult: (UserProfileData?) -> Unit, onUserProfileGetResultOnFailure: (Long?) -> Unit) {
        // Passes false, the configured lcid and both callbacks through unchanged. This method
        // never calls either callback itself.
        userProfileService.searchItems(false, userProfileConfiguration.getLcid(), onUserProfileGetResult, onUserProfileGetResultOnFailure)
    }

    /**
     * This method updates the user profile and reports the result to the presenter via callback.
     *
     * @param userProfilePresentable Presenter of the user profile
     * @param firstName new first name
     * @param lastName new last name
     * @param profileCode code of the existing user profile
     */
    override fun updateProfile(userProfilePresentable: UserProfilePresenterContract, firstName: String, lastName: String, profileCode: String) {
        // profileCode selects the existing profile to update. The outcome is reported through
        // UpdateProfileCallback.
        userProfileService.fetchByPath(firstName, lastName, profileCode, UpdateProfileCallback(userProfilePresentable))
    }

    /**
     * Same shape as CreateProfileCallback, except that onStarted ends the presenter with a result
     * instead of cancelling.
     */
    class UpdateProfileCallback(private val presenter: UserProfilePresenterContract) : ProgressListener{
        override fun onStarted() {
            presenter.finishWithResult()
        }

        override fun onProgress(progress: Long?) {
            presenter.showFailureDialog(progress)
        }
    }

    companion object {
        private const val TAG = "UserProfileLogTag"
    }
}
