/*
 * Gson wrapper that holds the list of tag entries read from the "tags" key.
 */
package com.minonia.android.tagging.api.model

import com.google.gson.annotations.SerializedName

class MostUsedTags (
    @SerializedName("tags")
    val tags: List<MostUsedTag>
)
