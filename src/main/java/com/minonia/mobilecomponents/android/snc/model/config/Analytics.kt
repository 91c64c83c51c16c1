/*
 * Holds analytics settings read from config JSON by Gson; keys missing from the JSON keep the
 * defaults set here.
 */
package com.minonia.mobilecomponents.android.snc.model.config

import com.google.gson.annotations.SerializedName

class Analytics {
    @SerializedName("backUpSkippedEventTriggerIntervalInDays")
    var backUpSkippedEventTriggerIntervalInDays: Int = 7

    /**
     * Each entry names one blocked event. The list starts empty.
     */
    @SerializedName("blockedEvents")
    var blockedEvents: MutableList<BlockedEvents> = mutableListOf()
}
