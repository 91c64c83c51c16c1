package bottomnav;

import android.content.Context;
import android.view.MenuItem;
import android.view.SubMenu;

import androidx.appcompat.view.menu.f_2;
import androidx.appcompat.view.menu.h_2;

/**
 * Menu for a bottom navigation bar: at most five items and no submenus.
 */
public final class BottomNavigationMenu extends f_2 {
    public BottomNavigationMenu(Context context) {
        super(context);
    }

    @Override
    protected MenuItem a(
            int group, int id, int categoryOrder, CharSequence title) {
        // Counts the item about to be added, so the sixth call throws before anything changes.
        int addedItemCount = this.size() + 1;
        if (addedItemCount > 5)
            throw new IllegalArgumentException("Maximum number of items supported by BottomNavigationView is " + 5 + ". Limit can be checked with BottomNavigationView#getMaxItemCount()");

        // R() and Q() bracket the insertion; the item is added and marked with r(true) between
        // them.
        this.R();
        MenuItem item = super.a(group, id, categoryOrder, title);
        ((h_2) item).r(true);

        this.Q();
        return item;
    }

    @Override
    public SubMenu addSubMenu(int group, int id, int categoryOrder, CharSequence title) {
        // Always throws; this menu holds only flat items.
        throw new UnsupportedOperationException("BottomNavigationView does not support submenus");
    }
}
