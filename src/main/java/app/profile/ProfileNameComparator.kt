package app.profile

import userprofile.UserProfileData
import java.util.Locale

class ProfileNameComparator : Comparator<UserProfileData> {

    /**
     * Key is the uppercased first letters of first and last name, so "ann lee" gives "AL". An
     * empty first or last name adds nothing to the key.
     */
    private fun sortKey(userProfile: UserProfileData): String {
        return userProfile.getProfileFirstName().take(1).uppercase(Locale.getDefault()) + userProfile.getProfileLastName().take(1).uppercase(Locale.getDefault())
    }

    override fun compare(firstProfile: UserProfileData, secondProfile: UserProfileData): Int {
        return sortKey(firstProfile).compareTo(sortKey(secondProfile))
    }
}
