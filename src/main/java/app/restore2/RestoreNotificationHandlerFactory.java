/*
 * Builds RestoreNotificationHandler instances from five injected providers. Each provider is
 * null-checked once at construction. Each create() call then fetches a fresh value from every
 * provider, checks it again and passes the values in constructor order. A null provider or a null
 * provided value fails with a NullPointerException naming the argument's 1-based index.
 */
package app.restore2;

import android.content.Context;

import app.account3.NotificationCenter;
import app.restore4.AutoRestoreService;

import com.bridato.syncdrive.android.ui.gui.activities.PausedStatusPresenter;
import com.minonia.android.util.Logger;

public class RestoreNotificationHandlerFactory {

    private final javax.inject.Provider<PausedStatusPresenter> activityProvider;

    private final javax.inject.Provider<Logger> loggerProvider;

    private final javax.inject.Provider<Context> contextProvider;

    private final javax.inject.Provider<NotificationCenter> notificationHelperProvider;

    private final javax.inject.Provider<AutoRestoreService> restoreStateProvider;

    public RestoreNotificationHandlerFactory(javax.inject.Provider<PausedStatusPresenter> activityProvider,
            javax.inject.Provider<Logger> loggerProvider,
            javax.inject.Provider<Context> contextProvider,
            javax.inject.Provider<NotificationCenter> notificationHelperProvider,
            javax.inject.Provider<AutoRestoreService> restoreStateProvider) {
        this.activityProvider = requireNonNull(activityProvider, 1);
        this.loggerProvider = requireNonNull(loggerProvider, 2);
        this.contextProvider = requireNonNull(contextProvider, 3);
        this.notificationHelperProvider = requireNonNull(notificationHelperProvider, 4);
        this.restoreStateProvider = requireNonNull(restoreStateProvider, 5);
    }

    /**
     * The index only labels the argument in the message; for example, a null Context from
     * contextProvider reports index 3.
     */
    private static <T> T requireNonNull(T arg, int index) {
        if (arg == null) {
            throw new NullPointerException("@AutoFactory method argument is null but is not marked "
                    + "@Nullable. Argument index: " + index);
        } else {
            return arg;
        }
    }

    /**
     * Each call asks every provider anew, so whether two handlers share a dependency depends on
     * how that provider is scoped.
     */
    public RestoreNotificationHandler create() {
        return new RestoreNotificationHandler(requireNonNull(activityProvider.get(), 1),
                requireNonNull(loggerProvider.get(), 2),
                requireNonNull(contextProvider.get(), 3),
                requireNonNull(notificationHelperProvider.get(), 4),
                requireNonNull(restoreStateProvider.get(), 5));
    }
}
