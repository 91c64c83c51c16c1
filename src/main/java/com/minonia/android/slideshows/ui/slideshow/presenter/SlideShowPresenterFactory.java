/*
 * Builds a new DefaultSlideShowPresenter on every get(), resolving each of its five providers at
 * that moment, so nothing is cached between calls and each presenter gets whatever those providers
 * return then.
 */
package com.minonia.android.slideshows.ui.slideshow.presenter;

import android.content.res.Resources;

import com.minonia.android.slideshows.ui.slideshow.model.SlideShowModel;

import coroutine.SlideshowErrorMapper;

import dagger.internal.Factory;

import javax.inject.Provider;

import slideshow.SlideShowNavigator;

import app.slideshow.ui.SmartshowView;

public final class SlideShowPresenterFactory implements Factory {
    private final Provider<SmartshowView> settingsProvider;
    private final Provider<SlideShowModel> modelProvider;
    private final Provider<SlideShowNavigator> dataProvider;
    private final Provider<SlideshowErrorMapper> eventsProvider;
    private final Provider<Resources> resourcesProvider;

    public SlideShowPresenterFactory(Provider<SmartshowView> provider, Provider<SlideShowModel> provider2, Provider<SlideShowNavigator> provider3, Provider<SlideshowErrorMapper> provider4, Provider<Resources> provider5) {
        this.settingsProvider = provider;
        this.modelProvider = provider2;
        this.dataProvider = provider3;
        this.eventsProvider = provider4;
        this.resourcesProvider = provider5;
    }

    @Override
    public Object get() {
        // Arguments go in field order, but the field names do not match their Provider types
        // (settingsProvider supplies the SmartshowView), so check the type parameters before
        // reordering.
        return new DefaultSlideShowPresenter(this.settingsProvider.get(), this.modelProvider.get(), this.dataProvider.get(), this.eventsProvider.get(), this.resourcesProvider.get());
    }
}
