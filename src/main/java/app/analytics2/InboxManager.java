/*
 * Keeps the latest list of inbox campaigns from Localytics and serves it to the host. A refresh
 * callback saves the list to the cache, passes it to the store for parsing, and reports the unread
 * count to the registered tab listener. setTabListener and dismiss each set or clear that
 * listener, then request a refresh, so the count comes back through
 * localyticsRefreshedInboxCampaigns. hasFragment searches the last list received.
 */
package app.analytics2;

import androidx.fragment.app.Fragment;

import app.analytics.FragmentHost;
import app.analytics.TabListener;
import com.localytics.androidx.Localytics;
import com.localytics.androidx.InboxCampaign;
import com.localytics.androidx.InboxRefreshListener;

import com.minonia.android.util.Logger;

import java.util.List;
import java.util.Map;

public class InboxManager implements FragmentHost, InboxRefreshListener
{
  private final AbTestingCampaignSaver inboxCache;
  private final Logger                 logger;
  private final LocalyticsCampaignManager inboxStore;
  /**
   * Replaced whole on every refresh; it is null until the first one.
   */
  List<InboxCampaign>  campaigns;
  /**
   * While null, refresh results update the cache and store but are not reported.
   */
  TabListener countListener;

  public InboxManager(Logger paramLogger, AbTestingCampaignSaver paramlAbTestingCampaignSaver, LocalyticsCampaignManager paramLocalyticsCampaignManager)
  {
    logger = paramLogger;
    inboxCache = paramlAbTestingCampaignSaver;
    inboxStore = paramLocalyticsCampaignManager;
  }

  @Override
  public void localyticsRefreshedInboxCampaigns(List<InboxCampaign> paramList)
  {
    Logger logger1 = logger;
    logger1.debug("LocalyticsInboxManager", "localyticsRefreshedInboxCampaigns");
    int unreadMessageCount = 0;
    // Stored even when null, so a null refresh empties the list that hasFragment searches.
    campaigns = paramList;
    if (campaigns != null)
    {
      inboxCache.saveCampaigns(campaigns);
      inboxStore.parseCampaigns(campaigns);
      int i = 0;
      int n = campaigns.size();
      for (int j = 0; j < n; j++)
      {
        InboxCampaign model = campaigns.get(j);
        logger1.debug("LocalyticsInboxManager", "InboxCampaign title: %s", model.getTitle());
        int m = i;
        // Counts an item only when it has a creative and is unread; for example three items with a
        // creative, one of them read, give 2.
        if (model.hasCreative())
        {
          m = i;
          if (!model.isRead())
            m = i + 1;
        }
        i = m;
      }
      // A null list leaves the count at 0, which is still reported.
      unreadMessageCount = i;
    }
    if (countListener != null)
      countListener.onTabSelected(unreadMessageCount);
  }

  @Override
  public Fragment getFragment()
  {
    logger.debug("LocalyticsInboxManager", "getAnalyticsInboxFragment");
    // Each call returns a new fragment.
    return new InboxFragment();
  }

  /**
   * True only when a campaign whose title equals the name has a map whose "enabled" entry is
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
        InboxCampaign model = campaigns.get(j);
        // Null campaigns and null titles are skipped, so they can never match.
        if (model == null)
          continue;
        String str = model.getTitle();
        if ((str == null) || (!(str.equals(paramString))))
          continue;
        logger.debug("LocalyticsInboxManager", "getFeatureMap found %s", paramString);
        map = model.getAttributes();
        // The flag only chooses which log line follows; map carries the result.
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
      // The comparison is case-sensitive, so "TRUE" gives false.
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
    requestRefresh();
  }

  @Override
  public void dismiss()
  {
    logger.debug("LocalyticsInboxManager",  "refreshInbox");
    // Cleared before refreshing, so this refresh updates the cache and store without reporting a
    // count.
    countListener = null;
    requestRefresh();
  }

  void requestRefresh()
  {
    logger.debug("LocalyticsInboxManager", "requestLocalyticsRefeshInbox");
    try
    {
      // Results arrive through localyticsRefreshedInboxCampaigns on this object.
      Localytics.refreshInboxCampaigns(this);
    }
    catch (RuntimeException localRuntimeException)
    {
      // A RuntimeException is logged and swallowed, so callers continue without seeing it.
      logger.error("LocalyticsInboxManager", "Got exception from refreshInboxCampaigns", localRuntimeException);
    }
  }
}
