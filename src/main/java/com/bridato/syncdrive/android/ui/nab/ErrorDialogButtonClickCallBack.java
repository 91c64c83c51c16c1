/*
 * Callback with one hook each for an error dialog's positive and negative buttons.
 */
package com.bridato.syncdrive.android.ui.nab;

public interface ErrorDialogButtonClickCallBack {
    public void onPositiveButtonClick();

    public void onNegativeButtonClick();

}
