/*
 * Clears the linked activity's alertShowing flag whenever the dialog this listener is set on is
 * dismissed, whatever closed it.
 */
package com.elsadex.libs.spa;

import android.content.DialogInterface;

class ActivityDismissListener implements DialogInterface.OnDismissListener {
    private final FujifilmSPASDKActivity activity;

    ActivityDismissListener(final FujifilmSPASDKActivity activityToLink) {
        activity = activityToLink;
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        activity.alertShowing = false;
    }
}
