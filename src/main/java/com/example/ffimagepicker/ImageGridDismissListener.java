/*
 * Click listener for dialog buttons that only closes the dialog; the activity argument is unused.
 */
package com.example.ffimagepicker;

import android.content.DialogInterface;

class ImageGridDismissListener
        implements DialogInterface.OnClickListener {
    ImageGridDismissListener(ImageGridActivity imageGridActivity) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
