package app.userprofile3

import com.minonia.android.userprofilesdk.presenter.UserProfilePresenterContract
import userprofile.UserProfileData

/**
 * An interface which holds the user profile actions meant to be used in Presenter layer.
 */
internal interface UserProfileActions {
    /**
     * This fetch method fetches the user profile and performs actions on it based on the result.
     *
     * @param onUserProfileGetResult Callback when user profile is successfully fetched.
     * @param onUserProfileGetResultOnFailure Callback when user profile fetch is failed.
     */
    fun fetchUserProfile(onUserProfileGetResult: (UserProfileData?) -> Unit, onUserProfileGetResultOnFailure: (Long?) -> Unit)
    /**
     * This method is used to create the user profile.
     *
     * @param userProfilePresentable Presenter of the user profile
     * @param firstName first name of the user profile
     * @param lastName last name of the user profile
     */
    fun createProfile(userProfilePresentable: UserProfilePresenterContract, firstName: String, lastName: String)
    /**
     * This method is used to update the user profile
     *
     * @param userProfilePresentable Presenter of the user profile
     * @param firstName new first name
     * @param lastName new last name
     * @param profileCode code of the existing user profile
     */
    fun updateProfile(userProfilePresentable: UserProfilePresenterContract, firstName: String, lastName: String, profileCode: String)
}
