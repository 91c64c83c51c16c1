/*
 * Decides whether an action on a description item is allowed, answering PERMITTED, NOT_PERMITTED
 * or NOT_TRANSCODED. getItemPermission runs its checks in a fixed order. A null item and DELETE or
 * INFO pass at once. OPEN and PLAY fail when a movie, picture or song has no link found. After
 * that, virus, block-pending and, for SHARE, pending states refuse. Error popups are raised only
 * when the construction-time context was an Activity, by casting that context to ErrorCallback.
 */
package com.bridato.syncdrive.android.model.gui.description.dto;

import android.app.Activity;
import android.content.Context;

import app.backup.tracking.ErrorCallback;
import com.minonia.android.util.Logger;

public class PermissionController {

    public enum PermissionAction {
        UNKNOWN,
        DELETE,
        INFO,
        OPEN,
        PLAY,
        DOWNLOAD,
        SHARE
    }

    ;


    public enum PermissionType {
        NOT_PERMITTED,
        NOT_TRANSCODED,
        PERMITTED
    }

    ;

    protected Context context;

    /**
     * Set once in the constructor.
     */
    protected boolean isNotActivity = true;

    private final Logger logger;

    public PermissionController(Context context, Logger logger) {
        this.context = context;
        this.logger = logger;
        // When the context is an Activity it must also implement ErrorCallback, because the error
        // paths cast it.
        isNotActivity = !(context instanceof Activity);
    }

    private boolean isTranscodedItemUnavailable(DescriptionItem item, Class<?> dItem,
                                                boolean isRequestErrorPopup) {
        // Matches the exact runtime class, so subclasses of the given type do not match. The item
        // counts as unavailable when its link is not found; for example, a MovieDescriptionItem
        // whose getLinkFound is false returns true here.
        if (item.getClass().equals(dItem)) {
            boolean isMatched = item.getClass().equals(dItem);
            boolean isTransCodedAvailable = true;
            if(isMatched){
                logger.debug("PermissionController", "match, isTranscodedItemAvailable item= %s, linkFound: %b", item.getFileName(), item.getLinkFound());
                isTransCodedAvailable = item.getLinkFound();
            } else {
                logger.debug("PermissionController", "isTranscodedItemAvailable: NOT match, returning true");
            }
            if (!isTransCodedAvailable) {
                if (isRequestErrorPopup) {
                    ((ErrorCallback) context).onError("err_file_not_found_transcoded_processing");
                }
                return true;
            }
        }
        return false;
    }

    public PermissionType getOpenPermission(DescriptionItem item) {
        return getItemPermission(PermissionAction.OPEN, item);
    }

    public PermissionType getItemPermission(PermissionAction action, DescriptionItem item) {
        boolean isRequestErrorPopup = !isNotActivity;
        // These early returns skip logging and every later check.
        if (item == null) {
            return PermissionType.PERMITTED;
        } else if (PermissionAction.DELETE == action || PermissionAction.INFO == action) {
            return PermissionType.PERMITTED;
        } else {
            logger.debug("PermissionController", "getItemPermissions(action= %s, item= %s)", action, item);
            if ((PermissionAction.OPEN == action) || (PermissionAction.PLAY == action)) {
                // At most one of these calls can match, since each compares the exact class.
                if (isTranscodedItemUnavailable(item, MovieDescriptionItem.class, isRequestErrorPopup)
                        || isTranscodedItemUnavailable(item, PictureDescriptionItem.class, isRequestErrorPopup)
                        || isTranscodedItemUnavailable(item, SongDescriptionItem.class, isRequestErrorPopup)) {
                    return PermissionType.NOT_TRANSCODED;
                }
            }

            // Logs the content permission details; the item's content permission must be non-null
            // here.
            item.getContentPermission().describe(logger);

            if (item.getVirus()) {
                if (isRequestErrorPopup) {
                    ((ErrorCallback) context).onError("err_permissions_virus");
                }
                return PermissionType.NOT_PERMITTED;
            }

            if (item.getBlockPending()) {
                if (isRequestErrorPopup) {
                    ((ErrorCallback) context).onError("err_permissions_pending");
                }
                return PermissionType.NOT_PERMITTED;
            }

            // The pending check applies to SHARE only when popups are enabled, so with a
            // non-Activity context a pending item is still permitted to share.
            if (PermissionAction.SHARE == action && isRequestErrorPopup) {
                if (item.getPending()) {
                    ((ErrorCallback) context).onError("err_permissions_pending");
                    return PermissionType.NOT_PERMITTED;
                }
            }
            return PermissionType.PERMITTED;
        }

    }

    public void clearContext() {
        // Drops the stored context reference.
        context = null;
    }

}
