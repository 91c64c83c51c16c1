// Stand-in for the Localytics Android SDK's internals, which Maven Central does not serve: the logger of the marketing (in-app) part.
package com.localytics.android;

import java.util.Map;

class MarketingLogger extends Logger
{
    private MarketingLogger(final LocalyticsDelegate delegate)
    {
        super(delegate);
    }

    static MarketingLogger get(final LocalyticsDelegate delegate)
    {
        return new MarketingLogger(delegate);
    }

    void logWebViewImpression(final WebViewCampaign campaign, final Map<String, String> attributes, final String eventSource)
    {
        log(LogLevel.DEBUG, String.format("Impression of campaign %d from %s: %s", campaign.getCampaignId(), eventSource, attributes));
    }
}
