/*
 * Click handler that ignores which view was clicked and calls onDialogButtonClicked on the
 * AuthErrorDialogActivity given at construction.
 */
package com.bridato.syncdrive.android.ui.gui.activities;

import android.view.View;

class AuthErrorClickListener implements View.OnClickListener {

    final AuthErrorDialogActivity activity;

    AuthErrorClickListener(final AuthErrorDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        activity.onDialogButtonClicked();
    }
}
