package com.bridato.syncdrive.android.ui.gui.activities;

import android.view.View;

/**
 * The options screen's "not now" button: the restore is left for later and the screen closes.
 */
class RestoreOptionsClickListener2 implements View.OnClickListener {
    final RestoreOptionsActivity activity;

    RestoreOptionsClickListener2(RestoreOptionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
