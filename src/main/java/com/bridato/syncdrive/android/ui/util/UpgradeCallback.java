/*
 * Declares a single no-argument callback, onUpgradeAction, for upgrade-related actions.
 */
package com.bridato.syncdrive.android.ui.util;

public interface UpgradeCallback {
    void onUpgradeAction();
}
