/*
 * Fills the four dependency fields of a ConnectionsCardView. injectMembers asks each stored
 * provider for an instance and hands it to a matching static setter, which writes it straight into
 * a field of the view. The setters are public, so the same assignment can be made without an
 * injector instance. The field written does not follow the setter's name: the ConfigManager lands
 * in featureToggles, the SettingsHolder in analyticsHelper and the Placeholder in navigator.
 */
package com.minonia.android.features.homescreen.widget;

import app.config4.ConfigManager;
import app.di.placeholder.Placeholder;
import app.sync4.SyncConfigurationPreferences;
import app.lazy.SettingsHolder;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class ConnectionsCardViewMembersInjector implements MembersInjector<ConnectionsCardView> {
    private final Provider<ConfigManager> applicationStateManagerProvider;
    private final Provider<SettingsHolder> connectionsRepositoryProvider;
    private final Provider<Placeholder> imageLoaderProvider;
    private final Provider<SyncConfigurationPreferences> syncSettingsProvider;

    public ConnectionsCardViewMembersInjector(Provider<ConfigManager> applicationStateManagerProvider, Provider<SettingsHolder> connectionsRepositoryProvider, Provider<Placeholder> imageLoaderProvider, Provider<SyncConfigurationPreferences> syncSettingsProvider) {
        this.applicationStateManagerProvider = applicationStateManagerProvider;
        this.connectionsRepositoryProvider = connectionsRepositoryProvider;
        this.imageLoaderProvider = imageLoaderProvider;
        this.syncSettingsProvider = syncSettingsProvider;
    }

    @Override
    public void injectMembers(ConnectionsCardView instance) {
        // Providers are queried on every call, so two injected views share instances or get
        // separate ones depending on how each type is bound, not on this class.
        injectApplicationStateManager(instance, applicationStateManagerProvider.get());
        injectConnectionsRepository(instance, connectionsRepositoryProvider.get());
        injectImageLoader(instance, imageLoaderProvider.get());
        injectSyncSettings(instance, syncSettingsProvider.get());
    }

    public static void injectApplicationStateManager(ConnectionsCardView connectionsCardView, ConfigManager configManager) {
        connectionsCardView.featureToggles = configManager;
    }

    public static void injectConnectionsRepository(ConnectionsCardView connectionsCardView, SettingsHolder settingsHolder) {
        connectionsCardView.analyticsHelper = settingsHolder;
    }

    public static void injectImageLoader(ConnectionsCardView connectionsCardView, Placeholder placeholder) {
        connectionsCardView.navigator = placeholder;
    }

    public static void injectSyncSettings(ConnectionsCardView connectionsCardView, SyncConfigurationPreferences syncConfigurationPreferences) {
        // This is the only setter here that writes a field named after the value it receives.
        connectionsCardView.syncSettings = syncConfigurationPreferences;
    }
}
