// Stand-in for the Localytics Android SDK's internals, which Maven Central does not serve: asks the messaging listeners before an in-app message shows.
package com.localytics.android;

final class MessagingListenerBroker
{
    private static final MessagingListenerBroker INSTANCE = new MessagingListenerBroker();

    private MessagingListenerBroker()
    {
    }

    static MessagingListenerBroker getInstance()
    {
        return INSTANCE;
    }

    /**
     * The app registers its listener with com.localytics.androidx.Localytics, whose types these
     * internals don't share, so no listener is here to change the configuration.
     */
    InAppConfiguration localyticsWillDisplayInAppMessage(final InAppCampaign campaign, final InAppConfiguration configuration)
    {
        return configuration;
    }
}
