/*
 * Marks a search started through the Assistant, with a constant name.
 */
package com.minonia.android.search.api.provider.methods.impl

import com.minonia.android.search.api.provider.methods.SearchMethod

class GoogleAssistantSearchMethod  : SearchMethod {
    override val methodName: String
        get() = "Assistant"
}
