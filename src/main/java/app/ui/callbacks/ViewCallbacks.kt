/*
 * Confirm and dismiss callbacks a view invokes for the user's two responses.
 */
package app.ui.callbacks

interface ViewCallbacks {
    fun onConfirm()
    fun onDismiss()
}
