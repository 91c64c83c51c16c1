/*
 * Dagger factory that builds a new SlideShowLocaleProvider on each get() call, passing the
 * Resources obtained from its single provider.
 */
package com.minonia.android.slideshows.ui.slideshow.localization;

import android.content.res.Resources;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class SlideShowLocaleProviderFactory implements Factory {
    private final Provider<Resources> resourcesProvider;

    public SlideShowLocaleProviderFactory(Provider<Resources> resourcesProvider) {
        this.resourcesProvider = resourcesProvider;
    }

    @Override
    public final Object get() {
        return new SlideShowLocaleProvider(this.resourcesProvider.get());
    }
}
