/*
 * Gson maps one detection of a tag within a file into this record; coordinates and id may be
 * absent and then arrive as null.
 */
package com.minonia.android.tagging.api.model

import com.google.gson.annotations.SerializedName

data class Occurrence(
    @SerializedName("confidence")
    val confidence: Int,
    @SerializedName("coordinates")
    val coordinates: String?,
    @SerializedName("detectionType")
    val detectionType: String,
    @SerializedName("id")
    val id: String?
)
