/*
 * Defers one of two error dialogs on ObtaZoErrorDialogUtil until run() is called, passing it the
 * stored activity and listener provider.
 */
package com.minonia.android.features.obtazo.ui;

import android.app.Activity;

public final class ObtaZoRunnable implements Runnable {

    public final int mode;
    public final ObtaZoErrorDialogUtil helper;
    public final Activity activity;
    public final DialogListenerProvider callback;

    public ObtaZoRunnable(
        ObtaZoErrorDialogUtil helper, Activity activity, DialogListenerProvider callback, int mode) {
        this.mode = mode;
        this.helper = helper;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Mode 0 shows the no-internet dialog, and any other value, such as 1 or -1, shows the
        // generic error dialog.
        switch (this.mode){
            case 0:
                this.helper.showNoInternetDialog(activity, callback);
                return;
            default:
                this.helper.showGenericErrorDialog(activity, callback);
                return;
        }
    }
}
