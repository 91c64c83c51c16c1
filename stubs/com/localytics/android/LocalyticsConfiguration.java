// Stand-in for the Localytics Android SDK's internals, which Maven Central does not serve: reads the SDK's settings from the app's resources (localytics.xml).
package com.localytics.android;

import android.content.Context;
import android.content.res.Resources;

final class LocalyticsConfiguration
{
    private static final LocalyticsConfiguration INSTANCE = new LocalyticsConfiguration();

    private LocalyticsConfiguration()
    {
    }

    static LocalyticsConfiguration getInstance()
    {
        return INSTANCE;
    }

    /**
     * True only when the app defines the bool resource ll_places_background_service_enabled as
     * true.
     */
    boolean isPlacesBackgroundServiceEnabled()
    {
        final Context context = LocalyticsManager.getInstance().getAppContext();
        if (context == null)
        {
            return false;
        }
        final Resources resources = context.getResources();
        final int id = resources.getIdentifier("ll_places_background_service_enabled", "bool", context.getPackageName());
        return id != 0 && resources.getBoolean(id);
    }
}
