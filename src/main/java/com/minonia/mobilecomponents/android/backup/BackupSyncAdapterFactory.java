/*
 * Builds BackupSyncAdapter instances from four providers, each checked non-null at construction.
 * Every create call reads all providers again, so each adapter gets the values current at that
 * moment. A provider returning null throws a NullPointerException naming the argument's position,
 * 1 to 4 in constructor order.
 */
package com.minonia.mobilecomponents.android.backup;

import android.content.Context;

import com.minonia.android.util.Logger;

import app.lazy.ModelHolder;

import javax.inject.Provider;

public class BackupSyncAdapterFactory {
    public BackupSyncAdapterFactory(Provider<Context> contextProvider,
                                    Provider<Logger> loggerProvider,
                                    Provider<ModelHolder> configProvider,
                                    Provider<LocalBackupSessionFactory> sessionFactoryProvider)
    {
        checkNotNull(contextProvider, 1);
        this.contextProvider = contextProvider;
        checkNotNull(loggerProvider, 2);
        this.loggerProvider = loggerProvider;
        checkNotNull(configProvider, 3);
        this.configProvider = configProvider;
        checkNotNull(sessionFactoryProvider, 4);
        this.sessionFactoryProvider = sessionFactoryProvider;
    }

    /**
     * Returns the reference unchanged so create can use it inline; the index only goes into the
     * exception message.
     */
    private static <T> T checkNotNull(T reference, int argumentIndex) {
        if (reference == null) {
            throw new NullPointerException(
                    "@AutoFactory method argument is null but is not marked @Nullable. Argument index: "
                            + argumentIndex);
        }
        return reference;
    }

    public BackupSyncAdapter create() {
        return new BackupSyncAdapter(checkNotNull(contextProvider.get(), 1),
                checkNotNull(loggerProvider.get(), 2),
                checkNotNull(configProvider.get(), 3),
                checkNotNull(sessionFactoryProvider.get(), 4));
    }

    private final Provider<Context> contextProvider;
    private final Provider<Logger> loggerProvider;
    private final Provider<ModelHolder> configProvider;
    private final Provider<LocalBackupSessionFactory> sessionFactoryProvider;
}
