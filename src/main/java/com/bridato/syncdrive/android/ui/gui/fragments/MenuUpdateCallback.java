/*
 * Task callback that stores a new hotlist count in the fragment and, only when the count changed,
 * posts a RefreshOptionsRunnable to the UI thread to rebuild the options menu.
 */
package com.bridato.syncdrive.android.ui.gui.fragments;

import androidx.fragment.app.FragmentActivity;

import app.callback5.NoOpTaskCallback;

class MenuUpdateCallback extends NoOpTaskCallback<Integer> {
    final AbstractDataFragment fragment;

    final FragmentActivity activity;

    MenuUpdateCallback(AbstractDataFragment f,
            FragmentActivity a) {
        fragment = f;
        activity = a;
    }

    @Override
    public void onSuccess(Integer result) {
        Integer val = result;
        int oldCount = fragment.hotlistCount;
        // A null result keeps the old count: old 3 with null stays 3 and triggers no refresh.
        if (null != val) {
            fragment.hotlistCount = val;
        }
        if (oldCount != fragment.hotlistCount) {
            activity.runOnUiThread(new RefreshOptionsRunnable(this));
        }
    }
}
