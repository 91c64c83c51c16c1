/*
 * Shows a non-cancelable dialog built through DeepLinkingActivity's injected dialog factory. Its
 * button either replays the last recorded action or launches the app, using the activity's
 * injected account, config and launcher objects, and finishes the activity in both cases. Since it
 * shows a dialog, run() needs a thread that may show dialogs, normally the UI thread.
 */
package com.bridato.syncdrive.android.ui.deeplinking;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import java.util.Objects;

class DeepLinkDialogTask implements Runnable {
    final DeepLinkingActivity activity;
    final Activity hostActivity;
    final String title;
    final String message;
    final String buttonText;

    DeepLinkDialogTask(DeepLinkingActivity activity, Activity hostActivity, String title,
                       String message, String buttonText) {
        this.activity = activity;
        this.hostActivity = hostActivity;
        this.title = title;
        this.message = message;
        this.buttonText = buttonText;
    }

    @Override
    public void run() {
        Dialog dialog = activity.dialogFactory.newDialogFromStrings(hostActivity,
                title, message, buttonText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // When both the login status and the account flag are false, the last
                        // action string is turned into a new Intent and launched; otherwise the
                        // launcher starts the app with the application context.
                        if (!activity.accountStatus.getLoginStatus()
                                && !activity.appStateHolder.isDvGovtAccountActive()) {
                            String lastAction = activity.deviceInfo.getLastAction();
                            // Throws NullPointerException if eventLogger was never injected; the
                            // value is not used otherwise.
                            Objects.requireNonNull(activity.eventLogger);
                            Intent launchIntent = new Intent(lastAction);
                            activity.deviceInfo.launchIntent(launchIntent);
                            dialogInterface.dismiss();
                            activity.finish();
                        } else {
                            Context context = activity.getApplicationContext();
                            activity.launcher.launchApp(context);
                            activity.finish();
                        }
                    }
                });
        // Since the dialog cannot be cancelled, its button is the way out, and both branches
        // finish the activity.
        dialog.setCancelable(false);
        dialog.show();
    }
}
