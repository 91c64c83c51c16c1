package com.bridato.syncdrive.android.ui.scanpaths;

import app.analytics.AnalyticsTracker;
import app.config4.ConfigManager;
import app.backup.ScanPathsSettings;

import dagger.internal.Factory;

import concurrency.ContextPool;

public final class ScanPathAnalyticsManagerImpl_Factory implements d_2 {

    private final e10.a_2<AnalyticsTracker> analyticsRepositoryProvider;
    private final e10.a_2<ScanPathsSettings> scanPathsSettingsProvider;
    private final e10.a_2<ConfigManager> accountStatusProvider;
    private final e10.a_2<ContextPool> scanPathsTrackerProvider;

    public ScanPathAnalyticsManagerImpl_Factory(final e10.a_2<AnalyticsTracker> analyticsRepositoryProvider,
            final e10.a_2<ScanPathsSettings> scanPathsSettingsProvider,
            final e10.a_2<ConfigManager> accountStatusProvider,
            final e10.a_2<ContextPool> scanPathsTrackerProvider) {
        this.analyticsRepositoryProvider = analyticsRepositoryProvider;
        this.scanPathsSettingsProvider = scanPathsSettingsProvider;
        this.accountStatusProvider = accountStatusProvider;
        this.scanPathsTrackerProvider = scanPathsTrackerProvider;
    }

    @Override
    public Object get() {
        return new ScanPathAnalyticsManagerImpl(analyticsRepositoryProvider.get(),
                scanPathsSettingsProvider.get(),
                accountStatusProvider.get(),
                scanPathsTrackerProvider.get());
    }
}
