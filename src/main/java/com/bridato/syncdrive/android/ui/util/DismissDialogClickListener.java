/*
 * Stateless dialog button listener that dismisses the dialog on any button; the private
 * constructor makes INSTANCE the only one.
 */
package com.bridato.syncdrive.android.ui.util;

import android.content.DialogInterface;

public final class DismissDialogClickListener implements DialogInterface.OnClickListener {
    public static final DismissDialogClickListener INSTANCE = new DismissDialogClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private DismissDialogClickListener() {
    }
}
