/*
 * Holds a nullable Sip url and a batch interval in seconds, default 5, from config JSON.
 */
package com.minonia.mobilecomponents.android.snc.model.config

import com.google.gson.annotations.SerializedName

/**
 * Both properties are constructor parameters, so data-class equality and copy cover url and
 * batchIntervalSeconds.
 */
data class Sip(

    @SerializedName("url")
    var url: String? = null,

    @SerializedName("batchIntervalSeconds")
    var batchIntervalSeconds: Int = DEFAULT_BATCH_INTERVAL_SECONDS
) {
    companion object {
        const val DEFAULT_BATCH_INTERVAL_SECONDS = 5
    }

    override fun toString(): String =
        "Sip(url=$url, batchIntervalSeconds=$batchIntervalSeconds)"
}
