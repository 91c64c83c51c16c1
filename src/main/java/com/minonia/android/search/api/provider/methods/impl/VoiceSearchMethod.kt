package com.minonia.android.search.api.provider.methods.impl

import com.minonia.android.search.api.provider.methods.SearchMethod

// Another way of Manual entry of search term
class VoiceSearchMethod : SearchMethod {
    /**
     * The label differs from the manual one, so voice searches can be told apart.
     */
    override val methodName: String
        get() = "Voice"
}
