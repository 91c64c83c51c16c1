/*
 * Data class that Gson maps from the JSON key "cloudRevokeApi"; when built in Kotlin without
 * arguments, the flag defaults to true.
 */
package com.minonia.mobilecomponents.android.snc.model

import com.google.gson.annotations.SerializedName

data class CloudRevokeApi(
    @SerializedName("cloudRevokeApi")
    var isCloudRevokeApi: Boolean = true
)
