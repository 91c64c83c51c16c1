/*
 * Read-only view of a profile's names, avatar flag, hash, timestamp and identifier.
 */
package userprofile

interface UserProfileData {
    fun getProfileFirstName(): String
    fun getProfileLastName(): String
    fun hasAvatarImage(): Boolean?
    fun getProfileHashCode(): String
    fun getProfileLastModifiedTime(): String
    fun geUserLcid(): String
}
