/*
 * Gson maps a tag found on one file into this record, with its values, repository references and
 * the occurrences where it was detected; classId, type and tagKey may be null.
 */
package com.minonia.android.tagging.api.model

import com.google.gson.annotations.SerializedName

data class TagByFile(
    @SerializedName("classId")
    val classId: String?,

    @SerializedName("values")
    val values: List<String>,

    @SerializedName("hidden")
    val hidden: Boolean,

    @SerializedName("repositoryReferences")
    val repositoryReferences: List<String>,

    @SerializedName("occurrences")
    val occurrences: List<Occurrence>,

    @SerializedName("type")
    val type: String?,

    @SerializedName("tagKey")
    val tagKey: String?
)
