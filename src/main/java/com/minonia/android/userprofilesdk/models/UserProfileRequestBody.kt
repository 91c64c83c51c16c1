package com.minonia.android.userprofilesdk.models

import com.google.gson.annotations.SerializedName

/**
 * Gson object for the request body used to create or edit the user profile
 */
data class UserProfileRequestBody(@SerializedName("firstName") val firstName: String,
                                  @SerializedName("lastName") val lastName: String,
                                  @SerializedName("userId") val userId: String)
