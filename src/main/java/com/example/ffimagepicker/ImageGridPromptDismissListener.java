/*
 * Dismisses the dialog whenever any of its buttons is clicked; the activity argument is not kept
 * anywhere.
 */
package com.example.ffimagepicker;

import android.content.DialogInterface;

class ImageGridPromptDismissListener
        implements DialogInterface.OnClickListener {
    ImageGridPromptDismissListener(ImageGridActivity imageGridActivity) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
