package com.minonia.mobilecomponents.android.snc.model.config

import com.google.gson.annotations.SerializedName

/**
 * Everything is a var, we expect these to be dynamically instantiated by a lookup
 * in a config JSON. Values in the JSON take precedence over the defaults below.
 */
class ObtaZo {

    /**
     * Both refresh intervals default to 0 when the JSON leaves them out.
     */
    @SerializedName("memberListRefreshInterval")
    var memberListRefreshInterval = 0

    @SerializedName("userProfileRefreshInterval")
    var userProfileRefreshInterval = 0

    /**
     * Max file size allowed for uploading, in KB.
     */
    @SerializedName("maxFileSizeKb")
    var maxFileSizeKb = 204_800

    /**
     * Both URLs default to an empty string, not null.
     */
    @SerializedName("userProfileManagerUrl")
    var userProfileManagerUrl = ""

    /**
     * The notification display delay is counted in minutes and defaults to 60.
     */
    @SerializedName("delayToDisplayNotificationMins")
    var delayToDisplayNotificationMins = 60

    @SerializedName("remoteNotificationUrl")
    var remoteNotificationUrl = ""
}
