/*
 * Receives one call per confirmed single tap from TapGestureListener.
 */
package app.slideshow.ui

internal interface TapListener {
    fun onTap()
}
