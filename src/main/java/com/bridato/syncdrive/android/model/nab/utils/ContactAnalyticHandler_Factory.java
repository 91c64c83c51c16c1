/*
 * Dagger factory for ContactAnalyticHandler. It holds one provider per constructor argument. get()
 * asks every provider for a value on each call and passes the values to newInstance, so each call
 * builds a new handler. create() wraps the four providers in a factory, and newInstance() builds a
 * handler directly from values that are already resolved.
 */
package com.bridato.syncdrive.android.model.nab.utils;

import android.content.Context;

import app.account4.AndroidAccountHelper;
import app.analytics.AnalyticsTracker;

import com.minonia.android.util.Logger;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ContactAnalyticHandler_Factory implements Factory<ContactAnalyticHandler> {
    private final Provider<Context> contextProvider;

    private final Provider<AnalyticsTracker> analyticsProvider;

    private final Provider<AndroidAccountHelper> androidAccountHelperProvider;

    private final Provider<Logger> logProvider;

    public ContactAnalyticHandler_Factory(Provider<Context> contextProvider,
            Provider<AnalyticsTracker> analyticsProvider,
            Provider<AndroidAccountHelper> androidAccountHelperProvider,
            Provider<Logger> logProvider) {
        this.contextProvider = contextProvider;
        this.analyticsProvider = analyticsProvider;
        this.androidAccountHelperProvider = androidAccountHelperProvider;
        this.logProvider = logProvider;
    }

    @Override
    public ContactAnalyticHandler get() {
        // Providers are asked in constructor parameter order: context, analytics tracker, account
        // helper, then logger.
        return newInstance(contextProvider.get(), analyticsProvider.get(),
                androidAccountHelperProvider.get(), logProvider.get());
    }

    public static ContactAnalyticHandler_Factory create(Provider<Context> contextProvider,
            Provider<AnalyticsTracker> analyticsProvider,
            Provider<AndroidAccountHelper> androidAccountHelperProvider,
            Provider<Logger> logProvider) {
        return new ContactAnalyticHandler_Factory(contextProvider, analyticsProvider,
                androidAccountHelperProvider, logProvider);
    }

    /**
     * Builds a handler from ready values without going through any provider.
     */
    public static ContactAnalyticHandler newInstance(Context context,
            AnalyticsTracker analytics, AndroidAccountHelper androidAccountHelper,
            Logger log) {
        return new ContactAnalyticHandler(context, analytics, androidAccountHelper, log);
    }
}
