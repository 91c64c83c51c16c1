/*
 * Gson-mapped tagging settings: an endpoint URL, a timelapse value, and the result count, minimum
 * occurrences and excluded values for most-used tag queries.
 */
package com.minonia.mobilecomponents.android.snc.model.config

import com.google.gson.annotations.SerializedName

/**
 * Gson calls the default constructor, so each initial value below stays in place for any key
 * missing from the JSON.
 */
class TaggingManager {
    @SerializedName("url")
    var url: String? = null

    @SerializedName("enoughPeopleTimelapse")
    var enoughPeopleTimelapse: Long = 32400000

    @SerializedName("mostUsedTagsResultsCount")
    var mostUsedTagsResultsCount: Int = 30

    @SerializedName("mostUsedTagsMinimumOccurences")
    var mostUsedTagsMinimumOccurences: Int = 5

    /**
     * The collection of values to exclude from most used tags querying.
     */
    @SerializedName("mostUsedTagsExcludedValues")
    var mostUsedTagsExcludedValues: List<String> = listOf()
}
