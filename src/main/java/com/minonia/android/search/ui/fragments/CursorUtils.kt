package com.minonia.android.search.ui.fragments

import android.graphics.ColorMatrix

/**
 * Colour matrices for the editor's adjustments; each amount is relative to the original, 0 leaving
 * the image unchanged (-1 removes the colour, the contrast or the light).
 */
object CursorUtils {

    fun saturationMatrix(saturation: Float): ColorMatrix =
        ColorMatrix().apply { setSaturation(1f + saturation) }

    /** Scales the channels around mid-grey. */
    fun contrastMatrix(contrast: Float): ColorMatrix {
        val scale = 1f + contrast
        val translate = (1f - scale) * 127.5f
        return ColorMatrix(
            floatArrayOf(
                scale, 0f, 0f, 0f, translate,
                0f, scale, 0f, 0f, translate,
                0f, 0f, scale, 0f, translate,
                0f, 0f, 0f, 1f, 0f
            )
        )
    }

    /** Shifts the channels by the amount of full range. */
    fun brightnessMatrix(brightness: Float): ColorMatrix {
        val translate = brightness * 255f
        return ColorMatrix(
            floatArrayOf(
                1f, 0f, 0f, 0f, translate,
                0f, 1f, 0f, 0f, translate,
                0f, 0f, 1f, 0f, translate,
                0f, 0f, 0f, 1f, 0f
            )
        )
    }
}
