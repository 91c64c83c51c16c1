/*
 * Fragment that lists notification channels: onCreateView inflates the notification_settings
 * layout and binds its list view to a NotificationSettingsAdapter built from the injected
 * NotificationCenter, its getChannels result and the NotificationChannelDescriber.
 */
package com.bridato.syncdrive.android.ui.nab.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bridato.syncdrive.android.ui.gui.fragments.SyncBaseFragment;
import com.bridato.syncdrive.android.ui.nab.adapters.NotificationSettingsAdapter;
import com.minonia.syncdrive.btcloud.R;

import app.account3.NotificationCenter;
import app.account3.NotificationChannelDescriber;

public class NotificationSettingsFragment extends SyncBaseFragment {
    public static final String LOG_TAG = "NotificationSettingsActivity";
    /**
     * Injected before the view is created; onCreateView calls getChannels on it, so it must be set
     * by then.
     */
    NotificationCenter notificationManager;
    /**
     * Passed unchanged to the adapter along with the channel list.
     */
    NotificationChannelDescriber notificationAnalytics;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs the SyncBaseFragment setup, but its returned view is not used; the inflated layout
        // below is returned instead.
        superOnCreateView(inflater, container, savedInstanceState);

        View mainLayout = inflater.inflate(R.layout.notification_settings, null);
        ListView listView = mainLayout.findViewById(R.id.list_view);
        // The adapter gets the activity, the item layout, the inflater and the channel list
        // fetched once here.
        listView.setAdapter(new NotificationSettingsAdapter(getActivity(), notificationManager, R.layout.notification_settings_item, inflater,
                notificationManager.getChannels(), notificationAnalytics));
        return mainLayout;
    }

    /**
     * Package-private wrapper around the superclass onCreateView call.
     */
    void superOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
    }
}
