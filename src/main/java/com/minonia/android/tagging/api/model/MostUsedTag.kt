/*
 * Gson maps one entry of a most-used-tags response into this record: its occurrence count, hidden
 * flag, values, default file, type and key.
 */
package com.minonia.android.tagging.api.model

import com.google.gson.annotations.SerializedName

data class MostUsedTag(
    @SerializedName("nbOccurrences")
    val nbOccurrences: Int,
    @SerializedName("hidden")
    val hidden: Boolean,
    @SerializedName("values")
    val values: List<String>,
    @SerializedName("defaultFile")
    val defaultFile: DefaultFile,
    @SerializedName("type")
    val type: String,
    @SerializedName("tagKey")
    val tagKey: String
)
