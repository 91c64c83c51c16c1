/*
 * Sets each WarningActivity collaborator into its package-private field, with one static method
 * per dependency. resourceStrings is used by setupDialog during onCreate, and
 * applicationStateManager on the exit paths, with no null checks, so both must be set first; only
 * appCloser is null-checked.
 */
package com.bridato.syncdrive.android.ui.gui.dialogs.factory;

import app.config4.ConfigManager;
import dagger.MembersInjector;
import app.logout.LogoutTaskFactory;
import app.offline.AuthStateController;

import com.bridato.syncdrive.android.model.util.PreferenceManager2;
import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter;

public final class WarningActivityMembersInjector {

    public static void injectApplicationStateManager(WarningActivity instance, ConfigManager applicationStateManager) {
        instance.applicationStateManager = applicationStateManager;
    }

    public static void injectAppCloser(WarningActivity instance, AuthStateController appCloser) {
        instance.appCloser = appCloser;
    }

    public static void injectTaskRunner(WarningActivity instance, LogoutTaskFactory taskRunner) {
        instance.taskRunner = taskRunner;
    }

    public static void injectAppStateChecker(WarningActivity instance, PreferenceManager2 appStateChecker) {
        instance.appStateChecker = appStateChecker;
    }

    public static void injectResourceStrings(WarningActivity instance, ApplicationLabelFormatter resourceStrings) {
        instance.resourceStrings = resourceStrings;
    }
}
