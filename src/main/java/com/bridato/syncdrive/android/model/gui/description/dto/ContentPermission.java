/*
 * Serializable pair of a sharing permission and a detail reason, both starting at NONE. The string
 * setters parse enum names, and the boolean queries test one or both values.
 */
package com.bridato.syncdrive.android.model.gui.description.dto;

import com.minonia.android.util.Logger;

import java.io.Serializable;

public class ContentPermission implements Serializable {

    private static final long serialVersionUID = 1L;

    public enum Permission {
        NONE,
        SHARE,
        VIEW,
        BLOCK
    }

    public enum Detail {
        NONE,
        PENDING,
        COPYRIGHT,
        VIRUS
    }

    private Permission mPermission = Permission.NONE;

    private Detail mDetail = Detail.NONE;

    public ContentPermission() {
        // Do nothing
    }

    public ContentPermission(Permission permission, Detail detail) {
        mPermission = permission;
        mDetail = detail;
    }

    public void describe(Logger log) {
        log.debug("ContentPermission", "describe(): permission = %s, detail = %s",
                mPermission, mDetail);
    }

    /**
     * True only for BLOCK together with PENDING; BLOCK with any other detail does not count.
     */
    public boolean isBlockPending() {
        return (Permission.BLOCK == mPermission) && (Detail.PENDING == mDetail);
    }

    /**
     * Both values must still be NONE, as they are after the no-argument constructor.
     */
    public boolean isDefault() {
        return (Detail.NONE == mDetail) && (Permission.NONE == mPermission);
    }

    public boolean isPending() {
        return Detail.PENDING == mDetail;
    }

    public boolean isShareForbidden() {
        return Permission.BLOCK == mPermission;
    }

    public boolean isUnknown() {
        return Permission.NONE == mPermission;
    }

    public boolean isVirus() {
        return Detail.VIRUS == mDetail;
    }

    /**
     * valueOf needs the exact, case-sensitive name. "PENDING" sets the detail, while "pending" or
     * an unknown name throws, is caught and keeps the previous value; null is skipped.
     */
    public void setDetail(String detail) {
        if (detail != null) {
            try {
                mDetail = Detail.valueOf(detail);
            } catch (Exception e) {
                // do nothing, detail remains unchanged
            }
        }
    }

    /**
     * Parses the same way as setDetail.
     */
    public void setPermission(String permission) {
        if (permission != null) {
            try {
                mPermission = Permission.valueOf(permission);
            } catch (Exception e) {
                // do nothing, permission remains unchanged
            }
        }
    }
}
