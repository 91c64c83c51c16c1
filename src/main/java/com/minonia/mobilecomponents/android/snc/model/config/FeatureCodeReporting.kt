/*
 * Holds the throttle interval, in hours, for feature-code reporting, read from config JSON.
 */
package com.minonia.mobilecomponents.android.snc.model.config

import com.google.gson.annotations.SerializedName

class FeatureCodeReporting {

    @SerializedName("throttleIntervalInHours")
    var throttleIntervalInHours: Int = DEFAULT_THROTTLE_INTERVAL_IN_HRS

    /**
     * The default of 24 hours applies when the JSON omits throttleIntervalInHours, because the
     * field initializer runs in the no-arg constructor.
     */
    companion object {
        const val DEFAULT_THROTTLE_INTERVAL_IN_HRS = 24
    }

    override fun toString(): String =
        "FeatureCodeReporting(throttleIntervalInHours=$throttleIntervalInHours)"
}
