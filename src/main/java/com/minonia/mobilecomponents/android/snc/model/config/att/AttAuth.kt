/*
 * Gson-mapped authentication settings: three endpoint URLs, a deeplink, nested polling retry
 * settings, a show-once flag and two timeouts.
 */
package com.minonia.mobilecomponents.android.snc.model.config.att

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class AttAuth(
    @Expose
    @SerializedName("provisioningUrl")
    var provisioningUrl: String = "",
    @Expose
    @SerializedName("authUrl")
    var authUrl: String = "",
    @Expose
    @SerializedName("snapUrl")
    var snapUrl: String = "",
    @Expose
    @SerializedName("myAttDeeplink")
    var myAttDeeplink: String = "",
    @Expose
    @SerializedName("polling")
    var polling: Polling = Polling(),
    @Expose
    @SerializedName("mustShowHaloCOnce")
    var mustShowHaloCOnce: Boolean = true,
    @Expose
    @SerializedName("sntSnapTimeout")
    var sntSnapTimeout: Long = 7000L,
    @Expose
    @SerializedName("eapTimeout") var eapTimeout: Long = 10000L
)
