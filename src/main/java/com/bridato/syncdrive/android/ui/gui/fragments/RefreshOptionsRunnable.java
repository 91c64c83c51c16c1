/*
 * Runnable that invalidates the options menu of the activity held by a MenuUpdateCallback, which
 * posts it with runOnUiThread.
 */
package com.bridato.syncdrive.android.ui.gui.fragments;

class RefreshOptionsRunnable implements Runnable {
    final MenuUpdateCallback callback;

    RefreshOptionsRunnable(MenuUpdateCallback cb) {
        callback = cb;
    }

    @Override
    public void run() {
        callback.activity.supportInvalidateOptionsMenu();
    }
}
