package com.minonia.android.slideshows.ui.slideshow.model;

import android.content.SharedPreferences;

import app.slideshow.data.SlideShowDataSource;

import com.minonia.android.util.Logger;

import coroutine.CoroutineContextProvider2;

import slideshow2.SlideShowTracker;

/**
 * Builds a DefaultSlideShowModel per get() from eight providers, including the hosting activity.
 */
public final class DefaultSlideShowModelFactory implements d10.d_2 {
    private final e10.a_2<Logger> loggerProvider;
    private final e10.a_2<androidx.appcompat.app.d_2> activityProvider;
    private final e10.a_2<TitleValidator> titleValidatorProvider;
    private final e10.a_2<SlideShowFactory> slideShowFactoryProvider;
    private final e10.a_2<SlideShowDataSource> dataSourceProvider;
    private final e10.a_2<SharedPreferences> preferencesProvider;
    private final e10.a_2<SlideShowTracker> trackerProvider;
    private final e10.a_2<CoroutineContextProvider2> coroutineContextProvider;

    public DefaultSlideShowModelFactory(e10.a_2<Logger> loggerProvider, e10.a_2<androidx.appcompat.app.d_2> activityProvider, e10.a_2<TitleValidator> titleValidatorProvider, e10.a_2<SlideShowFactory> slideShowFactoryProvider, e10.a_2<SlideShowDataSource> dataSourceProvider, e10.a_2<SharedPreferences> preferencesProvider, e10.a_2<SlideShowTracker> trackerProvider, e10.a_2<CoroutineContextProvider2> coroutineContextProvider) {
        this.loggerProvider = loggerProvider;
        this.activityProvider = activityProvider;
        this.titleValidatorProvider = titleValidatorProvider;
        this.slideShowFactoryProvider = slideShowFactoryProvider;
        this.dataSourceProvider = dataSourceProvider;
        this.preferencesProvider = preferencesProvider;
        this.trackerProvider = trackerProvider;
        this.coroutineContextProvider = coroutineContextProvider;
    }

    @Override
    public final Object get() {
        // Argument order must match the DefaultSlideShowModel constructor; the activity is fetched
        // fresh, so a cached result could outlive it.
        return new DefaultSlideShowModel(this.loggerProvider.get(), this.activityProvider.get(), this.titleValidatorProvider.get(), this.slideShowFactoryProvider.get(), this.dataSourceProvider.get(), this.preferencesProvider.get(), this.trackerProvider.get(), this.coroutineContextProvider.get());
    }
}
