/*
 * Runnable that logs and shows a WaitingForWifiFragment's root view; the fragment runs it on the
 * UI thread when the "waiting_for_wifi" preference becomes true.
 */
package com.bridato.syncdrive.android.ui.gui.fragments;

import android.view.View;

class ShowWifiViewRunnable implements Runnable {
    
    final WaitingForWifiFragment fragment;
    
    ShowWifiViewRunnable(WaitingForWifiFragment fragment){
        this.fragment = fragment;
    }
    
    @Override
    public void run() {
        this.fragment.mLog.d("WaitingForWifiFragment", "createHideRunnable:VISIBLE");
        this.fragment.setViewVisibility(View.VISIBLE);
    }

}
