/*
 * Gson-mapped retry settings nested in AttAuth: a retry timeout, a maximum retry count, and a
 * separate maximum for snap.
 */
package com.minonia.mobilecomponents.android.snc.model.config.att

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Polling(
    @Expose
    @SerializedName("timeoutForRetry")
    var timeoutForRetry: Long = 10000,
    @Expose
    @SerializedName("maxRetry")
    var maxRetry: Int = 6,
    @Expose
    @SerializedName("snapMaxRetry")
    var snapMaxRetry: Int = 1
)
