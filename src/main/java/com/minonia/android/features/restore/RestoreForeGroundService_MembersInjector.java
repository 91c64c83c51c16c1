package com.minonia.android.features.restore;

import app.account3.NotificationCenter;

import com.minonia.android.util.Logger;
import dagger.MembersInjector;

public final class RestoreForeGroundService_MembersInjector implements MembersInjector<RestoreForeGroundService> {

    /**
     * Sets a package-private field directly, so it must run before handleStartCommand.
     */
    public static void injectLogger(final RestoreForeGroundService instance, final Logger logger) {
        instance.logger = logger;
    }

    public static void injectSyncManager(final RestoreForeGroundService instance, final NotificationCenter syncManager) {
        instance.syncManager = syncManager;
    }
}
