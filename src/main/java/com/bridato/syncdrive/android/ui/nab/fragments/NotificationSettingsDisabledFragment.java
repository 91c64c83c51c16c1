package com.bridato.syncdrive.android.ui.nab.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.di.placeholder.Placeholder;

import com.bridato.syncdrive.android.ui.gui.fragments.SyncBaseFragment;
import com.minonia.syncdrive.btcloud.R;

/**
 * Shown in the notification settings instead of the channel list while the system has this app's
 * notifications turned off: says so and opens the system's notification settings for the app, where
 * they can be turned on again (the settings screen then shows the channel list on resume).
 */
public class NotificationSettingsDisabledFragment extends SyncBaseFragment implements View.OnClickListener {
    Placeholder intentFactory;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        TextView message = new TextView(inflater.getContext());
        message.setText(placeholderHelper.getFormattedString(R.string.notification_settings_disabled_message));
        layout.addView(message);
        Button openSettings = new Button(inflater.getContext());
        openSettings.setText(R.string.notification_settings_disabled_button);
        openSettings.setOnClickListener(this);
        layout.addView(openSettings);
        return layout;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, requireContext().getPackageName());
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            mLog.error(NotificationSettingsFragment.LOG_TAG, "no system notification settings", e);
        }
    }
}
