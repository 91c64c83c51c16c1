/*
 * Handles notification action broadcasts by running each action on a new background thread. Once
 * injection has filled the fields, the action id read from the intent selects the notification to
 * cancel and, through its upper bits, the service that executes the action.
 */
package com.minonia.android.notification.actionservice;

import android.content.Context;
import android.content.Intent;

import com.minonia.android.common.injection.InjectingBroadcastReceiver;
import app.account3.NotificationCenter;
import com.minonia.mockable.java.lang.ThreadUtils;

public class NotificationActionReceiver extends InjectingBroadcastReceiver {

    private static final Object lock = new Object();

    NotificationActionServices services;

    ThreadUtils threadUtils;

    NotificationCenter notificationHelper;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Without injection the fields below stay unset, so the broadcast is dropped.
        if (!injectIfAvailable(context)) {
            return;
        }
        final int notificationId = notificationHelper.getNotifyActionId(intent);
        // Ids of zero or below are ignored and start no thread.
        if (notificationId > 0) {
            threadUtils.createNewThread(new Runnable() {
                @Override
                public void run() {
                    // The lock is static, so actions from every receiver instance run one at a
                    // time, and each cancel happens before that action's execute.
                    synchronized (lock) {
                        if (intent.getBooleanExtra("extra_post_action_notification_cancel",
                                                                                        false)) {
                            notificationHelper.cancelNotification(notificationId);
                        }
                        // The id shifted right by 16 selects the service while the full id is
                        // still passed to execute; for example, 65541 >> 16 gives service 1.
                        services.getService(notificationId >> 16).execute(
                                                                            notificationId, intent);
                    }
                }
            }).start();
        }
    }
}
