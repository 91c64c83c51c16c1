// Stand-in for the Localytics Android SDK's internals, which Maven Central does not serve: hands the internals' calls to the public Localytics class.
package com.localytics.android;

import android.content.Context;
import android.graphics.Bitmap;

import com.localytics.androidx.Localytics;

import java.util.Map;

final class LocalyticsManager implements LocalyticsDelegate
{
    private static final LocalyticsManager INSTANCE = new LocalyticsManager();

    private LocalyticsManager()
    {
    }

    static LocalyticsManager getInstance()
    {
        return INSTANCE;
    }

    @Override
    public Context getAppContext()
    {
        return Localytics.getAppContext();
    }

    @Override
    public void tagEvent(final String eventName, final Map<String, String> attributes)
    {
        Localytics.tagEvent(eventName, attributes);
    }

    @Override
    public void upload()
    {
        Localytics.upload();
    }

    @Override
    public boolean isLoggingEnabled()
    {
        return Localytics.isLoggingEnabled();
    }

    /**
     * Nothing in the app sets the dismiss button, so it has its default look: on the left, shown,
     * with the platform's close image.
     */
    @Override
    public InAppMessageDismissButtonLocation getInAppDismissButtonLocation()
    {
        return InAppMessageDismissButtonLocation.LEFT;
    }

    @Override
    public boolean isInAppDismissButtonHidden()
    {
        return false;
    }

    @Override
    public Bitmap getInAppDismissButtonImage()
    {
        return null;
    }
}
