package app.analytics2;

import androidx.fragment.app.Fragment;

import app.analytics.FragmentHost;
import app.analytics.TabListener;
import com.localytics.androidx.Localytics;
import com.localytics.androidx.e1_2;
import com.localytics.androidx.r1_2;

import com.minonia.android.util.Logger;

import java.util.List;
import java.util.Map;

/**
 * Keeps the latest inbox campaign list, saves it and counts unread items for the tab listener.
 */
public class InboxManager implements FragmentHost, r1_2
{
  private final AbTestingCampaignSaver inboxCache;
  private final Logger                 logger;
  private final LocalyticsCampaignManager inboxStore;
  List<e1_2>  campaigns;
  TabListener countListener;

  public InboxManager(Logger paramLogger, AbTestingCampaignSaver paramlAbTestingCampaignSaver, LocalyticsCampaignManager paramLocalyticsCampaignManager)
  {
    logger = paramLogger;
    inboxCache = paramlAbTestingCampaignSaver;
    inboxStore = paramLocalyticsCampaignManager;
  }

  @Override
  public void a(List<e1_2> paramList)
  {
    Logger logger1 = logger;
    logger1.debug("LocalyticsInboxManager", "localyticsRefreshedInboxCampaigns");
    int unreadMessageCount = 0;
    // A null list also replaces the stored list, so lookups afterwards find nothing and the count
    // is 0.
    campaigns = paramList;
    if (campaigns != null)
    {
      inboxCache.saveCampaigns(campaigns);
      inboxStore.parseCampaigns(campaigns);
      int i = 0;
      int n = campaigns.size();
      for (int j = 0; j < n; j++)
      {
        e1_2 model = (e1_2)campaigns.get(j);
        logger1.debug("LocalyticsInboxManager", "InboxCampaign title: %s", model.z());
        int m = i;
        // Counts an item only when A is true and G is false; for example three items with A true,
        // one with G true, give 2.
        if (model.A())
        {
          m = i;
          if (!model.G())
            m = i + 1;
        }
        i = m;
      }
      unreadMessageCount = i;
    }
    if (countListener != null)
      countListener.onTabSelected(unreadMessageCount);
  }

  @Override
  public Fragment getAnalyticsInboxFragment()
  {
    logger.debug("LocalyticsInboxManager", "getAnalyticsInboxFragment");
    return new InboxFragment();
  }

  /**
   * True only when a campaign whose z text equals the name has a map whose "enabled" entry is
   * exactly "true"; the first match is used.
   */
  @Override
  public boolean hasFragment(String paramString)
  {
    logger.debug("LocalyticsInboxManager", "getFeatureMap %s", paramString);
    Map map = null;
    if (campaigns != null)
    {
      int i = 0;
      int size = campaigns.size();
      for (int j = 0; j < size; j++)
      {
        e1_2 model = (e1_2)campaigns.get(j);
        if (model == null)
          continue;
        String str = model.z();
        if ((str == null) || (!(str.equals(paramString))))
          continue;
        logger.debug("LocalyticsInboxManager", "getFeatureMap found %s", paramString);
        map = model.b();
        i = 1;
        break;
      }
      if (i == 0)
        logger.debug("LocalyticsInboxManager", "getFeatureMap NOT found %s", paramString);
    }
    else
    {
      logger.debug("LocalyticsInboxManager", "getFeatureMap no campaignList");
    }
    boolean enabled = false;
    String str = null;
    if (map != null)
    {
      String property = (String)map.get("enabled");
      str = property;
      logger.debug("LocalyticsInboxManager", "isFeatureEnabled is %s", property);
      if ((str != null) && ("true".equals(property)))
        enabled = true;
    }
    else
    {
      logger.debug("LocalyticsInboxManager", "isFeatureEnabled has NO map!");
    }
    return (enabled);
  }

  @Override
  public void setTabListener(TabListener paramTabListener)
  {
    logger.debug("LocalyticsInboxManager", "getUnreadInboxMessageCount");
    countListener = paramTabListener;
    // Registering a listener starts a refresh, so the listener gets a count once the list comes
    // back.
    requestRefresh();
  }

  @Override
  public void dismiss()
  {
    logger.debug("LocalyticsInboxManager",  "refreshInbox");
    // The listener is removed before refreshing, so this refresh reports no count.
    countListener = null;
    requestRefresh();
  }

  void requestRefresh()
  {
    logger.debug("LocalyticsInboxManager", "requestLocalyticsRefeshInbox");
    try
    {
      // A runtime failure from the refresh is only logged; the stored list stays as it was.
      Localytics.r(this);
    }
    catch (RuntimeException localRuntimeException)
    {
      logger.error("LocalyticsInboxManager", "Got exception from refreshInboxCampaigns", localRuntimeException);
    }
  }
}
