// Stand-in for the Localytics Android SDK's internals, which Maven Central does not serve: an in-app creative as the campaign data describes it.
package com.localytics.android;

import android.graphics.Point;

import java.util.Map;

class InAppCreativeJson
{
    private final int campaignId;
    private final int creativeId;
    private final long schemaVersion;
    private final String devices;
    private final String phoneLocation;
    private final String tabletLocation;
    private final int displayWidth;
    private final int displayHeight;

    /**
     * devices is "phone", "tablet" or "both"; the locations are the creative's remote URLs for
     * each.
     */
    InAppCreativeJson(final int campaignId, final int creativeId, final long schemaVersion, final String devices,
                      final String phoneLocation, final String tabletLocation, final int displayWidth, final int displayHeight)
    {
        this.campaignId = campaignId;
        this.creativeId = creativeId;
        this.schemaVersion = schemaVersion;
        this.devices = devices;
        this.phoneLocation = phoneLocation;
        this.tabletLocation = tabletLocation;
        this.displayWidth = displayWidth;
        this.displayHeight = displayHeight;
    }

    int getCampaignId()
    {
        return campaignId;
    }

    int getCreativeId()
    {
        return creativeId;
    }

    String getDevices()
    {
        return devices;
    }

    String getPhoneLocation()
    {
        return phoneLocation;
    }

    String getTabletLocation()
    {
        return tabletLocation;
    }

    Point getInAppSize()
    {
        return new Point(displayWidth, displayHeight);
    }

    InAppCampaign getCampaign(final String localHtmlUrl, final Map<String, String> webViewAttributes,
                              final InAppMessageDismissButtonLocation dismissButtonLocation, final boolean dismissButtonHidden)
    {
        return new InAppCampaign.Builder()
                .setCampaignId(campaignId)
                .setSchemaVersion(schemaVersion)
                .setCreativeUrl(localHtmlUrl)
                .setWebViewAttributes(webViewAttributes)
                .setDismissButtonLocation(dismissButtonLocation)
                .setDismissButtonHidden(dismissButtonHidden)
                .build();
    }
}
