/*
 * Sets each WarningButtonsActivity collaborator into its package-private field, with one static
 * method per dependency; inherited fields are set through WarningActivityMembersInjector.
 * uiBlocker and jsonStore are used in every onCreate without null checks, so they must be set
 * before it runs. analyticsTracker is needed on each recognised button click, and preferences on
 * every onDestroy.
 */
package com.bridato.syncdrive.android.ui.gui.dialogs.factory;

import app.analytics.AnalyticsTracker;
import dagger.MembersInjector;
import app.config.PreferenceStore;
import app.factory.resources.PromoCardTitleProvider;

import com.bridato.syncdrive.android.model.nab.utils.JsonStore;
import com.bridato.syncdrive.android.model.util.StorageUpgradeNotificationUtil;
import com.bridato.syncdrive.android.ui.nab.util.ActivityLauncher;

public final class WarningButtonsActivityMembersInjector {

    public static void injectAnalyticsTracker(WarningButtonsActivity instance, AnalyticsTracker analyticsTracker) {
        instance.analyticsTracker = analyticsTracker;
    }

    public static void injectJsonStore(WarningButtonsActivity instance, JsonStore jsonStore) {
        instance.jsonStore = jsonStore;
    }

    public static void injectActivityLauncher(WarningButtonsActivity instance, ActivityLauncher activityLauncher) {
        instance.activityLauncher = activityLauncher;
    }

    public static void injectPreferences(WarningButtonsActivity instance, PreferenceStore preferences) {
        instance.preferences = preferences;
    }

    public static void injectUpgradeButtonProvider(WarningButtonsActivity instance, PromoCardTitleProvider upgradeButtonProvider) {
        instance.upgradeButtonProvider = upgradeButtonProvider;
    }

    public static void injectUiBlocker(WarningButtonsActivity instance, StorageUpgradeNotificationUtil uiBlocker) {
        instance.uiBlocker = uiBlocker;
    }
}
