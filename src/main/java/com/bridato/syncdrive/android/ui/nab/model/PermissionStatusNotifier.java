/*
 * Accepts a listener for permission status.
 */
package com.bridato.syncdrive.android.ui.nab.model;

import app.permission3.PermissionStatusListener;

public interface PermissionStatusNotifier {
    void registerPermissionStatusListener(PermissionStatusListener statusListener);
}
