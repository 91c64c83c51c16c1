/*
 * Dismisses the clicked dialog and does nothing else; the WebViewFragment passed to the
 * constructor is not kept.
 */
package com.bridato.syncdrive.android.ui.gui.fragments;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
    DismissListener(final WebViewFragment WebViewFragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
