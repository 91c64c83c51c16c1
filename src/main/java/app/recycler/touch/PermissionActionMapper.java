/*
 * Maps a context menu item id to the permission action that the menu choice stands for, so callers
 * can look up permission by action rather than by raw view id.
 */
package app.recycler.touch;

import com.bridato.syncdrive.android.model.gui.description.dto.PermissionController;
import com.minonia.syncdrive.btcloud.R;

public final class PermissionActionMapper {

    /**
     * Tests the id against six context menu ids in order and returns the first match.
     */
    public static PermissionController.PermissionAction toPermissionAction(int menuId) {
        if (R.id.context_delete == menuId) {
            return PermissionController.PermissionAction.DELETE;
        } else if (R.id.context_info == menuId) {
            return PermissionController.PermissionAction.INFO;
        } else if (R.id.context_open == menuId) {
            return PermissionController.PermissionAction.OPEN;
        } else if (R.id.context_play == menuId) {
            return PermissionController.PermissionAction.PLAY;
        } else if (R.id.context_download == menuId) {
            return PermissionController.PermissionAction.DOWNLOAD;
        } else if (R.id.context_share == menuId) {
            return PermissionController.PermissionAction.SHARE;
        }
        // Any id not among the six, such as a newly added menu entry, ends here, so each new entry
        // needs its own branch to map to a real action.
        return PermissionController.PermissionAction.UNKNOWN;
    }
}
