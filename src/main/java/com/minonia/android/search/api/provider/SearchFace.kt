/*
 * Search file that may also carry a face rectangle, or null.
 */
package com.minonia.android.search.api.provider

import android.graphics.Rect

interface SearchFace : SearchFile {
    fun getCoordinates(): Rect?
}
