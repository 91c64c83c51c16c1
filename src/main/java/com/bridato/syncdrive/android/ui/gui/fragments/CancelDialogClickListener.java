/*
 * Dialog button listener that records a "Cancel" local-content action on the DataViewFragment it
 * was built with.
 */
package com.bridato.syncdrive.android.ui.gui.fragments;

import android.content.DialogInterface;

public final class CancelDialogClickListener implements DialogInterface.OnClickListener
{
    public final int type;
    public final DataViewFragment fragment;

    public CancelDialogClickListener(DataViewFragment fragment, int type) {
        super();
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        // Both branches make the same call, so neither the type nor the clicked button index n
        // changes the outcome.
        switch (this.type) {
            case 0: {
                this.fragment.trackLocalContentAction("Cancel");
                break;
            }
            default: {
                this.fragment.trackLocalContentAction("Cancel");
            }
        }
    }
}
