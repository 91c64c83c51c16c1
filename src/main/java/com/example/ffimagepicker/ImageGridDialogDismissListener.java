/*
 * Dialog button listener that just dismisses the dialog it belongs to, ignoring the constructor's
 * activity argument.
 */
package com.example.ffimagepicker;

import android.content.DialogInterface;

class ImageGridDialogDismissListener
        implements DialogInterface.OnClickListener {
    ImageGridDialogDismissListener(ImageGridActivity imageGridActivity) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
