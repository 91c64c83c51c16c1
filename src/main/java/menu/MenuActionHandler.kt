package menu

import android.app.Activity
import android.view.MenuItem

/**
 * Supplies the menu ids for an item and handles the selections made from them.
 */
interface MenuActionHandler {

    /**
     * Returns the menu ids to show.
     *
     * @return A list of menu ids that are associated to the item.
     */
    fun getMenuIds(isMultiSelectMode: Boolean, languageId: String?): List<Int>

    /**
     * This callback method is called when the current menu item is selected.
     *
     * @param activity Current Activity
     * @param menuItem Menu item
     */
    fun onMenuItemSelected(activity: Activity?, menuItem: MenuItem?)
}
