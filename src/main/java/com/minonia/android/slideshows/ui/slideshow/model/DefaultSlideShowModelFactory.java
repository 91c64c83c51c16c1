/*
 * Dagger factory that builds a new DefaultSlideShowModel on each get() call from eight
 * dependencies. Among them are an AppCompatActivity, SharedPreferences, a SlideShowDataSource and
 * a CoroutineContextProvider2. Every provider is queried afresh on each call, in the constructor's
 * parameter order, and the results are passed straight through without checks.
 */
package com.minonia.android.slideshows.ui.slideshow.model;

import android.content.SharedPreferences;

import app.slideshow.data.SlideShowDataSource;

import com.minonia.android.util.Logger;

import coroutine.CoroutineContextProvider2;

import slideshow2.SlideShowTracker;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class DefaultSlideShowModelFactory implements Factory {
    private final Provider<Logger> loggerProvider;
    /**
     * The model receives whichever AppCompatActivity this provider yields at the moment get() is
     * called, and so keeps a reference to that activity.
     */
    private final Provider<androidx.appcompat.app.AppCompatActivity> activityProvider;
    private final Provider<TitleValidator> titleValidatorProvider;
    private final Provider<SlideShowFactory> slideShowFactoryProvider;
    private final Provider<SlideShowDataSource> dataSourceProvider;
    private final Provider<SharedPreferences> preferencesProvider;
    private final Provider<SlideShowTracker> trackerProvider;
    private final Provider<CoroutineContextProvider2> coroutineContextProvider;

    /**
     * Only stores the providers; nothing is resolved until get(), so constructing the factory
     * creates none of the dependencies.
     */
    public DefaultSlideShowModelFactory(Provider<Logger> loggerProvider, Provider<androidx.appcompat.app.AppCompatActivity> activityProvider, Provider<TitleValidator> titleValidatorProvider, Provider<SlideShowFactory> slideShowFactoryProvider, Provider<SlideShowDataSource> dataSourceProvider, Provider<SharedPreferences> preferencesProvider, Provider<SlideShowTracker> trackerProvider, Provider<CoroutineContextProvider2> coroutineContextProvider) {
        this.loggerProvider = loggerProvider;
        this.activityProvider = activityProvider;
        this.titleValidatorProvider = titleValidatorProvider;
        this.slideShowFactoryProvider = slideShowFactoryProvider;
        this.dataSourceProvider = dataSourceProvider;
        this.preferencesProvider = preferencesProvider;
        this.trackerProvider = trackerProvider;
        this.coroutineContextProvider = coroutineContextProvider;
    }

    /**
     * Returns Object because the raw Factory interface is implemented, so callers cast the result
     * to DefaultSlideShowModel.
     */
    @Override
    public final Object get() {
        return new DefaultSlideShowModel(this.loggerProvider.get(), this.activityProvider.get(), this.titleValidatorProvider.get(), this.slideShowFactoryProvider.get(), this.dataSourceProvider.get(), this.preferencesProvider.get(), this.trackerProvider.get(), this.coroutineContextProvider.get());
    }
}
