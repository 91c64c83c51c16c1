/*
 * Shows inbox campaigns in a list that onCreateView builds, with the fragment itself as the item
 * click listener and the adapter listener. When loading finishes, the remaining campaign count
 * goes to the host context, but only if that context implements SelectionListener; the listener is
 * set in onAttach and cleared in onDetach. Tapping an item marks it read and refreshes the list
 * before it is routed on.
 */
package app.analytics2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import app.analytics.SelectionListener;
import com.localytics.androidx.Localytics;
import com.localytics.androidx.InboxCampaign;
import com.localytics.androidx.InboxListAdapter;
import com.minonia.android.analytics.service.localytics.LocalyticsInboxDetailActivity;
import com.minonia.syncdrive.btcloud.R;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class InboxFragment extends Fragment implements AdapterView.OnItemClickListener, InboxListAdapter.Listener
{
  protected InboxListAdapter        adapter;
  protected ListView listView;
  protected SelectionListener listener;

  // Drops campaigns without a creative and reports how many remain.
  public void didFinishLoadingCampaigns()
  {
    // Stays 0 when the adapter was never created, so the listener is told 0.
    int i = 0;
    InboxListAdapter inboxAdapter = adapter;
    if (inboxAdapter != null)
    {
      // Items are collected first and removed afterwards, because removing while indexing by
      // position would shift later items and skip some.
      Set removeItems = new HashSet();
      i = adapter.getCount();
      for (int j = 0; j < i; j++)
      {
        InboxCampaign msg = adapter.getItem(j);
        if (!msg.hasCreative())
          removeItems.add(msg);
      }
      Iterator msg = removeItems.iterator();
      while (msg.hasNext())
      {
        InboxCampaign model = (InboxCampaign) msg.next();
        adapter.remove(model);
      }
      // Recounted after removal; for example 5 items with 2 lacking a creative report 3.
      i = adapter.getCount();
    }
    if (listener != null)
      listener.onItemSelected(i);
  }

  @Override
  public void onAttach(Context paramContext)
  {
    super.onAttach(paramContext);
    // Other hosts leave listener null, and didFinishLoadingCampaigns then skips the callback.
    if ((paramContext instanceof SelectionListener))
      listener = ((SelectionListener)paramContext);
  }

  @Override
  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    View view = paramLayoutInflater.inflate(R.layout.analytics_service_localytics_fragment_inbox, paramViewGroup, false);
    listView = ((ListView)view.findViewById(R.id.list_localytics_inbox));
    // The adapter is created only when the layout contains the list view; otherwise adapter stays
    // null.
    if (listView != null)
    {
      adapter = new InboxListAdapter(getActivity());
      listView.setAdapter(adapter);
      listView.setOnItemClickListener(this);
      adapter.setListener(this);
    }
    return view;
  }

  @Override
  public void onDetach()
  {
    super.onDetach();
    // Cleared so counts are not sent to a detached host.
    listener = null;
  }

  @Override
  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // Uses the adapter of the clicked view rather than the field.
    InboxListAdapter inboxAdapter = (InboxListAdapter)paramAdapterView.getAdapter();
    InboxCampaign campaign = inboxAdapter.getItem(paramInt);
    if (campaign != null)
    {
      campaign.setRead(true);
      // Marking read and notifying first redraws the item as read before any navigation.
      inboxAdapter.notifyDataSetChanged();
      // Campaigns with a creative open the detail screen; the rest go to inboxListItemTapped.
      if (campaign.hasCreative())
      {
        Bundle localBundle = new Bundle();
        // The campaign travels as a parcelable under "campaign" inside a Bundle, which is itself
        // the "bundleExtras" extra.
        localBundle.putParcelable("campaign", campaign);
        Intent intent = new Intent(getActivity(), LocalyticsInboxDetailActivity.class);
        intent.putExtra("bundleExtras", localBundle);
        getActivity().startActivity(intent);
      }
      else
      {
        Localytics.inboxListItemTapped(campaign);
      }
    }
  }
}
