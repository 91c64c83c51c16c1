package com.bridato.syncdrive.android.ui.nab.model;

import permission.PermissionStatusListener;

/**
 * Lets a caller subscribe to permission status updates.
 */
public interface PermissionStatusNotifier {
    void registerPermissionStatusListener(PermissionStatusListener statusListener);
}
