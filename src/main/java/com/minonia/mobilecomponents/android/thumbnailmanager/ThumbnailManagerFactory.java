/*
 * Dagger factory that builds a ThumbnailManager from twelve injected providers. The constructor
 * stores the providers in order. Every get() asks each provider for a value and passes it, in the
 * same position, to the ThumbnailManager constructor, so each call yields a new manager.
 */
package com.minonia.mobilecomponents.android.thumbnailmanager;

import android.content.Context;

import com.minonia.android.util.Logger;
import com.minonia.salt.util.Log;
import com.minonia.syncdrive.android.image.util.FileContentMapper;

import app.cache.di.ThumbnailCacheHolder;
import app.settings.FeatureConfig;
import imaging.ImageManager;

public final class ThumbnailManagerFactory implements dagger.internal.Factory {
    /**
     * Fields are numbered by constructor position, and instanceN feeds the Nth ThumbnailManager
     * argument. get() casts it to that argument's type, so a provider wired into the wrong slot
     * fails with ClassCastException at get() rather than here.
     */
    private final javax.inject.Provider instance1;
    private final javax.inject.Provider instance2;
    private final javax.inject.Provider instance3;
    private final javax.inject.Provider instance4;
    private final javax.inject.Provider instance5;
    private final javax.inject.Provider instance6;
    private final javax.inject.Provider instance7;
    private final javax.inject.Provider instance8;
    private final javax.inject.Provider instance9;
    private final javax.inject.Provider instance10;
    private final javax.inject.Provider instance11;
    private final javax.inject.Provider instance12;

    public ThumbnailManagerFactory(javax.inject.Provider featureConfig, javax.inject.Provider thumbnailCacheManager, javax.inject.Provider thumbnailLocalFileDao, javax.inject.Provider logger, javax.inject.Provider imageManager, javax.inject.Provider context, javax.inject.Provider thumbnailConfig, javax.inject.Provider localThumbnailsFactory, javax.inject.Provider thumbnailUrlBuilder, javax.inject.Provider log, javax.inject.Provider mapper, javax.inject.Provider thumbnailRetryHash) {
        this.instance1 = featureConfig;
        this.instance2 = thumbnailCacheManager;
        this.instance3 = thumbnailLocalFileDao;
        this.instance4 = logger;
        this.instance5 = imageManager;
        this.instance6 = context;
        this.instance7 = thumbnailConfig;
        this.instance8 = localThumbnailsFactory;
        this.instance9 = thumbnailUrlBuilder;
        this.instance10 = log;
        this.instance11 = mapper;
        this.instance12 = thumbnailRetryHash;
    }

    @Override // javax.inject.Provider
    public Object get() {
        // Providers are queried left to right in argument order, starting with this one. Nothing
        // here keeps the results, so whether a dependency is shared or fresh depends only on the
        // provider passed in.
        Object aggregateParamsHelper = this.instance1.get();
        return new ThumbnailManager((FeatureConfig) aggregateParamsHelper, (ThumbnailCacheManager) this.instance2.get(), (ThumbnailLocalFileDao) this.instance3.get(), (Logger) this.instance4.get(), (ImageManager) this.instance5.get(), (Context) this.instance6.get(), (ThumbnailCacheHolder) this.instance7.get(), (LocalThumbnailsFactory) this.instance8.get(), (ThumbnailUrlBuilder) this.instance9.get(), (Log) this.instance10.get(), (FileContentMapper) this.instance11.get(), (ThumbnailRetryHash) this.instance12.get());
    }


}
