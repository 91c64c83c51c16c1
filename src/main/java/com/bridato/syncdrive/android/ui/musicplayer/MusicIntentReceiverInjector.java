/*
 * Dagger members injector for MusicIntentReceiver: the constructor stores five providers, and
 * injectMembers resolves each with get and passes the result to a static helper that writes one
 * receiver field. The helpers can also be called alone to set a single field.
 */
package com.bridato.syncdrive.android.ui.musicplayer;

import android.app.ActivityManager;

import app.config4.ConfigManager;
import dagger.MembersInjector;
import javax.inject.Provider;

import com.bridato.syncdrive.android.ui.util.MediaUtils;
import com.minonia.android.common.service.ServiceHelper;
import com.minonia.android.util.Logger;

public final class MusicIntentReceiverInjector implements MembersInjector<MusicIntentReceiver> {

    /**
     * Supplies the ConfigManager that injectEventLogger writes to configManager.
     */
    private final Provider<ConfigManager> configManagerProvider;
    private final Provider<ActivityManager> activityManagerProvider;
    private final Provider<Logger> loggerProvider;
    private final Provider<ServiceHelper> serviceHelperProvider;
    /**
     * Supplies the MediaUtils that injectUtilityHelper writes to mediaUtils.
     */
    private final Provider<MediaUtils> mediaUtilsProvider;

    public MusicIntentReceiverInjector(final Provider<ConfigManager> configManagerProvider,
            final Provider<ActivityManager> activityManagerProvider, final Provider<Logger> loggerProvider,
            final Provider<ServiceHelper> serviceHelperProvider, final Provider<MediaUtils> mediaUtilsProvider) {
        this.configManagerProvider = configManagerProvider;
        this.activityManagerProvider = activityManagerProvider;
        this.loggerProvider = loggerProvider;
        this.serviceHelperProvider = serviceHelperProvider;
        this.mediaUtilsProvider = mediaUtilsProvider;
    }

    @Override
    public void injectMembers(final MusicIntentReceiver instance) {
        // Calls follow the constructor's parameter order; no helper reads another field, so the
        // order has no effect on the result.
        injectEventLogger(instance, configManagerProvider.get());
        injectActivityManager(instance, activityManagerProvider.get());
        injectLogger(instance, loggerProvider.get());
        injectServiceHelper(instance, serviceHelperProvider.get());
        injectUtilityHelper(instance, mediaUtilsProvider.get());
    }

    /**
     * The helper name differs from its target: the ConfigManager goes into configManager.
     */
    public static void injectEventLogger(final MusicIntentReceiver instance, final ConfigManager eventLogger) {
        instance.configManager = eventLogger;
    }

    public static void injectActivityManager(final MusicIntentReceiver instance, final ActivityManager activityManager) {
        instance.activityManager = activityManager;
    }

    public static void injectLogger(final MusicIntentReceiver instance, final Logger logger) {
        instance.logger = logger;
    }

    public static void injectServiceHelper(final MusicIntentReceiver instance, final ServiceHelper serviceHelper) {
        instance.serviceHelper = serviceHelper;
    }

    /**
     * The helper name differs from its target: the MediaUtils goes into mediaUtils.
     */
    public static void injectUtilityHelper(final MusicIntentReceiver instance, final MediaUtils utilityHelper) {
        instance.mediaUtils = utilityHelper;
    }

}
