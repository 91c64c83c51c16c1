/*
 * Callbacks a search screen raises for dialogs, empty state, keyboard, refresh and cancel.
 */
package rn

import kotlin.Function0 as ZeroArgFunction

interface SearchActionListener {
    fun showRemoveUnsupportedDialog()
    fun hideEmptyState()
    fun hideKeyboard()
    fun onRefresh()
    fun onCancel()
    fun showConfirmDialog(confirmAction: ZeroArgFunction<Unit>, cancelAction: ZeroArgFunction<Unit>)
}
