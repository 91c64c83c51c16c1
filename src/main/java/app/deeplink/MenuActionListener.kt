/*
 * Callbacks to set a menu item's enabled state and label and to show a confirmation.
 */
package app.deeplink

import android.content.Context
import android.view.MenuItem

interface MenuActionListener {
    fun updateMenuItem(item: MenuItem, enabled: Boolean, label: String)
    fun showConfirmation(context: Context, message: String, showGoToFolderBtn: Boolean)
}
