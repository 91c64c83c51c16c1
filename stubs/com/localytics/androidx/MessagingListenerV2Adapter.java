// Stand-in for the Localytics Android SDK, which Maven Central does not serve: a messaging listener that shows each in-app message as configured.
package com.localytics.androidx;

public class MessagingListenerV2Adapter implements MessagingListenerV2 {

    @Override
    public InAppConfiguration localyticsWillDisplayInAppMessage(InAppCampaign campaign, InAppConfiguration configuration) {
        return configuration;
    }
}
