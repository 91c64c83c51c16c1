/*
 * Dagger factory that builds a new TabFragmentFactory on each get() call. Context, Logger,
 * PreferenceStore, SettingsHolder, ConfigManager and FragmentFactory are resolved at that moment
 * and stay fixed for the life of the returned object. The FeatureManager provider itself is passed
 * through, and TabFragmentFactory calls get() on it for each feature check, so buildTabs reads
 * flags from whatever FeatureManager the provider returns at that time.
 */
package app.ui.nav;

import android.content.Context;

import app.config.PreferenceStore;
import app.config4.ConfigManager;
import app.config4.FeatureManager;
import app.lazy.SettingsHolder;
import com.minonia.android.util.Logger;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class TabFragmentFactoryProvider implements Factory {
    private final Provider<Context> contextProvider;
    private final Provider<Logger> loggerProvider;
    private final Provider<PreferenceStore> preferenceStoreProvider;
    private final Provider<SettingsHolder> settingsHolderProvider;
    private final Provider<ConfigManager> configManagerProvider;
    private final Provider<FeatureManager> featureManagerProvider;
    private final Provider<FragmentFactory> fragmentFactoryProvider;

    public TabFragmentFactoryProvider(Provider<Context> contextProvider, Provider<Logger> loggerProvider, Provider<PreferenceStore> preferenceStoreProvider, Provider<SettingsHolder> settingsHolderProvider, Provider<ConfigManager> configManagerProvider, Provider<FeatureManager> featureManagerProvider, Provider<FragmentFactory> fragmentFactoryProvider) {
        this.contextProvider = contextProvider;
        this.loggerProvider = loggerProvider;
        this.preferenceStoreProvider = preferenceStoreProvider;
        this.settingsHolderProvider = settingsHolderProvider;
        this.configManagerProvider = configManagerProvider;
        this.featureManagerProvider = featureManagerProvider;
        this.fragmentFactoryProvider = fragmentFactoryProvider;
    }

    @Override
    public Object get() {
        // The SettingsHolder resolved here must be non-null, since both fragment builders in
        // TabFragmentFactory call Objects.requireNonNull on it.
        return new TabFragmentFactory(this.contextProvider.get(), this.loggerProvider.get(), this.preferenceStoreProvider.get(), this.settingsHolderProvider.get(), this.configManagerProvider.get(), this.featureManagerProvider, this.fragmentFactoryProvider.get());
    }
}
