/*
 * Dagger factory that builds a StorageUpgradeIntents from five injected providers. Each get() call
 * resolves every provider afresh and constructs a new instance, with no caching, so any scoping
 * must come from the providers themselves.
 */
package app.alarm;

import android.content.Context;

import com.bridato.syncdrive.android.model.util.AppInfo;

import dagger.internal.Factory;
import javax.inject.Provider;
import intents.PendingIntentFactory;
import app.di.placeholder.Placeholder;
import app.stories2.NotificationIntents;

public final class StorageUpgradeIntentsFactory implements Factory {
    private final Provider<Context> contextProvider;
    private final Provider<PendingIntentFactory> storageConfigProvider;
    private final Provider<Placeholder> appSettingsProvider;
    /**
     * Supplies the AppInfo that get() passes as the constructor's fourth argument.
     */
    private final Provider<AppInfo> stateProvider;
    private final Provider<NotificationIntents> intentFactoryProvider;

    public StorageUpgradeIntentsFactory(
        final Provider<Context> contextProvider,
        final Provider<PendingIntentFactory> storageConfigProvider,
        final Provider<Placeholder> appSettingsProvider,
        final Provider<AppInfo> stateProvider,
        final Provider<NotificationIntents> intentFactoryProvider
    ) {
        this.contextProvider = contextProvider;
        this.storageConfigProvider = storageConfigProvider;
        this.appSettingsProvider = appSettingsProvider;
        this.stateProvider = stateProvider;
        this.intentFactoryProvider = intentFactoryProvider;
    }

    @Override
    public Object get() {
        final Context _context = contextProvider.get();
        final PendingIntentFactory _storageConfig = storageConfigProvider.get();
        final Placeholder _appSettings = appSettingsProvider.get();
        final AppInfo _state = stateProvider.get();
        final NotificationIntents _intentFactory = intentFactoryProvider.get();

        // Argument order must match the StorageUpgradeIntents constructor: context,
        // PendingIntentFactory, Placeholder, AppInfo, NotificationIntents.
        return new StorageUpgradeIntents(_context, _storageConfig, _appSettings, _state, _intentFactory);
    }
}
