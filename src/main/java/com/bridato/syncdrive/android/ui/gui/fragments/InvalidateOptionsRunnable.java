/*
 * Runnable that invalidates the given activity's options menu, so the support library rebuilds
 * that menu before it is next shown.
 */
package com.bridato.syncdrive.android.ui.gui.fragments;

import androidx.appcompat.app.AppCompatActivity;

class InvalidateOptionsRunnable implements Runnable {
    final AppCompatActivity activity;

    InvalidateOptionsRunnable(AbstractDataFragment fragment, AppCompatActivity ac) {
        this.activity = ac;
    }

    @Override
    public void run() {
        activity.supportInvalidateOptionsMenu();
    }
}
