package com.bridato.syncdrive.android.ui.permission.activities;

import app.config.PreferenceStore;
import app.permission.PermissionManager;

import com.bridato.syncdrive.android.ui.nab.util.ActivityLauncher;
import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter;

/**
 * Sets PermissionActivity's package-private @Inject fields for the application component; onCreate
 * reads all three.
 */
public final class PermissionActivity_MembersInjector {

    public static void injectPermissionManager(PermissionActivity instance, PermissionManager permissionManager) {
        instance.permissionManager = permissionManager;
    }

    public static void injectActivityLauncher(PermissionActivity instance, ActivityLauncher activityLauncher) {
        instance.activityLauncher = activityLauncher;
    }

    public static void injectPlaceholderHelper(PermissionActivity instance, ApplicationLabelFormatter placeholderHelper) {
        instance.placeholderHelper = placeholderHelper;
    }

    public static void injectPreferenceStore(PermissionActivity instance, PreferenceStore preferenceStore) {
        instance.preferenceStore = preferenceStore;
    }
}
