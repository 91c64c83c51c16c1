/*
 * Dagger factory that builds a new MyMusicPresenterImpl on every get() call. It resolves the
 * MusicPickerView, MusicTrackStore, ResultCallback2 and ContextPool providers at that moment and
 * passes them in that order.
 */
package com.minonia.android.music.provider.cloud.presenter;

import app.callbacks3.ResultCallback2;

import concurrency.ContextPool;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.slideshow.music.MusicPickerView;

import app.di.sync.MusicTrackStore;

public final class MyMusicPresenterFactory implements Factory {
    private final Provider<MusicTrackStore> dataSourceProvider;
    private final Provider<ResultCallback2> repositoryProvider;
    private final Provider<ContextPool> schedulerProvider;
    private final Provider<MusicPickerView> viewProvider;

    /**
     * The parameter order here is the constructor order used in get(), not the field declaration
     * order.
     */
    public MyMusicPresenterFactory(Provider<MusicPickerView> viewProvider, Provider<MusicTrackStore> dataSourceProvider, Provider<ResultCallback2> repositoryProvider, Provider<ContextPool> schedulerProvider) {
        this.viewProvider = viewProvider;
        this.dataSourceProvider = dataSourceProvider;
        this.repositoryProvider = repositoryProvider;
        this.schedulerProvider = schedulerProvider;
    }

    @Override
    public Object get() {
        // Every call resolves all four providers again, so the factory caches no presenter.
        return new MyMusicPresenterImpl(this.viewProvider.get(), this.dataSourceProvider.get(), this.repositoryProvider.get(), this.schedulerProvider.get());
    }
}
