/*
 * Hides the soft keyboard for the window that holds the given view, using that view's window
 * token.
 */
package app.ui.keyboard

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Helper to hide the input method
 */
class KeyboardHelper(private val context: Context) {

    fun hideKeyboard(
        previousView: View?,
        hide: Int,
    ) {
        if (previousView != null) {
            val token = previousView.windowToken
            // Does nothing silently when the view is null or is not attached to a window.
            if (token != null) {
                val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                // hide is passed on as the flags argument.
                inputMethodManager?.hideSoftInputFromWindow(token, hide)
            }
        }
    }
}
