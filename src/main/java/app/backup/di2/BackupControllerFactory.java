/*
 * Builds a HibernationManager for Dagger from eleven injected providers. The constructor only
 * stores the providers, and nothing is resolved until get() is called. Each get() call then asks
 * every provider for a value in field order and hands the values to a newly constructed
 * HibernationManager, so two calls give two distinct managers even when the providers return
 * shared dependencies.
 */
package app.backup.di2;

import android.content.Context;

import app.account3.NotificationCenter;
import app.analytics.AnalyticsTracker;
import app.config.PreferenceStore;
import app.config4.ConfigManager;
import app.config4.FeatureManager;
import app.contacts.sync.ContactsBackUpService;
import app.di.placeholder.Placeholder;

import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.nornelin.impl.DigitalVaultBackUpService;
import com.minonia.mobilecomponents.android.messageminder.MessagesServiceFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Implements the raw Factory type, so get() is typed as Object and callers cast the result to
 * HibernationManager.
 */
public final class BackupControllerFactory implements Factory {
    private final Provider<Logger> utilProvider;
    private final Provider<Context> contextProvider;
    private final Provider<AnalyticsTracker> storageHelperProvider;
    private final Provider<PreferenceStore> configStoreProvider;
    private final Provider<ContactsBackUpService> fileStorageProvider;
    private final Provider<DigitalVaultBackUpService> digitalVaultServiceProvider;
    private final Provider<MessagesServiceFactory> messageMinderProvider;
    private final Provider<ConfigManager> settingsManagerProvider;
    private final Provider<Placeholder> networkInfoProvider;
    private final Provider<NotificationCenter> accountManagerProvider;
    private final Provider<FeatureManager> taskSchedulerProvider;

    /**
     * Stores the eleven providers without calling them, so construction creates no dependency.
     * get() dereferences every field without a check, so each argument is expected to be non-null.
     */
    public BackupControllerFactory(final Provider<Logger> util, final Provider<Context> context,
                                   final Provider<AnalyticsTracker> storageHelper, final Provider<PreferenceStore> configStore,
                                   final Provider<ContactsBackUpService> fileStorage, final Provider<DigitalVaultBackUpService> digitalVaultService,
                                   final Provider<MessagesServiceFactory> messageMinder, final Provider<ConfigManager> settingsManager,
                                   final Provider<Placeholder> networkInfo, final Provider<NotificationCenter> accountManager,
                                   final Provider<FeatureManager> taskScheduler) {
        utilProvider = util;
        contextProvider = context;
        storageHelperProvider = storageHelper;
        configStoreProvider = configStore;
        fileStorageProvider = fileStorage;
        digitalVaultServiceProvider = digitalVaultService;
        messageMinderProvider = messageMinder;
        settingsManagerProvider = settingsManager;
        networkInfoProvider = networkInfo;
        accountManagerProvider = accountManager;
        taskSchedulerProvider = taskScheduler;
    }

    @Override
    public Object get() {
        // Each provider is asked once per get() call, so a provider that creates new objects
        // yields a fresh dependency for every manager built.
        Logger util = utilProvider.get();
        Context context = contextProvider.get();
        AnalyticsTracker storageHelper = storageHelperProvider.get();
        PreferenceStore configStore = configStoreProvider.get();
        ContactsBackUpService fileStorage = fileStorageProvider.get();
        DigitalVaultBackUpService digitalVaultService = digitalVaultServiceProvider.get();
        MessagesServiceFactory messageMinder = messageMinderProvider.get();
        ConfigManager settingsManager = settingsManagerProvider.get();
        Placeholder networkInfo = networkInfoProvider.get();
        NotificationCenter accountManager = accountManagerProvider.get();
        FeatureManager taskScheduler = taskSchedulerProvider.get();
        // Arguments are passed by position, in the order the providers are declared. Some names
        // differ from their types (storageHelper holds an AnalyticsTracker, fileStorage a
        // ContactsBackUpService), so match each value by its type when editing this call.
        return new HibernationManager(util, context, storageHelper, configStore, fileStorage, digitalVaultService, messageMinder, settingsManager, networkInfo, accountManager, taskScheduler);
    }
}
