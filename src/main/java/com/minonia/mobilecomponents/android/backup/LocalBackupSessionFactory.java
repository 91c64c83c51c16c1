/*
 * Builds LocalBackupSession objects by combining nine dependency providers, each checked non-null
 * when the factory is made, with the looper and flags given per call. Every create call reads all
 * providers again and passes the results straight to the session constructor. Any null, including
 * a null looper, throws a NullPointerException carrying an argument index instead of producing a
 * partly set-up session.
 */
package com.minonia.mobilecomponents.android.backup;

import android.content.Context;
import android.os.Looper;

import com.bridato.syncdrive.android.model.util.PreferenceManager2;
import com.bridato.syncdrive.android.model.util.sync.BackupController;
import com.minonia.android.util.Logger;

import app.config4.ConfigManager;
import app.factory.backup.BackupFactory;
import wrapper.FamilyShareOnUserProfileExist;
import app.lazy.ModelHolder;
import app.lazy.StateHolder;

import javax.inject.Provider;

class LocalBackupSessionFactory {
    LocalBackupSessionFactory(Provider<Context> contextProvider,
                              Provider<Logger> loggerProvider,
                              Provider<BackupController> syncControllerProvider,
                              Provider<ModelHolder> configProvider,
                              Provider<StateHolder> preferencesProvider,
                              Provider<BackupFactory> requestBuilderProvider,
                              Provider<FamilyShareOnUserProfileExist> optionsProvider,
                              Provider<PreferenceManager2> connectivityProvider,
                              Provider<ConfigManager> statusCheckerProvider)
    {
        // Indices here follow this constructor's parameter order, 1 to 9.
        checkNotNull(contextProvider, 1);
        this.contextProvider = contextProvider;
        checkNotNull(loggerProvider, 2);
        this.loggerProvider = loggerProvider;
        checkNotNull(syncControllerProvider, 3);
        this.syncControllerProvider = syncControllerProvider;
        checkNotNull(configProvider, 4);
        this.configProvider = configProvider;
        checkNotNull(preferencesProvider, 5);
        this.preferencesProvider = preferencesProvider;
        checkNotNull(requestBuilderProvider, 6);
        this.requestBuilderProvider = requestBuilderProvider;
        checkNotNull(optionsProvider, 7);
        this.optionsProvider = optionsProvider;
        checkNotNull(connectivityProvider, 8);
        this.connectivityProvider = connectivityProvider;
        checkNotNull(statusCheckerProvider, 9);
        this.statusCheckerProvider = statusCheckerProvider;
    }

    /**
     * Returns its argument so the checks can wrap constructor arguments inline; the index is used
     * only in the message.
     */
    private static <T> T checkNotNull(T reference, int argumentIndex) {
        if (reference == null) {
            throw new NullPointerException(
                    "@AutoFactory method argument is null but is not marked @Nullable. Argument index: "
                            + argumentIndex);
        }
        return reference;
    }

    /**
     * Indices in create follow the session constructor's positions. The looper is 8, and
     * backupFlags at 9 is a primitive and is not checked, so connectivity is 10 and the status
     * checker 11. A message reading index 10 therefore points at connectivityProvider, this
     * factory's eighth parameter.
     */
    LocalBackupSession create(Looper looper, int backupFlags) {
        // The session's Handler binds to the given looper, so that looper must belong to the
        // thread that will later call start and run Looper.loop.
        return new LocalBackupSession(checkNotNull(contextProvider.get(), 1),
                checkNotNull(loggerProvider.get(), 2),
                checkNotNull(syncControllerProvider.get(), 3),
                checkNotNull(configProvider.get(), 4),
                checkNotNull(preferencesProvider.get(), 5),
                checkNotNull(requestBuilderProvider.get(), 6),
                checkNotNull(optionsProvider.get(), 7),
                checkNotNull(looper, 8),
                backupFlags,
                checkNotNull(connectivityProvider.get(), 10),
                checkNotNull(statusCheckerProvider.get(), 11));
    }

    private final Provider<Context> contextProvider;
    private final Provider<Logger> loggerProvider;
    private final Provider<BackupController> syncControllerProvider;
    private final Provider<ModelHolder> configProvider;
    private final Provider<StateHolder> preferencesProvider;
    private final Provider<BackupFactory> requestBuilderProvider;
    private final Provider<FamilyShareOnUserProfileExist> optionsProvider;
    private final Provider<PreferenceManager2> connectivityProvider;
    private final Provider<ConfigManager> statusCheckerProvider;
}
