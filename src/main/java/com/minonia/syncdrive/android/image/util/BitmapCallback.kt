package com.minonia.syncdrive.android.image.util

import android.graphics.Bitmap

/**
 * Callback that receives a requested [Bitmap].
 */
interface BitmapCallback {
    /**
     * Receives the loaded [bitmap], or the [exception] raised when it could not be loaded.
     */
    fun onResult(bitmap : Bitmap?, exception : Exception?)
}
