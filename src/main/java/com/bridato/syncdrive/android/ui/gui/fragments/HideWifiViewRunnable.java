/*
 * Runnable that logs and hides a WaitingForWifiFragment's root view; the fragment runs it on the
 * UI thread when "waiting_for_wifi" becomes false.
 */
package com.bridato.syncdrive.android.ui.gui.fragments;

import android.view.View;

class HideWifiViewRunnable implements Runnable {
    
    final WaitingForWifiFragment fragment;
    
    HideWifiViewRunnable(WaitingForWifiFragment fragment){
        this.fragment = fragment;
    }
    
    @Override
    public void run() {
        this.fragment.mLog.d("WaitingForWifiFragment", "createHideRunnable:GONE");
        this.fragment.setViewVisibility(View.GONE);
    }

}
