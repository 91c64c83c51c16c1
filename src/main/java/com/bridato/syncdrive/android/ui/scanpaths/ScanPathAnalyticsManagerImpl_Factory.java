/*
 * Creates a new ScanPathAnalyticsManagerImpl on every get call, passing its constructor one fresh
 * value from each of four providers in a fixed order. Only the providers are kept, so created
 * instances share nothing except what the providers return. Because Factory is used as a raw type,
 * get returns Object.
 */
package com.bridato.syncdrive.android.ui.scanpaths;

import javax.inject.Provider;

import app.analytics.AnalyticsTracker;
import app.config4.ConfigManager;
import app.backup.ScanPathsSettings;

import dagger.internal.Factory;

import concurrency.ContextPool;

public final class ScanPathAnalyticsManagerImpl_Factory implements Factory {

    private final Provider<AnalyticsTracker> analyticsRepositoryProvider;
    private final Provider<ScanPathsSettings> scanPathsSettingsProvider;
    private final Provider<ConfigManager> accountStatusProvider;
    private final Provider<ContextPool> scanPathsTrackerProvider;

    public ScanPathAnalyticsManagerImpl_Factory(final Provider<AnalyticsTracker> analyticsRepositoryProvider,
            final Provider<ScanPathsSettings> scanPathsSettingsProvider,
            final Provider<ConfigManager> accountStatusProvider,
            final Provider<ContextPool> scanPathsTrackerProvider) {
        this.analyticsRepositoryProvider = analyticsRepositoryProvider;
        this.scanPathsSettingsProvider = scanPathsSettingsProvider;
        this.accountStatusProvider = accountStatusProvider;
        this.scanPathsTrackerProvider = scanPathsTrackerProvider;
    }

    @Override
    public Object get() {
        // Arguments follow the constructor's parameter order: tracker, settings, ConfigManager,
        // then ContextPool.
        return new ScanPathAnalyticsManagerImpl(analyticsRepositoryProvider.get(),
                scanPathsSettingsProvider.get(),
                accountStatusProvider.get(),
                scanPathsTrackerProvider.get());
    }
}
