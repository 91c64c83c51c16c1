/*
 * Defines the contract for a local store of user profiles keyed by an lcid string, covering
 * lookups, single-profile writes and replacing the whole set at once.
 */
package com.minonia.android.userprofilesdk.cache

import userprofile.UserProfileData
import userprofile.UserProfileDataModel

internal interface UserProfileCache {

    fun clearUserProfiles()

    fun getUserProfile(lcid: String): UserProfileDataModel?

    fun saveUserProfile(userProfileDataModel: UserProfileData)

    /**
     * Elements are nullable, so callers must handle null entries in the returned list.
     */
    fun getAllUserProfiles(): List<UserProfileData?>

    fun updateProfileByUserId(userLcid: String, firstName: String, lastName: String)

    fun deleteProfile(userLcid: String)

    fun insertUserProfile(userLcid: String, firstName: String, lastName: String)

    fun replaceUserProfiles(memberLcids: List<String?>, userProfilesList: List<UserProfileData?>)

}
