/*
 * Clickable span inside the terms header text. A click first tells the fragment's presenter the
 * link was used, then launches the terms-of-service update screen from the fragment's activity.
 */
package com.bridato.syncdrive.android.ui.gui.fragments;

import android.text.style.ClickableSpan;
import android.view.View;

class TermsOfServiceSpan extends ClickableSpan {
    final TermsAndConditionsFragment fragment;

    TermsOfServiceSpan(TermsAndConditionsFragment anonymousClass1) {
        this.fragment = anonymousClass1;
    }

    @Override
    public void onClick(View view) {
        this.fragment.termsPresenter.onLinkClicked();
        this.fragment.activityLauncher.launchTermsOfServiceUpdate(this.fragment.getActivity());
    }
}
