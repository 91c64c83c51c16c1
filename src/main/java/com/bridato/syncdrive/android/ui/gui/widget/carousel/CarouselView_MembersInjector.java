/*
 * Assigns the config manager and logger straight into a CarouselView's fields, so those fields
 * must stay reachable from this package.
 */
package com.bridato.syncdrive.android.ui.gui.widget.carousel;

import app.config4.ConfigManager;

import com.minonia.android.util.Logger;

public final class CarouselView_MembersInjector
{
    public static void injectHelper(final CarouselView view, final ConfigManager settings)
    {
        view.settings = settings;
    }

    public static void injectUtil(final CarouselView carouselView, final Logger logger)
    {
        carouselView.logger = logger;
    }
}
