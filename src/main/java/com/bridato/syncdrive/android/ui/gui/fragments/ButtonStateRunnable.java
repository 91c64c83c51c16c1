/*
 * Applies a checking-for-update flag to a BackUpStatusFragment: it stores the flag and refreshes
 * the pending status line. When the flag is true it disables the backup layout and dims it to 0.7
 * alpha; otherwise it re-enables it at full opacity. It does nothing once the fragment has no
 * activity.
 */
package com.bridato.syncdrive.android.ui.gui.fragments;

class ButtonStateRunnable implements Runnable {
    final BackUpStatusFragment fragment;

    final boolean enabled;

    ButtonStateRunnable(BackUpStatusFragment fragment, boolean enabled
    ) {
        this.fragment = fragment;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        if (fragment.getActivity() == null)
            return;
        fragment.checkingForUpdate = enabled;
        fragment.updatePendingStatusLine(fragment.globalBackupStatus, fragment.checkingForUpdate);

        fragment.backUpLayout
                .setClickable(!enabled);
        fragment.backUpLayout.setEnabled(
                !enabled);

        if (!enabled) {
            fragment.backUpLayout.setAlpha(1);
        } else {
            fragment.backUpLayout.setAlpha((float) 0.7);
        }
    }
}
