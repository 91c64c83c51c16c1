/*
 * Pairs a provider with an integer error code as an outcome.
 */
package com.minonia.android.search.api.provider

open class SearchErrorCodeResult(
        val provider : SearchProvider,
        val errorCode : Int
) {
}
