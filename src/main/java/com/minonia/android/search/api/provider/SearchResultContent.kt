/*
 * Open wrapper around the list of items a search returned.
 */
package com.minonia.android.search.api.provider

open class SearchResultContent<T>(val items: List<T>)
