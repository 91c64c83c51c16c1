package com.bridato.syncdrive.android.ui.nab.fragments;

import android.os.Bundle;

/**
 * Told each time the sign-up flow's "choose what to back up" step comes to the front, with the
 * extras the step was started with.
 */
public interface SignUpFlowSelectDataClassesListener {
    void onScreenResumed(Bundle extras);
}
