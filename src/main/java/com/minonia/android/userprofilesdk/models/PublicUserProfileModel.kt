package com.minonia.android.userprofilesdk.models

import com.google.gson.annotations.SerializedName

/**
 * Simple data object fit for deserialization from Gson for user profile data.
 */
data class PublicUserProfileModel(@SerializedName("userId") val userId: String,
                                    @SerializedName("firstName") val firstName: String,
                                    @SerializedName("lastName") val lastName: String,
                                    @SerializedName("hasAvatarImage") val hasAvatarImage: Boolean,
                                    @SerializedName("lastModified") val lastModified: String,
                                    @SerializedName("hashCode") val hashCode: String)
