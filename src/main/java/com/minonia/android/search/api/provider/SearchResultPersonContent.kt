/*
 * Result content that also carries an optional default face file.
 */
package com.minonia.android.search.api.provider

class SearchResultPersonContent<T>(val defaultFace: SearchFile?, items: List<T>) : SearchResultContent<T>(items)
