/*
 * Converts between a Rect and a "left,top,right,bottom" string, and parsing returns an empty Rect
 * unless exactly four parts are given.
 */
package com.minonia.android.tagging.api.utils

import android.graphics.Rect

object RectUtils {
    fun parseCoordinates(coordinates: String): Rect {
        val coord = coordinates.split(",")
        // For example, "1,2,3,4" gives Rect(1,2,3,4) and "1,2,3" gives Rect(), but "1,a,3,4" makes
        // toInt throw.
        return if (coord.size == 4) {
            Rect(
                coord[0].toInt(),
                coord[1].toInt(),
                coord[2].toInt(),
                coord[3].toInt()
            )
        } else {
            Rect()
        }
    }

    fun toString(coordinates: Rect): String = "${coordinates.left},${coordinates.top},${coordinates.right},${coordinates.bottom}"
}
