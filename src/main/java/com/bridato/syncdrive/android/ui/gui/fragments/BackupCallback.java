/*
 * Backup progress listener that keeps a HamburgerMenuFragment's progress dialog in step with a
 * backup and then acts on the stored reason. A finished backup logs out with that reason, while an
 * item error shows a logout warning instead of logging out. Each dialog call is skipped when
 * progressDialog is null, but the logout or warning still runs.
 */
package com.bridato.syncdrive.android.ui.gui.fragments;

import android.app.Activity;
import android.app.Dialog;

import backup.BackupProgressListener;
import backup.BackupSession;

class BackupCallback implements BackupProgressListener {
    final Activity activity;

    final String reason;

    final HamburgerMenuFragment fragment;

    BackupCallback(HamburgerMenuFragment fragment, Activity activity,
                          String reason) {
        this.fragment = fragment;
        this.activity = activity;
        this.reason = reason;
    }

    @Override
    public void onItemError(BackupSession bs, int code) {
        if (null != fragment.progressDialog) {
            fragment.progressDialog.dismiss();
        }
        fragment.showLogoutWarning(activity, reason);
    }

    @Override
    public void onItemProgress(BackupSession bs, float p) {
        // Progress only reaches the debug log; the dialog is not updated per item.
        fragment.logger.debug(HamburgerMenuFragment.TAG, "OnBackupProgress:%d", p);
    }

    @Override
    public void onBackupStarted(BackupSession bs) {
        if (null != fragment.progressDialog) {
            fragment.progressDialog.show();
        }
    }

    @Override
    public void onBackupFinished(BackupSession bs) {
        if (null != fragment.progressDialog) {
            fragment.progressDialog.dismiss();
        }
        fragment.logout(activity, reason);
    }
}
