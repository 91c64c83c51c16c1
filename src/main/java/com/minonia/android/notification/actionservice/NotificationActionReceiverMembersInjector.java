package com.minonia.android.notification.actionservice;

import com.minonia.mockable.java.lang.ThreadUtils;

import app.account3.NotificationCenter;

/**
 * Sets the receiver's package-private fields for the application component, which lives in another
 * package; all three must be set before a broadcast arrives.
 */
public final class NotificationActionReceiverMembersInjector {

    private NotificationActionReceiverMembersInjector() {
    }

    public static void injectServices(NotificationActionReceiver instance, NotificationActionServices services) {
        instance.services = services;
    }

    public static void injectThreadUtils(NotificationActionReceiver instance, ThreadUtils threadUtils) {
        instance.threadUtils = threadUtils;
    }

    public static void injectNotificationHelper(NotificationActionReceiver instance, NotificationCenter notificationHelper) {
        instance.notificationHelper = notificationHelper;
    }
}
