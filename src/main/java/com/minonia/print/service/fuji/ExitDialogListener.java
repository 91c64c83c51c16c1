/*
 * Handles the exit button of the picker's no-internet dialog; a click closes the SDK with
 * NO_INTERNET, passing the picker activity.
 */
package com.minonia.print.service.fuji;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {
    final CloudImagePickerActivity activity;

    ExitDialogListener(CloudImagePickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        FujiPhotoService.currentInstance.closeSdk(activity, FujifilmSDKErrorCode.NO_INTERNET);
    }
}
