/*
 * Holds search settings from config JSON: a suggestion count, default 5, and a url.
 */
package com.minonia.mobilecomponents.android.snc.model.config

import com.google.gson.annotations.SerializedName

data class Search(
    @SerializedName("suggestionsCount")
    var suggestionsCount: Int = DEFAULT_SUGGESTIONS_COUNT
) {
    /**
     * url is declared outside the constructor, so the data-class equals, hashCode and copy ignore
     * it; the overridden toString omits it too.
     */
    @SerializedName("url")
    var url: String = ""

    companion object {
        const val DEFAULT_SUGGESTIONS_COUNT = 5
    }

    override fun toString(): String = "Search(suggestionsCount=$suggestionsCount)"
}
