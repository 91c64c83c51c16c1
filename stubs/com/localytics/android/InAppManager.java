// Stand-in for the Localytics Android SDK's internals, which Maven Central does not serve: picks the in-app creative that fits this device.
package com.localytics.android;

import android.content.Context;

final class InAppManager
{
    private InAppManager()
    {
    }

    /**
     * A creative for both kinds of device takes the tablet URL on a screen at least 600dp wide.
     */
    static String getInAppRemoteFileURL(final String devices, final InAppCreativeJson creative)
    {
        final boolean tablet;
        if ("tablet".equals(devices) || "phone".equals(devices))
        {
            tablet = "tablet".equals(devices);
        }
        else
        {
            final Context context = LocalyticsManager.getInstance().getAppContext();
            tablet = context != null && context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
        }
        return tablet ? creative.getTabletLocation() : creative.getPhoneLocation();
    }
}
