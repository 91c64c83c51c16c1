package com.minonia.android.ui.application;

import android.app.Notification;
import android.app.NotificationManager;

import java.util.function.Consumer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * The device's notification shade with its user watching it: {@link #watcher} sees each notification as it is shown
 * (a user taps a notification while it shows; the host keeps only the notifications still shown).
 */
@Implements(NotificationManager.class)
public class ShadowWatchedNotifications extends ShadowNotificationManager {

    public static Consumer<Notification> watcher = notification -> { };

    @Override
    @Implementation
    protected void notify(String tag, int id, Notification notification) {
        super.notify(tag, id, notification);
        watcher.accept(notification);
    }
}
