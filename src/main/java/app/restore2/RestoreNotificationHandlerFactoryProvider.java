/*
 * Dagger factory that supplies RestoreNotificationHandlerFactory. It keeps the five providers
 * exactly as given, with no null checks. Each get() hands the same providers to a new factory, so
 * a null provider is only rejected by that factory's constructor, at get() time.
 */
package app.restore2;

import android.content.Context;

import app.account3.NotificationCenter;
import app.restore4.AutoRestoreService;

import com.bridato.syncdrive.android.ui.gui.activities.PausedStatusPresenter;
import com.minonia.android.util.Logger;

public final class RestoreNotificationHandlerFactoryProvider implements dagger.internal.Factory {

    private final javax.inject.Provider<PausedStatusPresenter> activityProvider;

    private final javax.inject.Provider<Logger> loggerProvider;

    private final javax.inject.Provider<Context> contextProvider;

    private final javax.inject.Provider<NotificationCenter> notificationHelperProvider;

    private final javax.inject.Provider<AutoRestoreService> restoreStateProvider;

    public RestoreNotificationHandlerFactoryProvider(
            javax.inject.Provider<PausedStatusPresenter> activityProvider,
            javax.inject.Provider<Logger> loggerProvider,
            javax.inject.Provider<Context> contextProvider,
            javax.inject.Provider<NotificationCenter> notificationHelperProvider,
            javax.inject.Provider<AutoRestoreService> restoreStateProvider) {
        this.activityProvider = activityProvider;
        this.loggerProvider = loggerProvider;
        this.contextProvider = contextProvider;
        this.notificationHelperProvider = notificationHelperProvider;
        this.restoreStateProvider = restoreStateProvider;
    }

    /**
     * Returns Object through the raw Factory type, so callers must cast. A new factory is built on
     * every call and nothing is cached here.
     */
    @Override
    public Object get() {
        return new RestoreNotificationHandlerFactory(activityProvider, loggerProvider, contextProvider,
                notificationHelperProvider, restoreStateProvider);
    }
}
