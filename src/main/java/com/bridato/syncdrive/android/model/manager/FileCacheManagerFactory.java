/*
 * A Dagger factory that builds a new FileCacheManagerImpl on every get call from the current
 * values of seven injected providers. Nothing is cached between calls, so each call gives a
 * separate cache. get never calls initialize, and remove2 and insert2 on the result block until
 * initialize has completed.
 */
package com.bridato.syncdrive.android.model.manager;

import com.bridato.syncdrive.android.model.util.DataStorage;
import com.bridato.syncdrive.android.model.util.PreferenceManager2;
import com.minonia.android.util.Logger;

import app.config4.MemoryConfig;
import app.di.placeholder.Marker;
import text.TextUtils2;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class FileCacheManagerFactory implements Factory {
    private final Provider<Logger> utilsProvider;
    private final Provider<Marker> fileStoreProvider;
    private final Provider<DataStorage> settingsProvider;
    private final Provider<MemoryConfig> dataProvider;
    private final Provider<PreferenceManager2> prefsHelperProvider;
    private final Provider<TextUtils2> pathHelperProvider;
    private final Provider<com.minonia.mockable.java.lang.ThreadUtils> threadUtilsProvider;

    public FileCacheManagerFactory(Provider<Logger> provider, Provider<Marker> provider2, Provider<DataStorage> provider3, Provider<MemoryConfig> provider4, Provider<PreferenceManager2> provider5, Provider<TextUtils2> provider6, Provider<com.minonia.mockable.java.lang.ThreadUtils> provider7) {
        this.utilsProvider = provider;
        this.fileStoreProvider = provider2;
        this.settingsProvider = provider3;
        this.dataProvider = provider4;
        this.prefsHelperProvider = provider5;
        this.pathHelperProvider = provider6;
        this.threadUtilsProvider = provider7;
    }

    @Override
    public Object get() {
        // Provider values go to the constructor in order: logger, marker, data storage, memory
        // config, preference manager, text utils, thread utils.
        return new FileCacheManagerImpl(this.utilsProvider.get(), this.fileStoreProvider.get(), this.settingsProvider.get(), this.dataProvider.get(), this.prefsHelperProvider.get(), this.pathHelperProvider.get(), this.threadUtilsProvider.get());
    }
}
