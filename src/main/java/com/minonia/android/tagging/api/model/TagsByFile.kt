/*
 * Gson fills one page of per-file tags into this record, together with a nullable token for the
 * next page.
 */
package com.minonia.android.tagging.api.model

import com.google.gson.annotations.SerializedName

data class TagsByFile(
    @SerializedName("tags")
    val tags: List<TagByFile>,

    @SerializedName("nextPage")
    val nextPage: String?
)
