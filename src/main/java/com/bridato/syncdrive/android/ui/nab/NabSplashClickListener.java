/*
 * Sends a click on a splash-screen view to one of three static handlers on NabSplashLogoActivity,
 * chosen by the action code fixed at construction. One class serves all three links, so each view
 * gets its own instance carrying its own code.
 */
package com.bridato.syncdrive.android.ui.nab;

import android.view.View;

public final class NabSplashClickListener implements View.OnClickListener {

    public final int action;
    public final NabSplashLogoActivity activity;

    public NabSplashClickListener(final NabSplashLogoActivity activity, final int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Code 0 goes to onTermsOfServiceClick and 1 to onPrivacyPolicyClick. Any other value,
        // including a negative one, falls through to onDoNotSellClick.
        switch (action) {
            case 0: {
                NabSplashLogoActivity.onTermsOfServiceClick(activity, view);
                return;
            }
            case 1: {
                NabSplashLogoActivity.onPrivacyPolicyClick(activity, view);
                return;
            }
            default: {
                NabSplashLogoActivity.onDoNotSellClick(activity, view);
                return;
            }
        }
    }
}
