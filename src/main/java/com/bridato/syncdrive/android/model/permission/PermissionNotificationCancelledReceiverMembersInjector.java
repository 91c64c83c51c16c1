/*
 * Setters that let an injector fill the receiver's package-private intentFactory and log fields
 * after construction.
 */
package com.bridato.syncdrive.android.model.permission;

import app.network4.IntentFactory;
import dagger.MembersInjector;
import com.minonia.android.util.Logger;

public final class PermissionNotificationCancelledReceiverMembersInjector {
    public static void injectIntentFactory(PermissionNotificationCancelledReceiver instance, IntentFactory intentFactory) {
        instance.intentFactory = intentFactory;
    }

    public static void injectLog(PermissionNotificationCancelledReceiver instance, Logger log) {
        instance.log = log;
    }
}
