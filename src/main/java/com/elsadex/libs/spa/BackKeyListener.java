/*
 * Handles the back key on a dialog. When cancelling is allowed, a release either finishes the
 * activity as user-cancelled or shows its active dialog again. Otherwise it asks the web page to
 * go back through fromAppGoBack.
 */
package com.elsadex.libs.spa;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
    private final FujifilmSPASDKActivity activity;

    BackKeyListener(final FujifilmSPASDKActivity activityToLink) {
        activity = activityToLink;
    }

    @Override
    public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
        // Only the key-up event acts, so one press triggers one action, not two.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (activity.allowsCancel) {
                activity.backPressed = true;
                if (activity.canShowDialog(activity.activeDialog)) {
                    if (activity.canExit) {
                        FujifilmSPASDKActivity.finishWithStatus(activity, FFSDKStatusCode.USER_CANCELED);
                    } else {
                        activity.activeDialog.show();
                    }
                }
            } else {
                activity.evaluateJavascript("fromAppGoBack()");
            }
        }

        // Returning false leaves the key unconsumed, so the dialog's own key handling still runs.
        return false;
    }
}
