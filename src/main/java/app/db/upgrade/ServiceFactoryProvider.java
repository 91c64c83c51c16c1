/*
 * A dagger Factory whose get resolves a Logger and a ConfigManager and returns a new
 * TimelineDatabaseUpgrader built from them.
 */
package app.db.upgrade;

import com.minonia.android.util.Logger;

import dagger.internal.Factory;

import app.config4.ConfigManager;

import javax.inject.Provider;

public final class ServiceFactoryProvider implements Factory {
    private final Provider<Logger> utilProvider;
    /**
     * Despite its name, this field supplies the ConfigManager.
     */
    private final Provider<ConfigManager> analyticsProvider;

    public ServiceFactoryProvider(final Provider<Logger> util, final Provider<ConfigManager> api) {
        utilProvider = util;
        analyticsProvider = api;
    }

    @Override
    public Object get() {
        final var log = utilProvider.get();
        final var apiConfigManager = analyticsProvider.get();
        return new TimelineDatabaseUpgrader(log, apiConfigManager);
    }
}
