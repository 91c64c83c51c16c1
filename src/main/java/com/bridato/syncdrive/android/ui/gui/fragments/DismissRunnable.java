package com.bridato.syncdrive.android.ui.gui.fragments;

/**
 * This class implements the runnable used to dismiss the
 * dialog held by the callback.
 */
class DismissRunnable implements Runnable {
    final AbstractDataFragment.DataLoadCallback callback;

    DismissRunnable(AbstractDataFragment.DataLoadCallback cb) {
        callback = cb;
    }

    @Override
    public void run() {
        // callback.dialog is read when run executes, not when the runnable is built, so it must be
        // set and non-null by then.
        callback.dialog.dismiss();
    }
}
