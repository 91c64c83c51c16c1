/*
 * Calls refreshStatus once on the given BackUpStatusFragment when run.
 */
package com.bridato.syncdrive.android.ui.gui.fragments;

public final class DelayedCallRunnable implements Runnable {
    public final int mode;
    public final BackUpStatusFragment target;

    @Override
    public final void run() {
        // Mode 0 and every other mode end in the same single refreshStatus call; mode only selects
        // which branch makes it.
        switch (mode) {
            case 0:
                final BackUpStatusFragment target = this.target;
                final int defaultInt = BackUpStatusFragment.DEFAULT_INT;
                target.refreshStatus();
                return;
            default:
                break;
        }
        final BackUpStatusFragment target2 = this.target;
        final int defaultInt2 = BackUpStatusFragment.DEFAULT_INT;
        target2.refreshStatus();
    }

    public DelayedCallRunnable(BackUpStatusFragment target, int mode) {
        this.mode = mode;
        this.target = target;
    }
}
