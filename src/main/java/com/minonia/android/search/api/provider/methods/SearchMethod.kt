/*
 * Defines one read-only name that each search method type must supply.
 */
package com.minonia.android.search.api.provider.methods

interface SearchMethod {
    val methodName : String
}
