package com.bridato.syncdrive.android.ui.nab.fragments;

import android.os.Bundle;

import com.minonia.android.util.Logger;

/**
 * The sign-up step's listener as the component builds it. The step itself already acts on its
 * extras when it comes to the front (sign-up object, up button, screen analytics, all-files access),
 * so the listener only records that the step came back, with the extras' keys.
 */
public class LoggingSignUpFlowSelectDataClassesListener implements SignUpFlowSelectDataClassesListener {

    private static final String LOG_TAG = "SignUpFlowSelectDataClassesListener";

    private final Logger log;

    public LoggingSignUpFlowSelectDataClassesListener(Logger log) {
        this.log = log;
    }

    @Override
    public void onScreenResumed(Bundle extras) {
        log.d(LOG_TAG, "onScreenResumed, extras: %s", extras == null ? "none" : extras.keySet());
    }
}
