/*
 * Base notification action service that keeps the given Context for subclasses and leaves execute
 * to them.
 */
package com.minonia.android.notification.actionservice;

import android.content.Context;

public abstract class AbstractNotificationActionService implements NotificationActionService {

    protected final Context context;

    public AbstractNotificationActionService(Context context) {
        this.context = context;
    }
}
