package com.minonia.android.features.homescreen.widget;

import app.config4.ConfigManager;
import app.di.placeholder.Placeholder;
import app.sync4.SyncConfigurationPreferences;
import app.lazy.SettingsHolder;
import dagger.MembersInjector;

/**
 * Members injector for ConnectionsCardView. Each static method writes one field directly, so the
 * target field names differ from the method names; the field is what gets set, not what the name
 * suggests.
 */
public final class ConnectionsCardViewMembersInjector implements MembersInjector<ConnectionsCardView> {
    /**
     * Stores the ConfigManager in the featureToggles field.
     */
    public static void injectApplicationStateManager(ConnectionsCardView connectionsCardView, ConfigManager configManager) {
        connectionsCardView.featureToggles = configManager;
    }

    /**
     * Stores the SettingsHolder in the analyticsHelper field.
     */
    public static void injectConnectionsRepository(ConnectionsCardView connectionsCardView, SettingsHolder settingsHolder) {
        connectionsCardView.analyticsHelper = settingsHolder;
    }

    /**
     * Stores the Placeholder in the navigator field.
     */
    public static void injectImageLoader(ConnectionsCardView connectionsCardView, Placeholder placeholder) {
        connectionsCardView.navigator = placeholder;
    }

    public static void injectSyncSettings(ConnectionsCardView connectionsCardView, SyncConfigurationPreferences syncConfigurationPreferences) {
        connectionsCardView.syncSettings = syncConfigurationPreferences;
    }
}
