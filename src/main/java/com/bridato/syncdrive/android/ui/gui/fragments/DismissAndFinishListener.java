/*
 * Dismisses the clicked dialog, then finishes the activity stored on the owning WebViewFragment.
 */
package com.bridato.syncdrive.android.ui.gui.fragments;

import android.content.DialogInterface;

class DismissAndFinishListener implements DialogInterface.OnClickListener {

    final WebViewFragment owner;

    DismissAndFinishListener(final WebViewFragment webViewFragment) {
        owner = webViewFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Needs owner.activity to be set by the time of the click.
        owner.activity.finish();
    }
}
