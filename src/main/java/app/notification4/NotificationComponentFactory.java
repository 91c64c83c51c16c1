/*
 * Builds notification helpers that share the injected Context, BuildVersionChecker and Logger.
 * They are a builder wrapper backed by a new NotificationBuilderFactory, a channel builder for a
 * given id paired with an EmptyNotificationHelper, and channel settings that wrap a
 * caller-supplied NotificationManager.
 */
package app.notification4;

import android.app.NotificationManager;
import android.content.Context;

import app.notification.NotificationBuilderWrapper;
import app.notification.NotificationChannelBuilder;

import com.minonia.android.util.Logger;

import app.lazy.BuildVersionChecker;

import notification.NotificationChannelSettings;

public class NotificationComponentFactory {
    private final Context context;
    private final BuildVersionChecker settings;
    private final Logger logger;

    public NotificationComponentFactory(Context context, BuildVersionChecker settings, Logger logger) {
        this.context = context;
        this.settings = settings;
        this.logger = logger;
    }

    public NotificationBuilderWrapper createNotifier() {
        return new NotificationBuilderWrapper(settings, new NotificationBuilderFactory(context));
    }

    public NotificationChannelBuilder createProgressNotifier(int id) {
        return new NotificationChannelBuilder(id, settings, new EmptyNotificationHelper());
    }

    public NotificationChannelSettings createNotificationHandler(NotificationManager manager) {
        // Each call builds a new NotificationChannelManager, which replaces that class's static
        // logger with this factory's logger.
        return new NotificationChannelSettings(settings, manager, new NotificationChannelManager(context, settings, logger));
    }
}
