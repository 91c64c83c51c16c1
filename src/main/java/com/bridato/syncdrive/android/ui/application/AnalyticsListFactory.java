/*
 * Builds, on each get(), one of two analytics objects picked by providerId: id 0 returns a list of
 * analytics sinks, and any other id returns a new DiagnosticsReporter. The three providers change
 * role with the id, so settingsProvider must yield a FeatureManager for id 0 but a Logger for
 * every other id.
 */
package com.bridato.syncdrive.android.ui.application;

import android.content.Context;

import com.minonia.android.util.Logger;

import dagger.internal.Factory;
import diagnostics.DiagnosticsReporter;
import app.config4.FeatureManager;
import app.config.PreferenceStore;
import app.analytics2.LocalyticsService;
import analytics.AnalyticsEventTagger;

import java.util.ArrayList;
import java.util.Objects;

import javax.inject.Provider;

public final class AnalyticsListFactory implements Factory {

    // Selects which binding this merged factory provides.
    public final int providerId;
    private final ApplicationModule module;
    private final Provider settingsProvider;
    private final Provider contextProvider;
    private final Provider analyticsProvider;

    /**
     * Both branches store the same references. No provider is called here, so nothing is built
     * until get() runs.
     */
    public AnalyticsListFactory(ApplicationModule module, Provider settingsProvider, Provider contextProvider, Provider analyticsProvider, int providerId) {
        this.providerId = providerId;
        if (this.providerId != 1) {
            this.module = module;
            this.settingsProvider = settingsProvider;
            this.contextProvider = contextProvider;
            this.analyticsProvider = analyticsProvider;
            return;
        }
        this.module = module;
        this.settingsProvider = settingsProvider;
        this.contextProvider = contextProvider;
        this.analyticsProvider = analyticsProvider;
    }

    @Override
    public Object get() {
        if (this.providerId != 0) {
            ApplicationModule module = this.module;
            // On this branch the three providers must yield a Logger, a Context and a
            // PreferenceStore, in that order, or the casts throw ClassCastException. All three are
            // asked before the module check runs.
            Logger logger = ((Logger) this.settingsProvider.get());
            Context context = ((Context) this.contextProvider.get());
            PreferenceStore preferenceStore = ((PreferenceStore) this.analyticsProvider.get());
            Objects.requireNonNull(module);
            return new DiagnosticsReporter(logger, context, preferenceStore);
        }
        ApplicationModule module = this.module;
        Object localyticsService = ((LocalyticsService) this.contextProvider.get());
        Objects.requireNonNull(module);
        ArrayList arrayList = new ArrayList();
        arrayList.add(localyticsService);
        // The flag is read on every call. When it is off the list holds only the service (size 1),
        // and when it is on it holds the service and then the tagger (size 2). The tagger provider
        // is asked only when the flag is on.
        if (((FeatureManager) this.settingsProvider.get()).isFeatureEnabled("SIPAnalyticsEnabled")) {
            arrayList.add((AnalyticsEventTagger) this.analyticsProvider.get());
        }
        return arrayList;
    }
}
