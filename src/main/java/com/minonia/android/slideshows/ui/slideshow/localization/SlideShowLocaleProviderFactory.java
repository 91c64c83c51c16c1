package com.minonia.android.slideshows.ui.slideshow.localization;

import android.content.res.Resources;

/**
 * Creates a SlideShowLocaleProvider from the Resources provider on every get() call.
 */
public final class SlideShowLocaleProviderFactory implements d10.d_2 {
    private final e10.a_2<Resources> resourcesProvider;

    public SlideShowLocaleProviderFactory(e10.a_2<Resources> resourcesProvider) {
        this.resourcesProvider = resourcesProvider;
    }

    @Override
    public final Object get() {
        return new SlideShowLocaleProvider(this.resourcesProvider.get());
    }
}
