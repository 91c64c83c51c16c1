/*
 * Marks a search started from an auto-suggestion, and keeps the selected position it was given.
 */
package com.minonia.android.search.api.provider.methods.impl

import com.minonia.android.search.api.provider.methods.SearchMethod

class AutoSuggestionSearchMethod(val itemSelectedPosition:Int) : SearchMethod {
    override val methodName: String
        get() = "Auto-Suggest"
}
