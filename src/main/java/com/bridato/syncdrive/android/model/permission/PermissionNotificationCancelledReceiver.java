/*
 * Answers a pending permission request as fully denied when its notification-cancelled broadcast
 * arrives. It reads the PermissionItem and the callback PendingIntent from the intent extras. It
 * then builds a result intent holding the request's permissions, its request code and a grant
 * result of -1 for each permission, and fires the callback with that intent.
 */
package com.bridato.syncdrive.android.model.permission;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import app.network4.IntentFactory;
import app.permission.PermissionItem;
import com.minonia.android.common.injection.InjectingBroadcastReceiver;
import com.minonia.android.util.Logger;

import java.util.Arrays;
import java.util.Objects;

public class PermissionNotificationCancelledReceiver extends InjectingBroadcastReceiver {
    IntentFactory intentFactory;
    Logger log;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Nothing is done unless injectIfAvailable(context) returns true, because the code below
        // uses the injected fields.
        if (injectIfAvailable(context)) {
            if ("com.minonia.syncdrive.action.NOTIFICATION_CANCELLED".equals(intent.getAction())) {
                PendingIntent callback = (PendingIntent) intent.getParcelableExtra("com.minonia.syncdrive.extra.PERMISSION_CALLBACK");
                PermissionItem request = (PermissionItem) intent.getParcelableExtra("com.minonia.syncdrive.extra.PERMISSION_REQUEST");
                String[] permissions = request.getPermissions();
                int requestCode = request.getRequestCode();
                int[] grantResults = new int[permissions.length];
                // -1 is PackageManager.PERMISSION_DENIED, so every permission reads as denied; an
                // empty permission array gives an empty result array.
                Arrays.fill(grantResults, -1);
                Objects.requireNonNull(this.intentFactory);
                Intent permissionIntent = new Intent().putExtra("com.bridato.syncdrive.android.permission.extra.PERMISSIONS", permissions).putExtra("com.bridato.syncdrive.android.permission.extra.GRANT_RESULTS", grantResults).putExtra("com.bridato.syncdrive.android.permission.extra.REQUEST_CODE", requestCode);
                try {
                    // The result intent is sent as fill-in extras with result code 0; if the
                    // PendingIntent has already been cancelled, the failure is only logged.
                    callback.send(context, 0, permissionIntent);
                } catch (PendingIntent.CanceledException e) {
                    this.log.i("PermissionNotificationReceiver", "background permission request cancelled");
                }
            }
        }
    }
}
