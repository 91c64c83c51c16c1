/*
 * Declares storage operations for user profiles keyed by an lcid string: lookup, single and bulk
 * inserts, name updates, deletion and clearing all rows.
 */
package factories.pair

import userprofile.UserProfileData
import userprofile.UserProfileDataModel

interface UserProfileDao {

    fun getProfile(lcid: String): UserProfileDataModel?

    fun insert(userProfileDataModel: UserProfileData)

    fun getAll(): MutableList<UserProfileData>?

    fun updateName(userLcid: String, firstName: String, lastName: String)

    fun delete(userLcid: String)

    fun add(userLcid: String, firstName: String, lastName: String)

    fun insertAll(userProfilesList: List<UserProfileData>)

    fun clear()
}
