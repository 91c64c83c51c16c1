/*
 * Dagger factory for LocalBackupSessionFactory that keeps the nine providers exactly as given and
 * hands them over in get(). No null check happens here. The LocalBackupSessionFactory constructor
 * checks each provider and reports a position from 1 to 9, so a null supplied to this class only
 * surfaces when get() is called.
 */
package com.minonia.mobilecomponents.android.backup;

import android.content.Context;

import com.bridato.syncdrive.android.model.util.PreferenceManager2;
import com.bridato.syncdrive.android.model.util.sync.BackupController;
import com.minonia.android.util.Logger;

import app.config4.ConfigManager;
import app.factory.backup.BackupFactory;
import wrapper.FamilyShareOnUserProfileExist;
import app.lazy.ModelHolder;
import app.lazy.StateHolder;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class LocalBackupSessionFactory_Factory implements Factory<LocalBackupSessionFactory> {
    public LocalBackupSessionFactory_Factory(Provider<Context> contextProvider,
                                             Provider<Logger> loggerProvider,
                                             Provider<BackupController> syncControllerProvider,
                                             Provider<ModelHolder> configProvider,
                                             Provider<StateHolder> preferencesProvider,
                                             Provider<BackupFactory> requestBuilderProvider,
                                             Provider<FamilyShareOnUserProfileExist> optionsProvider,
                                             Provider<PreferenceManager2> connectivityProvider,
                                             Provider<ConfigManager> statusCheckerProvider)
    {
        this.contextProvider = contextProvider;
        this.loggerProvider = loggerProvider;
        this.syncControllerProvider = syncControllerProvider;
        this.configProvider = configProvider;
        this.preferencesProvider = preferencesProvider;
        this.requestBuilderProvider = requestBuilderProvider;
        this.optionsProvider = optionsProvider;
        this.connectivityProvider = connectivityProvider;
        this.statusCheckerProvider = statusCheckerProvider;

    }

    /**
     * Each call builds a new LocalBackupSessionFactory around the same provider objects, so
     * nothing is cached between calls. Because that factory reads the providers on every create,
     * two instances from here behave alike.
     */
    @Override
    public LocalBackupSessionFactory get() {
        return new LocalBackupSessionFactory(contextProvider,
                loggerProvider,
                syncControllerProvider,
                configProvider,
                preferencesProvider,
                requestBuilderProvider,
                optionsProvider,
                connectivityProvider,
                statusCheckerProvider);
    }

    /**
     * Held unchecked until get(); all nine are final and set once in the constructor.
     */
    private final Provider<Context> contextProvider;
    private final Provider<Logger> loggerProvider;
    private final Provider<BackupController> syncControllerProvider;
    private final Provider<ModelHolder> configProvider;
    private final Provider<StateHolder> preferencesProvider;
    private final Provider<BackupFactory> requestBuilderProvider;
    private final Provider<FamilyShareOnUserProfileExist> optionsProvider;
    private final Provider<PreferenceManager2>connectivityProvider;
    private final Provider<ConfigManager> statusCheckerProvider;
}
