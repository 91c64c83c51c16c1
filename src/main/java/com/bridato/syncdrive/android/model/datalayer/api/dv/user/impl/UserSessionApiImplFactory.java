/*
 * Builds a new WlUserAccount on each get(), passing ten dependencies in the order of its
 * constructor. Nothing is cached between calls, so each call gives a separate account object built
 * from the same providers.
 */
package com.bridato.syncdrive.android.model.datalayer.api.dv.user.impl;

import app.analytics.AnalyticsTracker;
import app.auth6.AuthSession;
import app.config.PreferenceStore;
import app.config4.ConfigManager;
import app.config4.FeatureManager;
import concurrency.ContextPool;
import dagger.internal.Factory;
import javax.inject.Provider;
import app.request2.FileRequestBuilder;
import text.TextUtils2;

import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.ixvavio.interfaces.dv.IxvaVio;

/**
 * Dependency-injection factory that builds WlUserAccount; userInfo, ixvaVio, urlBuilder and
 * preferences go in as providers, the rest as values resolved here.
 */
public final class UserSessionApiImplFactory implements Factory {
    private final Provider<Logger> utils;
    private final Provider<TextUtils2> sessionProvider;
    private final Provider<PreferenceStore> settings;
    private final Provider<AuthSession> userInfo;
    private final Provider<IxvaVio> ixvaVio;
    private final Provider<FileRequestBuilder> urlBuilder;
    /**
     * Holds the app.config4 FeatureManager, a different type from the app.feature FeatureManager
     * used by DvUserApiImplFactory in this package; the import decides which one is meant.
     */
    private final Provider<FeatureManager> preferences;
    private final Provider<ConfigManager> settingsProvider;
    private final Provider<AnalyticsTracker> licenseHelper;
    private final Provider<ContextPool> timeProvider;

    /**
     * Only stores the providers; none is resolved when the factory is built.
     */
    public UserSessionApiImplFactory(Provider<Logger> utils,
                                     Provider<TextUtils2> sessionProvider,
                                     Provider<PreferenceStore> settings,
                                     Provider<AuthSession> userInfo,
                                     Provider<IxvaVio> ixvaVio,
                                     Provider<FileRequestBuilder> urlBuilder,
                                     Provider<FeatureManager> preferences,
                                     Provider<ConfigManager> settingsProvider,
                                     Provider<AnalyticsTracker> licenseHelper,
                                     Provider<ContextPool> timeProvider) {

        this.utils = utils;
        this.sessionProvider = sessionProvider;
        this.settings = settings;
        this.userInfo = userInfo;
        this.ixvaVio = ixvaVio;
        this.urlBuilder = urlBuilder;
        this.preferences = preferences;
        this.settingsProvider = settingsProvider;
        this.licenseHelper = licenseHelper;
        this.timeProvider = timeProvider;
    }

    @Override
    public Object get() {
        // Positions matter: settings, a PreferenceStore, is third and resolved, while preferences,
        // a FeatureManager provider, is seventh, and both must line up with WlUserAccount's
        // parameters.
        return new WlUserAccount(utils.get(), sessionProvider.get(), settings.get(), userInfo, ixvaVio,
                                 urlBuilder, preferences, settingsProvider.get(), licenseHelper.get(), timeProvider.get());
    }
}
