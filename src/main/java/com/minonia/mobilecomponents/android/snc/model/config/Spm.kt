/*
 * Gson-mapped settings holding an endpoint URL and how often device eligibility is rechecked,
 * which defaults to one hour.
 */
package com.minonia.mobilecomponents.android.snc.model.config

import com.google.gson.annotations.SerializedName

import java.util.concurrent.TimeUnit

class Spm {
    @SerializedName("url")
    var url: String? = null

    /*
     * The time interval in seconds between device eligibility checks.
     */
    @SerializedName("eligibilityCheckIntervalSeconds")
    var eligibilityCheckIntervalSeconds: Long = DEFAULT_ELIGIBILITY_CHECK_INTERVAL_SECONDS

    /**
     * TimeUnit.HOURS.toSeconds(1L) evaluates to 3600, the value kept whenever the JSON omits the
     * interval.
     */
    companion object {
        // 1 hour
        val DEFAULT_ELIGIBILITY_CHECK_INTERVAL_SECONDS = TimeUnit.HOURS.toSeconds(1L)
    }
}
