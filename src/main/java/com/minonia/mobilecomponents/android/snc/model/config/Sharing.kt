/*
 * Holds copy polling settings from config JSON, defaulting to a 2-second interval and at most 6
 * polls.
 */
package com.minonia.mobilecomponents.android.snc.model.config

import com.google.gson.annotations.SerializedName

class Sharing {

    @SerializedName("copyPollingIntervalInSeconds")
    var copyPollingIntervalInSeconds = 2

    @SerializedName("copyMaxPollingCount")
    var copyMaxPollingCount = 6
}
