/*
 * Dagger factory that builds a SyncConfigurationPreferences from six providers. Five feed the
 * constructor, and the sixth is assigned to the preferences field afterwards because the
 * constructor has no parameter for it.
 */
package app.sync4;

import android.content.Context;

import app.config.SharedPreferenceStore;
import app.config4.ConfigManager;

import com.bridato.syncdrive.android.model.util.TimerManager;
import com.bridato.syncdrive.android.model.util.sync.BackupController;
import com.minonia.android.util.Logger;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SyncConfigurationPreferencesFactory implements Factory {
    private final Provider<Context> contextProvider;
    private final Provider<ConfigManager> configurationProvider;
    private final Provider<Logger> loggerProvider;
    private final Provider<BackupController> syncManagerProvider;
    private final Provider<TimerManager> backupTimerProvider;
    private final Provider<SharedPreferenceStore> preferencesProvider;

    public SyncConfigurationPreferencesFactory(Provider<Context> contextProvider,
                                               Provider<ConfigManager> configurationProvider,
                                               Provider<Logger> loggerProvider,
                                               Provider<BackupController> syncManagerProvider,
                                               Provider<TimerManager> backupTimerProvider,
                                               Provider<SharedPreferenceStore> preferencesProvider) {
        this.contextProvider = contextProvider;
        this.configurationProvider = configurationProvider;
        this.loggerProvider = loggerProvider;
        this.syncManagerProvider = syncManagerProvider;
        this.backupTimerProvider = backupTimerProvider;
        this.preferencesProvider = preferencesProvider;
    }

    @Override
    public Object get() {
        // Every provider is resolved on each call and a new instance is built each time. The
        // return type is Object because Factory is implemented raw.
        Context context = this.contextProvider.get();
        ConfigManager configuration = this.configurationProvider.get();
        Logger logger = this.loggerProvider.get();
        BackupController syncManager = this.syncManagerProvider.get();
        TimerManager backupTimer = this.backupTimerProvider.get();
        SyncConfigurationPreferences syncConfigurationPreferences = new SyncConfigurationPreferences(context, configuration, logger, syncManager, backupTimer);
        // Must be set before checkScheduledSync is called on the result, since that method reads
        // this field.
        syncConfigurationPreferences.preferences = this.preferencesProvider.get();
        return syncConfigurationPreferences;
    }
}
