/*
 * Menu handler that contributes no menu IDs and ignores every selected item.
 */
package app.features

import android.app.Activity
import android.view.MenuItem

class MenuActionHandler : menu.MenuActionHandler {
    override fun getMenuIds(enabled: Boolean, queryType: String?): List<Int> {
        return emptyList()
    }
    override fun onMenuItemSelected(activity: Activity?, item: MenuItem?) {

    }
}
