// Stand-in for the Localytics Android SDK, which Maven Central does not serve: told the inbox campaigns after a refresh.
package com.localytics.androidx;

import java.util.List;

public interface InboxRefreshListener {

    void localyticsRefreshedInboxCampaigns(List<InboxCampaign> campaigns);
}
