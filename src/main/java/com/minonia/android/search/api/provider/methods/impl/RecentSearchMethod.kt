/*
 * Records a pick from recent searches; as a data class, equality and hashing compare only the
 * position.
 */
package com.minonia.android.search.api.provider.methods.impl

import com.minonia.android.search.api.provider.methods.SearchMethod

data class RecentSearchMethod(val itemSelectedPosition:Int)  : SearchMethod {
    override val methodName: String
        get() = "Recent search"
}
