// Stand-in for the Localytics Android SDK, which Maven Central does not serve: asked before an in-app message shows.
package com.localytics.androidx;

public interface MessagingListenerV2 {

    InAppConfiguration localyticsWillDisplayInAppMessage(InAppCampaign campaign, InAppConfiguration configuration);
}
