// Stand-in for the Localytics Android SDK, which Maven Central does not serve: a list adapter that loads the inbox campaigns and shows their titles.
package com.localytics.androidx;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class InboxListAdapter extends ArrayAdapter<InboxCampaign> {

    public interface Listener {

        void didFinishLoadingCampaigns();
    }

    private Listener listener;

    /**
     * Starts loading the campaigns; the listener hears when they are in.
     */
    public InboxListAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1);
        Localytics.refreshInboxCampaigns(new InboxRefreshListener() {
            @Override
            public void localyticsRefreshedInboxCampaigns(List<InboxCampaign> campaigns) {
                clear();
                addAll(campaigns);
                if (listener != null) {
                    listener.didFinishLoadingCampaigns();
                }
            }
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getTitle());
        return view;
    }
}
