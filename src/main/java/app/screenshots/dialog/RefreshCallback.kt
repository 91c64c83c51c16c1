/*
 * Declares a single no-argument refresh hook for implementers.
 */
package app.screenshots.dialog

interface RefreshCallback {

    fun refresh()
}
