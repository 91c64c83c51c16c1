/*
 * Handles any exception that no thread caught. It logs the exception with the thread's name and
 * records a crash flag in preferences unless the app is still starting. It then cancels all
 * notifications and passes the same thread and throwable to the handler it wraps. Because that
 * call comes last, the wrapped handler's own behaviour still runs after this bookkeeping.
 */
package app.crash;

import android.content.Context;

import app.account3.NotificationCenter;
import app.config.PreferenceStore;
import app.config4.ConfigManager;

import com.bridato.syncdrive.android.model.configuration.ApplicationState;
import com.bridato.syncdrive.android.model.util.PreferenceManager2;
import com.minonia.android.util.Logger;

public class UncaughtExceptionReporter implements Thread.UncaughtExceptionHandler {
    static final String tag = UncaughtExceptionReporter.class.getSimpleName();
    final Logger logger;
    final Thread.UncaughtExceptionHandler defaultHandler;
    final NotificationCenter stateManager;
    final PreferenceStore preferences;
    final ConfigManager appState;

    public UncaughtExceptionReporter(Logger logger, Thread.UncaughtExceptionHandler defaultHandler, NotificationCenter stateManager, PreferenceStore preferences, Context context, ConfigManager appState, PreferenceManager2 preferenceManager) {
        this.logger = logger;
        this.defaultHandler = defaultHandler;
        this.stateManager = stateManager;
        this.preferences = preferences;
        this.appState = appState;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // Logging is skipped when either argument is null, but the flag, the notification cancel
        // and the delegation still run.
        if (thread != null && throwable != null) {
            String name = thread.getName();
            logger.e(
                tag,
                "ApplicationUncaughtExceptionHandler Exception in %s",
                throwable,
                name
            );
        }

        // A crash while the state is STARTING leaves the "applicationCrashed" flag unset.
        if (ApplicationState.STARTING != appState.getAppState()) {
            this.preferences.putBoolean("applicationCrashed", true);
        }

        this.stateManager.cancelAllNotifications();

        this.defaultHandler.uncaughtException(thread, throwable);
    }
}
