/*
 * Shows a dismissible header whose text contains a clickable span that opens the terms-of-service
 * update screen. onCreateView formats a string resource and passes it, with the "##" token, to
 * SpanTokensHelper.applySpans, which attaches a TermsOfServiceSpan to the text. onViewCreated
 * reports the header as shown. Clicking the close icon hides the view and notifies both the
 * presenter and the analytics listener.
 */
package com.bridato.syncdrive.android.ui.gui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridato.syncdrive.android.ui.nab.util.ActivityLauncher;
import com.minonia.syncdrive.btcloud.R;
import span.SpanTokensHelper;
import app.sync.listener.SyncStateListener;
import app.tos.TosHeaderPresenter;

/**
 * Simple fragment that is displaying some text
 */
public class TermsAndConditionsFragment extends SyncBaseFragment implements View.OnClickListener {

    ActivityLauncher activityLauncher;

    TosHeaderPresenter termsPresenter;

    SpanTokensHelper sharedPreferencesHelper;

    SyncStateListener analyticsReporter;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the close icon is registered with this listener, and the id check keeps any other
        // view from triggering the dismissal.
        if (id == R.id.imageViewClose) {
            View view = getView();
            // getView returns null before onCreateView and after onDestroyView, so a click
            // arriving then hides nothing and reports nothing.
            if (null != view) {
                view.setVisibility(View.GONE);
                termsPresenter.onDismiss();
                analyticsReporter.reportClosed();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View container1 = inflater.inflate(R.layout.terms_and_conditions_header, null);
        container1.findViewById(R.id.imageViewClose).setOnClickListener(this);
        TextView terms = (TextView) container1.findViewById(R.id.textViewTermsAndConditions);
        terms.setEnabled(!mApiConfigManager.isNetworkConnected());
        sharedPreferencesHelper.prepareTextView(terms);
        String termsAndConditionsHeader = placeholderHelper.getFormattedString(R.string.terms_and_conditions_update_header_text);
        CharSequence spannableString = sharedPreferencesHelper
                .applySpans(termsAndConditionsHeader,
                        "##", new TermsOfServiceSpan(this));
        terms.setText(spannableString);
        return container1;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        analyticsReporter.reportShown();
    }
}
