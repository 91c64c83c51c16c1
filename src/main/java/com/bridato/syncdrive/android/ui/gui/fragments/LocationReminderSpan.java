/*
 * Clickable span in the location reminder text. A tap opens the device location settings, records
 * the dismiss time and the incremented dismiss count in preferences, and hides the text view.
 */
package com.bridato.syncdrive.android.ui.gui.fragments;

import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import app.sync.api.PreferenceStore;

class LocationReminderSpan extends ClickableSpan {
    final LocationReminderFragment fragment;
    final TextView textView;

    LocationReminderSpan(final LocationReminderFragment fragment,
            final TextView textView) {
        this.fragment = fragment;
        this.textView = textView;
    }

    @Override
    public void onClick(final View view) {
        final LocationReminderFragment fragment = this.fragment;
        // The launch uses the fragment's current activity.
        fragment.activityLauncher.launchDeviceLocationSetting(fragment.getActivity());
        this.fragment.preferences.putLong("NOTIFICATION_DISMISS_TIME", System.currentTimeMillis());
        final PreferenceStore preferences = this.fragment.preferences;
        final LocationReminderFragment fragment2 = this.fragment;
        // Increments the fragment's shared counter, so later dismissals from either path continue
        // from this value.
        preferences.putInt("NOTIFICATION_DISMISS_COUNT", ++fragment2.dismissCount);
        // Hides only the text view, whereas the close button hides the whole fragment view.
        this.textView.setVisibility(View.GONE);
    }
}
