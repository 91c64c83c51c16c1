/*
 * Marks a search started by a deeplink, with a constant name.
 */
package com.minonia.android.search.api.provider.methods.impl

import com.minonia.android.search.api.provider.methods.SearchMethod

class DeeplinkSearchMethod : SearchMethod {
    override val methodName: String
        get() = "deeplink"
}
