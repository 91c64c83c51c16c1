// Stand-in for the Localytics Android SDK's internals, which Maven Central does not serve: what the internals ask of the SDK.
package com.localytics.android;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.Map;

interface LocalyticsDelegate
{
    Context getAppContext();

    void tagEvent(String eventName, Map<String, String> attributes);

    void upload();

    boolean isLoggingEnabled();

    InAppMessageDismissButtonLocation getInAppDismissButtonLocation();

    boolean isInAppDismissButtonHidden();

    Bitmap getInAppDismissButtonImage();
}
