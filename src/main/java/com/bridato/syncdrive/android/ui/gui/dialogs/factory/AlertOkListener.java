/*
 * Runs a dialog's OK callback if one is registered, then closes the dialog without a transition.
 */
package com.bridato.syncdrive.android.ui.gui.dialogs.factory;

import android.view.View;

class AlertOkListener implements View.OnClickListener {

	final AlertActivity activity;
	final View.OnClickListener listener;
	final String key;

	AlertOkListener(AlertActivity activity, View.OnClickListener listener,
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

        // Set before finish so the coming onPause treats this as a click and skips the cancel
        // callback.
        activity.clicked = true;
        AlertActivity.removeListeners(key);
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }
}
