/*
 * Holds a profile parsed by Gson from the JSON keys named in SerializedName. Its fields stay
 * private and are exposed only through UserProfileData.
 */
package userprofile

import com.google.gson.annotations.SerializedName

data class UserProfileDataModel(
    @SerializedName("userId") private val userId: String,
    @SerializedName("firstName") private val firstName: String,
    @SerializedName("lastName") private val lastName: String,
    @SerializedName("hasAvatarImage") private val hasAvatarImage: Boolean?,
    @SerializedName("lastModified") private val lastModified: String,
    @SerializedName("hashCode") private val hashCode: String
) : UserProfileData {

    /**
     * Nullable, so a missing flag stays distinct from false.
     */
    override fun hasAvatarImage(): Boolean? {
        return hasAvatarImage
    }

    override fun getProfileFirstName(): String = firstName
    override fun getProfileLastName(): String = lastName
    override fun getProfileHashCode(): String = hashCode
    override fun getProfileLastModifiedTime(): String = lastModified
    /**
     * Returns the userId field.
     */
    override fun geUserLcid(): String = userId
}
