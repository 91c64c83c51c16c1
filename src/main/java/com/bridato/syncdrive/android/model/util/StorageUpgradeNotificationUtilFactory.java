/*
 * Builds a new StorageUpgradeNotificationUtil from ten injected providers each time get is called.
 * Nine of them are resolved at that moment and their objects passed in. The FeatureManager
 * provider is passed through unresolved, because the util calls get on it itself at each feature
 * check. The constructor only stores the providers, so nothing is created before the first get.
 */
package com.bridato.syncdrive.android.model.util;

import android.content.Context;

import com.bridato.syncdrive.android.model.nab.utils.JsonStore;
import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.minonia.android.util.Logger;
import app.config4.ConfigManager;
import app.config4.FeatureManager;
import app.account3.NotificationCenter;
import app.account3.NotificationUpdater;
import app.config.PreferenceStore;
import app.usage.UsageTaskFactory;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class StorageUpgradeNotificationUtilFactory implements Factory {

    /**
     * Providers are kept rather than values, so each get asks them again; whether the objects are
     * new or shared depends on the providers.
     */
    private final Provider<Context> contextProvider;
    private final Provider<Logger> loggerProvider;
    private final Provider<UsageTaskFactory> usageTaskFactoryProvider;
    private final Provider<PreferenceStore>
            storageInfoProvider;
    private final Provider<ConfigManager>
            userSettingsProvider;
    private final Provider<NotificationCenter>
            notificationHelperProvider;
    private final Provider<NotificationUpdater> reporterProvider;

    private final Provider<JsonStore> jsonStoreProvider;
    private final Provider<NabUtil> nabUtilProvider;
    private final Provider<FeatureManager> featureFlagsProvider;

    /**
     * Each parameter lands in the field with the same role; none is checked for null.
     */
    public StorageUpgradeNotificationUtilFactory(Provider<Context> pContextProvider,
            Provider<Logger> pLoggerProvider,
            Provider<UsageTaskFactory> pUsageTaskFactoryProvider,
            Provider<PreferenceStore> pStorageInfoProvider,
            Provider<ConfigManager> pUserSettingsProvider,
            Provider<NotificationCenter> pNotificationHelperProvider,
            Provider<NotificationUpdater> pReporterProvider,
            Provider<JsonStore> pJsonStoreProvider,
            Provider<NabUtil> pNabUtilProvider,
            Provider<FeatureManager> pFeatureFlagsProvider) {
        this.contextProvider = pContextProvider;
        this.loggerProvider = pLoggerProvider;
        this.usageTaskFactoryProvider = pUsageTaskFactoryProvider;
        this.storageInfoProvider = pStorageInfoProvider;
        this.userSettingsProvider = pUserSettingsProvider;
        this.notificationHelperProvider = pNotificationHelperProvider;
        this.reporterProvider = pReporterProvider;
        this.jsonStoreProvider = pJsonStoreProvider;
        this.nabUtilProvider = pNabUtilProvider;
        this.featureFlagsProvider = pFeatureFlagsProvider;
    }

    @Override
    public Object get() {

        // Resolution follows the order in which the StorageUpgradeNotificationUtil constructor
        // takes its arguments, Context first and NabUtil last.
        Context context = contextProvider.get();
        Logger logger = loggerProvider.get();
        UsageTaskFactory usageTaskFactory = usageTaskFactoryProvider.get();
        PreferenceStore storageInfo = storageInfoProvider.get();
        ConfigManager userSettings = userSettingsProvider.get();
        NotificationCenter notificationHelper = notificationHelperProvider.get();
        NotificationUpdater reporter = reporterProvider.get();
        JsonStore jsonStore = jsonStoreProvider.get();
        NabUtil nabUtil = nabUtilProvider.get();
        // Passed on as the Provider itself, matching the util's featureFlagsProvider field, which
        // is read through get on every feature check.
        Provider<FeatureManager> featureFlagsProvider = this.featureFlagsProvider;

        // A fresh util on each call; its threshold state lives in the "ch_prefs" preferences
        // rather than in the object.
        return new StorageUpgradeNotificationUtil(context, logger, usageTaskFactory, storageInfo, userSettings,
                notificationHelper, reporter, jsonStore, nabUtil, featureFlagsProvider);
    }
}
