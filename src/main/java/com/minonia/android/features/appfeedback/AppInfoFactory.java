/*
 * Dagger-style factory that builds a new AppInfo on each get() call by resolving all four
 * providers at that moment.
 */
package com.minonia.android.features.appfeedback;

import app.config4.ConfigManager;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class AppInfoFactory implements Factory {
    private final Provider<ConfigManager> appStateProvider;

    /**
     * Plain String provider, so the graph must bind a String under this key for the app id.
     */
    private final Provider<String> appIdProvider;

    private final Provider<InstallationIdProvider> installationProvider;

    private final Provider<app.appinfo.AppInfo> appInfoProvider;


    public AppInfoFactory(Provider<ConfigManager> appStateProvider, Provider<String> appIdProvider, Provider<InstallationIdProvider>
                                  installationProvider, Provider<app.appinfo.AppInfo> appInfoProvider) {
        this.appStateProvider = appStateProvider;
        this.appIdProvider = appIdProvider;
        this.installationProvider = installationProvider;
        this.appInfoProvider = appInfoProvider;
    }

    @Override
    public Object get() {
        // The installation provider is resolved here, and the id lookup it serves runs inside the
        // AppInfo constructor, so this call can do file I/O.
        return new AppInfo(appStateProvider.get(), appIdProvider.get(),
                installationProvider.get(), appInfoProvider.get());
    }
}
