/*
 * Adapts a MenuBuilder for a bottom navigation bar. It caps the menu at five items, marks each
 * added item exclusive-checkable and rejects any submenu.
 */
package bottomnav;

import android.content.Context;
import android.view.MenuItem;
import android.view.SubMenu;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;

public final class BottomNavigationMenu extends MenuBuilder {
    public BottomNavigationMenu(Context context) {
        super(context);
    }

    @Override
    protected MenuItem addInternal(
            int group, int id, int categoryOrder, CharSequence title) {
        // Counts the menu as it will be after this insertion. With five items already present, the
        // sixth add gives 6 > 5 and throws before the menu changes.
        int addedItemCount = this.size() + 1;
        if (addedItemCount > 5)
            throw new IllegalArgumentException("Maximum number of items supported by BottomNavigationView is " + 5 + ". Limit can be checked with BottomNavigationView#getMaxItemCount()");

        // stopDispatchingItemsChanged() and startDispatchingItemsChanged() bracket the insertion; the item is added and marked exclusive-checkable between
        // them.
        this.stopDispatchingItemsChanged();
        MenuItem item = super.addInternal(group, id, categoryOrder, title);
        ((MenuItemImpl) item).setExclusiveCheckable(true);

        this.startDispatchingItemsChanged();
        return item;
    }

    @Override
    public SubMenu addSubMenu(int group, int id, int categoryOrder, CharSequence title) {
        throw new UnsupportedOperationException("BottomNavigationView does not support submenus");
    }
}
