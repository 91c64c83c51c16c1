// Stand-in for the Localytics Android SDK's internals, which Maven Central does not serve: how an in-app message's dismiss button is shown.
package com.localytics.android;

import android.graphics.Bitmap;
import android.view.View;

public class InAppConfiguration
{
    private final InAppMessageDismissButtonLocation dismissButtonLocation;
    private final Bitmap dismissButtonImage;
    private final int dismissButtonVisibility;

    /**
     * A null image keeps the platform's close icon.
     */
    InAppConfiguration(final InAppCampaign campaign, final Bitmap dismissButtonImage, final MarketingLogger logger)
    {
        this.dismissButtonLocation = campaign.getDismissButtonLocation();
        this.dismissButtonImage = dismissButtonImage;
        this.dismissButtonVisibility = campaign.isDismissButtonHidden() ? View.GONE : View.VISIBLE;
        logger.log(Logger.LogLevel.VERBOSE, String.format("In-app dismiss button: %s, visibility %d", dismissButtonLocation, dismissButtonVisibility));
    }

    InAppMessageDismissButtonLocation getDismissButtonLocation()
    {
        return dismissButtonLocation;
    }

    Bitmap getDismissButtonImage()
    {
        return dismissButtonImage;
    }

    int getDismissButtonVisibility()
    {
        return dismissButtonVisibility;
    }
}
