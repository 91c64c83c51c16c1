/*
 * Suggestion entry filled by Gson, whose raw type code and text are exposed through
 * SearchSuggestionType.
 */
package com.minonia.android.search.enhanced.api.model

import app.suggest.model.SearchSuggestionType
import com.google.gson.annotations.SerializedName

class LanlaLinSuggestion : SearchSuggestionType() {
    @SerializedName("type")
    internal var rawType = 0

    @SerializedName("sugg")
    internal var rawSuggestion: String = ""

    override val type: Int
        get() = rawType
    override val suggestion: String
        get() = rawSuggestion

    /**
     * Gives a debug form; for example, type 2 with text "cat" gives "type:2, suggestion:cat".
     */
    override fun toString(): String {
        return "type:" + rawType + ", suggestion:" + rawSuggestion
    }


}
