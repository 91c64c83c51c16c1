package com.minonia.android.userprofilesdk.models

import com.google.gson.annotations.SerializedName

/**
 * Gson object for the response to a user profile change request
 */
data class UserProfileRequestAcceptedModel(@SerializedName("public") val `public`: UserProfileRequestBody)
