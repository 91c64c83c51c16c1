/*
 * Banner fragment that reminds the user about the device location service, with an underlined
 * clickable span in its text. The dismiss count is loaded from preferences when the view is
 * created. Closing the banner or tapping the span saves the current time and the incremented count
 * to preferences. preferences, stringProvider and activityLauncher must be set before
 * onCreateView.
 */
package com.bridato.syncdrive.android.ui.gui.fragments;

import android.os.Bundle;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.bridato.syncdrive.android.ui.nab.util.ActivityLauncher;
import com.minonia.syncdrive.btcloud.R;

import span.SpanTokensHelper;
import app.sync.api.PreferenceStore;

public class LocationReminderFragment extends SyncBaseFragment implements View.OnClickListener {
    ActivityLauncher activityLauncher;
    PreferenceStore preferences;
    SpanTokensHelper stringProvider;
    /**
     * Shared with LocationReminderSpan, which increments it too; the stored
     * NOTIFICATION_DISMISS_COUNT overwrites it in onCreateView.
     */
    int dismissCount;

    public LocationReminderFragment() {
        this.dismissCount = 0;
    }

    @Override
    public void onClick(final View view) {
        // Only the close icon is handled; clicks from any other view are ignored.
        if (view.getId() != R.id.imageViewClose) {
            return;
        }
        final View view2 = this.getView();
        // Without a fragment view, nothing is hidden and no preference is written.
        if (view2 != null) {
            view2.setVisibility(View.GONE);
            this.preferences.putLong("NOTIFICATION_DISMISS_TIME", System.currentTimeMillis());
            final PreferenceStore preferences = this.preferences;
            ++this.dismissCount;
            preferences.putInt("NOTIFICATION_DISMISS_COUNT", this.dismissCount);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        final View inflate = layoutInflater.inflate(R.layout.stories_location_reminder, null);
        inflate.findViewById(R.id.imageViewClose).setOnClickListener(this);
        this.dismissCount = this.preferences.getInt("NOTIFICATION_DISMISS_COUNT", 0);
        final TextView textView = (TextView)inflate.findViewById(R.id.textLocationServiceReminder);
        this.stringProvider.prepareTextView(textView);
        // The span receives the TextView so that a tap can hide it; the underline and the click
        // handler are passed as the two spans.
        textView.setText(this.stringProvider.applySpans(this.getActivity().getString(R.string.stories_location_service_reminder_header_text), "##", new UnderlineSpan(), new LocationReminderSpan(this, textView)));
        // Keeps accessibility services from reporting the whole text as clickable.
        ViewCompat.setAccessibilityDelegate(textView, new NonClickableAccessibilityDelegate(this));
        return inflate;
    }
}
