/*
 * Marks a search started from a suggestion, with a constant name.
 */
package com.minonia.android.search.api.provider.methods.impl

import com.minonia.android.search.api.provider.methods.SearchMethod

class SuggestionSearchMethod : SearchMethod {
    override val methodName: String
        get() = "Suggestion"
}
