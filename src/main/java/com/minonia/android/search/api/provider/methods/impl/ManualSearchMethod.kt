package com.minonia.android.search.api.provider.methods.impl

import com.minonia.android.search.api.provider.methods.SearchMethod

// User typed the search term
class ManualSearchMethod  : SearchMethod {
    /**
     * The label is a fixed text, so comparing methods by label treats all instances alike.
     */
    override val methodName: String
        get() = "Manual entry"
}
