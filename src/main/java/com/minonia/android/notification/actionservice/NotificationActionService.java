/*
 * Contract for running an action for a notification id, given its intent.
 */
package com.minonia.android.notification.actionservice;

import android.content.Intent;

public interface NotificationActionService {


    void execute(int notificationId, Intent data);
}
