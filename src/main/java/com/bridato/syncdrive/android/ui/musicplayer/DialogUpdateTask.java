/*
 * Swaps the fragment's progress dialog for a new one. It dismisses the current dialog through the
 * fragment's dialogFactory, using fragment.getActivity(), then stores a replacement built for the
 * activity captured at construction.
 */
package com.bridato.syncdrive.android.ui.musicplayer;

import android.app.Activity;

class DialogUpdateTask implements Runnable {

    final RecentlyPlayedFragment fragment;
    final Activity activity;

    DialogUpdateTask(RecentlyPlayedFragment recentlyPlayedFragment, Activity activity) {
        fragment = recentlyPlayedFragment;
        this.activity = activity;
    }

    /** Dismisses the current progress dialog and shows a fresh one. */
    @Override
    public void run() {
        RecentlyPlayedFragment fragment = this.fragment;
        fragment.dialogFactory.postDismiss(fragment.getActivity(), fragment.progressDialog);
        // Clearing the field first means it stays null, rather than pointing at the dismissed
        // dialog, if creating the new dialog throws.
        fragment.progressDialog = null;
        fragment.progressDialog = fragment.dialogFactory.createProgressDialogWithoutCancel(activity,
                false, null, null);
    }
}
