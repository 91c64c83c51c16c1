/*
 * Callback invoked when an action completes, carrying no result.
 */
package app.obtazo.notify

interface ActionCallback {
    fun onComplete()
}
