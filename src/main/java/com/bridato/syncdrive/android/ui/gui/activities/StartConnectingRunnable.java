package com.bridato.syncdrive.android.ui.gui.activities;

import android.content.Intent;

/**
 * Posted by the logo splash when no user is signed in yet: once the logo has been shown, it opens
 * the connecting screen with the action the app was launched with. The logo splash stays until the
 * connecting screen closes it.
 */
class StartConnectingRunnable implements Runnable {
    final SplashLogoActivity activity;

    StartConnectingRunnable(SplashLogoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent intent = new Intent(activity, SplashConnectingActivity.class);
        intent.setAction(activity.getIntent().getAction());
        activity.startActivity(intent);
    }
}
