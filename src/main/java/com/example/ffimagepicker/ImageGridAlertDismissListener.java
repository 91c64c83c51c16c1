/*
 * Dialog click listener that only dismisses the dialog; the activity passed to its constructor is
 * not stored.
 */
package com.example.ffimagepicker;

import android.content.DialogInterface;

class ImageGridAlertDismissListener
        implements DialogInterface.OnClickListener {
    ImageGridAlertDismissListener(ImageGridActivity imageGridActivity) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
