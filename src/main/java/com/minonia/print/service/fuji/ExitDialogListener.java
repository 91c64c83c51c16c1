package com.minonia.print.service.fuji;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class ExitDialogListener implements MaterialDialog.SingleButtonCallback {
    final CloudImagePickerActivity activity;

    ExitDialogListener(CloudImagePickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        // Any button on the no-internet dialog closes the SDK with the NO_INTERNET code.
        FujiPhotoService.currentInstance.closeSdk(activity, FujifilmSDKErrorCode.NO_INTERNET);
    }
}
