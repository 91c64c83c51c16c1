/*
 * Fills the seven dependency fields of a WipeService. injectMembers asks each provider for an
 * instance and passes it to the matching public static setter, which writes the field directly.
 * Each field is then read by onStartCommand or its wipe thread. Injection has to finish before the
 * first start command, because log, notificationHelper and threadFactory are used there without
 * null checks and the other four are used on the background thread.
 */
package com.minonia.android.features.logout;

import app.account3.NotificationCenter;
import app.alarm.StorageUpgradeIntents;
import app.alarm2.StoryAlarmScheduler;
import app.logout.LogoutHelper;

import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.minonia.android.util.Logger;

import java.util.concurrent.ThreadFactory;
import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Provider names follow the WipeService field names, so StorageUpgradeIntents arrives through
 * flashbackIntentProviderProvider and lands in flashbackIntentProvider.
 */
public final class WipeServiceMembersInjector implements MembersInjector<WipeService> {
    private final Provider<StoryAlarmScheduler> alarmSchedulerProvider;
    private final Provider<LogoutHelper> logoutHelperProvider;
    private final Provider<StorageUpgradeIntents> flashbackIntentProviderProvider;
    private final Provider<Logger> loggerProvider;
    private final Provider<NabUtil> nabUtilProvider;
    private final Provider<NotificationCenter> notificationHelperProvider;
    private final Provider<ThreadFactory> threadFactoryProvider;

    public WipeServiceMembersInjector(Provider<StoryAlarmScheduler> alarmSchedulerProvider, Provider<LogoutHelper> logoutHelperProvider, Provider<StorageUpgradeIntents> flashbackIntentProviderProvider, Provider<Logger> loggerProvider, Provider<NabUtil> nabUtilProvider, Provider<NotificationCenter> notificationHelperProvider, Provider<ThreadFactory> threadFactoryProvider) {
        this.alarmSchedulerProvider = alarmSchedulerProvider;
        this.logoutHelperProvider = logoutHelperProvider;
        this.flashbackIntentProviderProvider = flashbackIntentProviderProvider;
        this.loggerProvider = loggerProvider;
        this.nabUtilProvider = nabUtilProvider;
        this.notificationHelperProvider = notificationHelperProvider;
        this.threadFactoryProvider = threadFactoryProvider;
    }

    /**
     * Each call requests values from all seven providers, so injecting the same service twice
     * replaces every field. Whether the objects actually change depends on each binding's scope.
     */
    @Override
    public void injectMembers(WipeService instance) {
        injectAlarmScheduler(instance, alarmSchedulerProvider.get());
        injectLogoutHelper(instance, logoutHelperProvider.get());
        injectFlashbackIntentProvider(instance, flashbackIntentProviderProvider.get());
        injectLogger(instance, loggerProvider.get());
        injectNabUtil(instance, nabUtilProvider.get());
        injectNotificationHelper(instance, notificationHelperProvider.get());
        // The ThreadFactory set here decides how the wipe thread is created, since WipeService
        // only calls newThread on it and then starts the result.
        injectThreadFactory(instance, threadFactoryProvider.get());
    }

    public static void injectAlarmScheduler(WipeService wipeService, StoryAlarmScheduler storyAlarmScheduler) {
        wipeService.alarmScheduler = storyAlarmScheduler;
    }

    public static void injectLogoutHelper(WipeService wipeService, LogoutHelper logoutHelper) {
        wipeService.logoutHelper = logoutHelper;
    }

    public static void injectFlashbackIntentProvider(WipeService wipeService, StorageUpgradeIntents storageUpgradeIntents) {
        wipeService.flashbackIntentProvider = storageUpgradeIntents;
    }

    public static void injectLogger(WipeService wipeService, Logger logger) {
        wipeService.log = logger;
    }

    public static void injectNabUtil(WipeService wipeService, NabUtil nabUtil) {
        wipeService.nabUtil = nabUtil;
    }

    public static void injectNotificationHelper(WipeService wipeService, NotificationCenter notificationCenter) {
        wipeService.notificationHelper = notificationCenter;
    }

    public static void injectThreadFactory(WipeService wipeService, ThreadFactory threadFactory) {
        wipeService.threadFactory = threadFactory;
    }
}
