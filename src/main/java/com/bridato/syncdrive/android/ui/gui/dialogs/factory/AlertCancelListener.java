/*
 * Runs a dialog's cancel callback if one is registered, then closes the dialog and clears its
 * listener pair from the shared map.
 */
package com.bridato.syncdrive.android.ui.gui.dialogs.factory;

import android.view.View;

class AlertCancelListener implements View.OnClickListener {
    final AlertActivity activity;
    final View.OnClickListener listener;
    final String key;

    AlertCancelListener(AlertActivity activity, View.OnClickListener listener,
            String key) {
        this.activity = activity;
        this.listener = listener;
        this.key = key;
    }

    @Override
    public void onClick(View view) {
        if (null != listener) {
            listener.onClick(view);
        }

        // Marking the click keeps onPause from calling the cancel callback a second time.
        activity.clicked = true;
        AlertActivity.removeListeners(key);
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }
}
