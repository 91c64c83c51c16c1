package com.minonia.android.snc;

import app.config4.ConfigManager;
import app.config4.FeatureManager;

import com.bridato.syncdrive.android.model.util.AuthenticationStorage;
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.bridato.syncdrive.android.model.util.PreferenceManager2;

import com.minonia.android.util.Logger;

import com.minonia.mobilecomponents.android.snc.manager.ConfigurationFacade;

import app.analytics.AnalyticsTracker;

import dagger.internal.Factory;

import javax.inject.Provider;

import concurrency.ContextPool;

/**
 * Creates a new EvdaRelRequest on each get(). Both the global and local SNC configurations are
 * resolved and passed in, so this depends on what SncAdapterFactory and SncHelperFactory supply.
 */
public final class EvdaRelRequestFactory implements Factory {
    private final Provider<Logger> loggerProvider;
    private final Provider<ConfigManager> configManagerProvider;
    private final Provider<FeatureManager> featureManagerProvider;
    private final Provider<GlobalSncConfiguration> globalSncConfigurationProvider;
    private final Provider<LocalSncConfiguration> localSncConfigurationProvider;
    private final Provider<ContextPool> contextPoolProvider;
    private final Provider<ConfigurationFacade> configurationFacadeProvider;
    private final Provider<DateAndUrlConverter> dateAndUrlConverterProvider;
    private final Provider<AuthenticationStorage> authenticationStorageProvider;
    private final Provider<AnalyticsTracker> analyticsTrackerProvider;
    private final Provider<PreferenceManager2> preferenceManagerProvider;

    public EvdaRelRequestFactory(Provider<Logger> provider, Provider<ConfigManager> provider2, Provider<FeatureManager> provider3, Provider<GlobalSncConfiguration> provider4, Provider<LocalSncConfiguration> provider5, Provider<ContextPool> provider6, Provider<ConfigurationFacade> provider7, Provider<DateAndUrlConverter> provider8, Provider<AuthenticationStorage> provider9, Provider<AnalyticsTracker> provider10, Provider<PreferenceManager2> provider11) {
        this.loggerProvider = provider;
        this.configManagerProvider = provider2;
        this.featureManagerProvider = provider3;
        this.globalSncConfigurationProvider = provider4;
        this.localSncConfigurationProvider = provider5;
        this.contextPoolProvider = provider6;
        this.configurationFacadeProvider = provider7;
        this.dateAndUrlConverterProvider = provider8;
        this.authenticationStorageProvider = provider9;
        this.analyticsTrackerProvider = provider10;
        this.preferenceManagerProvider = provider11;
    }

    /**
     * Ten dependencies are resolved eagerly here. The FeatureManager is passed as its Provider, so
     * EvdaRelRequest decides when, and how often, to fetch it. Changing it to a resolved value
     * would change that timing. The argument order must stay aligned with the EvdaRelRequest
     * constructor.
     */
    @Override
    public Object get() {
        // the feature manager is handed over as a provider, not resolved here
        return new EvdaRelRequest(this.loggerProvider.get(), this.configManagerProvider.get(), this.featureManagerProvider, this.globalSncConfigurationProvider.get(), this.localSncConfigurationProvider.get(), this.contextPoolProvider.get(), this.configurationFacadeProvider.get(), this.dateAndUrlConverterProvider.get(), this.authenticationStorageProvider.get(), this.analyticsTrackerProvider.get(), this.preferenceManagerProvider.get());
    }
}
