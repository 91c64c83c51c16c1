/*
 * Adds or retitles the info, delete and optional open entries of an Android context menu, and
 * keeps every added entry in the overflow rather than the action bar.
 */
package app.dialog;

import android.view.Menu;
import android.view.MenuItem;

import app.description.MimeTypeHelper;

import com.minonia.syncdrive.btcloud.R;

public class ContextMenuHelper {

    public ContextMenuHelper(MimeTypeHelper mimeTypeHelper) {
    }

    public void addMenuItems(Menu menu, int textResourceId, int deleteResourceId, int openResourceId) {
        // A value of -1 means no open entry. When the entry is present it uses order 0, so it sits
        // ahead of info (3) and delete (120).
        if (openResourceId != -1) {
            menu.add(0, R.id.context_open, 0, openResourceId).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        }
        menu.add(0, R.id.context_info, 3, textResourceId).setIcon(R.drawable.asset_action_info).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        menu.add(0, R.id.context_delete, 120, deleteResourceId).setIcon(R.drawable.asset_action_delete).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
    }

    public void updateMenuItems(Menu menu, boolean visible, int textResourceId, int deleteResourceId) {
        // When visible is true, both entries are added through menu.add. Otherwise the existing
        // entries are looked up by id and only get their icon and title reset, and an entry that
        // is absent is skipped.
        if (visible) {
            menu.add(0, R.id.context_info, 3, textResourceId).setIcon(R.drawable.asset_action_info).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
            menu.add(0, R.id.context_delete, 120, deleteResourceId).setIcon(R.drawable.asset_action_delete).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        } else {
            MenuItem item = menu.findItem(R.id.context_info);
            if (item != null) {
                item.setIcon(R.drawable.asset_action_info);
                item.setTitle(textResourceId);
            }
            item = menu.findItem(R.id.context_delete);
            if (item != null) {
                item.setIcon(R.drawable.asset_action_delete);
                item.setTitle(deleteResourceId);
            }
        }
    }
}
