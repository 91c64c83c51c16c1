/*
 * Fills the package-private fields of FlashbackRegenerateBroadcast from five providers when
 * injectMembers runs. Logger, NabUtil and PreferenceManager2 are resolved at once, so the receiver
 * holds fixed instances. The FeatureManager and SyncEngine providers are stored unresolved, so
 * onReceive calls get() on them only when it needs them and sees whatever they return then. Each
 * static inject method sets a single field and can be called on its own.
 */
package com.minonia.android.features.flashbacks;

import app.config4.FeatureManager;
import app.sync.api.SyncEngine;

import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.bridato.syncdrive.android.model.util.PreferenceManager2;
import com.minonia.android.util.Logger;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class FlashbackRegenerateBroadcastInjector implements MembersInjector<FlashbackRegenerateBroadcast> {
    private final Provider<FeatureManager> flashbackManagerProvider;
    private final Provider<Logger> loggerProvider;
    private final Provider<NabUtil> nabUtilProvider;
    private final Provider<PreferenceManager2> settingsProvider;
    private final Provider<SyncEngine> schedulerProvider;

    /**
     * Providers are stored unchecked. A null one fails with a NullPointerException in
     * injectMembers, or later in onReceive for the two kept as providers.
     */
    public FlashbackRegenerateBroadcastInjector(Provider<FeatureManager> flashbackManagerProvider, Provider<Logger> loggerProvider, Provider<NabUtil> nabUtilProvider, Provider<PreferenceManager2> settingsProvider, Provider<SyncEngine> schedulerProvider) {
        this.flashbackManagerProvider = flashbackManagerProvider;
        this.loggerProvider = loggerProvider;
        this.nabUtilProvider = nabUtilProvider;
        this.settingsProvider = settingsProvider;
        this.schedulerProvider = schedulerProvider;
    }

    @Override
    public void injectMembers(FlashbackRegenerateBroadcast instance) {
        // The order of these calls has no effect, because each writes a distinct field.
        injectFlashbackManager(instance, flashbackManagerProvider);
        injectLogger(instance, loggerProvider.get());
        injectNabUtil(instance, nabUtilProvider.get());
        injectSettings(instance, settingsProvider.get());
        injectScheduler(instance, schedulerProvider);
    }

    public static void injectFlashbackManager(FlashbackRegenerateBroadcast broadcast, Provider<FeatureManager> featureManager) {
        broadcast.flashbackManagerProvider = featureManager;
    }

    public static void injectLogger(FlashbackRegenerateBroadcast broadcast, Logger logger) {
        broadcast.logger = logger;
    }

    public static void injectNabUtil(FlashbackRegenerateBroadcast broadcast, NabUtil nabUtil) {
        broadcast.nabUtil = nabUtil;
    }

    public static void injectSettings(FlashbackRegenerateBroadcast broadcast, PreferenceManager2 settings) {
        broadcast.settings = settings;
    }

    public static void injectScheduler(FlashbackRegenerateBroadcast broadcast, Provider<SyncEngine> syncEnginer) {
        broadcast.schedulerProvider = syncEnginer;
    }
}
