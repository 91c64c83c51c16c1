/*
 * Precondition helpers that throw with errorMessage.toString(), so a null message becomes the text
 * "null", plus a TreeMap floor lookup.
 */
package com.minonia.android.search.ui.fragments

import android.text.TextUtils
import java.util.TreeMap

fun checkArgument(expression: Boolean, errorMessage: Any?) {
    if (!expression) {
        throw IllegalArgumentException(errorMessage.toString())
    }
}

fun <T> checkNotNull(reference: T?, errorMessage: Any?): T {
    if (reference == null) {
        throw NullPointerException(errorMessage.toString())
    }
    return reference
}

/**
 * Null throws NullPointerException and an empty string throws IllegalArgumentException, both with
 * the same message.
 */
fun checkNotEmpty(string: String?, errorMessage: Any?): String? {
    checkNotNull(string, errorMessage)
    checkArgument(!TextUtils.isEmpty(string), errorMessage)
    return string
}

/**
 * Example: with keys 10 and 20, key 15 gives the value at 10, while key 5 gives null.
 */
fun <KEY, VALUE> TreeMap<KEY, VALUE>.floorValue(key: KEY): VALUE? = floorEntry(key)?.value
