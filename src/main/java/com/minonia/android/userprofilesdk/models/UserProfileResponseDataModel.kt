/*
 * Wraps the Gson-parsed profile found under the "public" key and satisfies UserProfileData by
 * forwarding each getter to the matching PublicUserProfileModel field, so consumers read profile
 * values without knowing the JSON shape.
 */
package com.minonia.android.userprofilesdk.models

import com.google.gson.annotations.SerializedName

import userprofile.UserProfileData

/**
 * Simple object returned for use by the ui.
 */
data class UserProfileResponseDataModel(@SerializedName("public") val userProfile: PublicUserProfileModel) : UserProfileData {
    override fun geUserLcid() = this.userProfile.userId
    override fun getProfileFirstName() = this.userProfile.firstName
    override fun getProfileHashCode() = this.userProfile.hashCode
    override fun getProfileLastModifiedTime() = this.userProfile.lastModified
    override fun getProfileLastName() = this.userProfile.lastName
    override fun hasAvatarImage() = this.userProfile.hasAvatarImage
}
