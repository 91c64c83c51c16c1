package com.bridato.syncdrive.android.ui.gui.activities;

import android.content.DialogInterface;

/***
 * A button clicking listener. It performs activity operation to finish the activity.
 *
 */
class UploadStatusDismissListener
    implements DialogInterface.OnClickListener
{
    final UploadDownloadStatusActivity activity;

    UploadStatusDismissListener( final UploadDownloadStatusActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void onClick( final DialogInterface dialog, int which )
    {
        // The dialog is dismissed before finishing so it is closed before its activity goes away.
        dialog.dismiss();
        activity.finish();
    }

}
