/*
 * Fills a list of notification channels, where each row shows a channel's name, its description
 * and an on/off switch. getView builds a row, or reuses one through a holder kept in the view's
 * tag, binds the item at that position, and attaches a listener that calls handleOnClick with the
 * same position. handleOnClick turns the tap into a call on NotificationCenter and then reports
 * the new switch state to NotificationChannelDescriber. Both methods read items from arrayList,
 * the same list object handed to the ArrayAdapter superclass.
 */
package com.bridato.syncdrive.android.ui.nab.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Switch;
import android.widget.TextView;

import com.minonia.syncdrive.btcloud.R;

import java.util.List;

import app.account3.NotificationCenter;
import app.account3.NotificationChannelDescriber;

import notification.NotificationChannelItem;

public class NotificationSettingsAdapter extends ArrayAdapter<NotificationChannelItem> {
    /**
     * The same list instance passed to super; getView and handleOnClick index into it by position.
     */
    List<NotificationChannelItem> arrayList;
    private final LayoutInflater inflater;
    private final int layoutResourceId;
    private final NotificationChannelDescriber notificationAnalytics;
    private final NotificationCenter notificationManager;

    public NotificationSettingsAdapter(Context context,
                                       NotificationCenter notificationManager,
                                       int layoutResourceId,
                                       LayoutInflater inflater,
                                       List<NotificationChannelItem> arrayList,
                                       NotificationChannelDescriber notificationAnalytics) {
        super(context, layoutResourceId, arrayList);
        this.arrayList = arrayList;
        this.inflater = inflater;
        this.layoutResourceId = layoutResourceId;
        this.notificationManager = notificationManager;
        this.notificationAnalytics = notificationAnalytics;
    }

    /**
     * Holds the three row views, looked up once when the row is inflated, so a reused row does not
     * call findViewById again.
     */
    public static class NotifSettingsHolder {
        TextView channelDesc;
        TextView channelName;
        @SuppressLint("UseSwitchCompatOrMaterialCode")
        Switch switchToggle;
    }

    @Override
    public View getView(final int position, View recycledView, ViewGroup container) {
        NotifSettingsHolder holder;
        // A null recycledView means there is no row to reuse. The row is inflated with
        // attachToRoot false so the list adds it itself, and the holder is stored in the tag for
        // later reuse.
        if (recycledView == null) {
            recycledView = inflater.inflate(layoutResourceId, container, false);
            holder = new NotifSettingsHolder();
            holder.channelName = recycledView.findViewById(R.id.channel_name);
            holder.channelDesc = recycledView.findViewById(R.id.channel_description);
            holder.switchToggle = recycledView.findViewById(R.id.channel_switch);
            recycledView.setTag(holder);
        } else {
            holder = (NotifSettingsHolder) recycledView.getTag();
        }
        NotificationChannelItem item = arrayList.get(position);

        holder.channelName.setText(item.getName());
        holder.channelDesc.setText(item.getDescription());
        // The switch shows whether the channel is enabled, so it is checked exactly when the item
        // is not disabled.
        holder.switchToggle.setChecked(!item.isDisabled());

        // A new listener is set on every bind, so a reused row's switch acts on its current
        // position rather than the one it was first built for.
        holder.switchToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleOnClick((Switch) view, position);
            }
        });
        return recycledView;
    }

    /**
     * Runs after the Switch has already toggled, so isChecked gives the new state. The content
     * description is set from the item's description for accessibility, then the channel is
     * changed by its hash id, and the same id and checked state are reported.
     */
    @SuppressLint("UseSwitchCompatOrMaterialCode")
    void handleOnClick(Switch view, int position) {
        NotificationChannelItem item = arrayList.get(position);
        int notificationID = item.getHashId();
        if (view.isChecked()) {
            view.setContentDescription(getContext().getString(R.string.selected, item.getDescription()));
            notificationManager.disableChannel(notificationID);
        } else {
            view.setContentDescription(getContext().getString(R.string.unselected, item.getDescription()));
            notificationManager.enableChannel(notificationID);
        }
        notificationAnalytics.updateChannelDescription(notificationID, view.isChecked());
    }
}
