/*
 * Fills the logger and syncManager fields of a RestoreForeGroundService from two providers.
 * injectMembers fetches a value from each provider per call, while the static inject methods let
 * callers set one field directly. Those fields are package-private, so this class must stay in the
 * same package.
 */
package com.minonia.android.features.restore;

import app.account3.NotificationCenter;

import com.minonia.android.util.Logger;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class RestoreForeGroundService_MembersInjector implements MembersInjector<RestoreForeGroundService> {
    private final Provider<Logger> loggerProvider;
    private final Provider<NotificationCenter> syncManagerProvider;

    public RestoreForeGroundService_MembersInjector(Provider<Logger> loggerProvider, Provider<NotificationCenter> syncManagerProvider) {
        this.loggerProvider = loggerProvider;
        this.syncManagerProvider = syncManagerProvider;
    }

    @Override
    public void injectMembers(RestoreForeGroundService instance) {
        // Must run before handleStartCommand, which uses both fields.
        injectLogger(instance, loggerProvider.get());
        injectSyncManager(instance, syncManagerProvider.get());
    }

    public static void injectLogger(final RestoreForeGroundService instance, final Logger logger) {
        instance.logger = logger;
    }

    public static void injectSyncManager(final RestoreForeGroundService instance, final NotificationCenter syncManager) {
        instance.syncManager = syncManager;
    }
}
