/*
 * One listener class serves two hosts: the constructor chosen sets kind, and onClick then either
 * dismisses the dialog and finishes an AbstractEvdaRelActivity or hands the dialog and button
 * index to a static handler on NabBaseActivity.
 */
package com.bridato.syncdrive.android.ui.nab;

import android.content.DialogInterface;

public final class ActivityDialogClickListener implements DialogInterface.OnClickListener {
    public final Object host;
    // 0: dismiss and finish the config activity; otherwise the click goes to NabBaseActivity
    public final int kind;

    public ActivityDialogClickListener(AbstractEvdaRelActivity activity) {
        this.kind = 0;
        this.host = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0: {
                // The cast holds because only the AbstractEvdaRelActivity constructor sets kind to
                // 0, and every other kind reaches the NabBaseActivity cast below.
                AbstractEvdaRelActivity activity = (AbstractEvdaRelActivity) host;
                dialog.dismiss();
                activity.finish();
                return;
            }
            default:
                NabBaseActivity.onEvdaRelFailureDialogClick((NabBaseActivity) host, dialog, which);
        }
    }

    public ActivityDialogClickListener(NabBaseActivity activity) {
        this.kind = 1;
        this.host = activity;
    }
}
