/*
 * Dagger factory that serves two products from one class. Depending on variant, the two stored
 * providers are read either as a Context and a Logger or as a FileContentMapper and a
 * SaltConfigurable.
 */
package com.minonia.mobilecomponents.android.thumbnailmanager;

import android.content.Context;

import com.minonia.android.util.Logger;
import com.minonia.syncdrive.android.image.util.FileContentMapper;

import saltconfig.SaltConfigurable;

public final class ThumbnailProviderFactory implements dagger.internal.Factory {
    // 0 builds a ThumbnailRetryHash, any other value a ThumbnailUrlBuilder
    public final int variant;
    private final javax.inject.Provider instance1;
    private final javax.inject.Provider instance2;

    public ThumbnailProviderFactory(javax.inject.Provider provider, javax.inject.Provider logger, int i) {
        this.variant = i;
        this.instance1 = provider;
        this.instance2 = logger;
    }

    @Override // javax.inject.Provider
    public Object get() {
        switch (this.variant) {
            case 0:
                // The providers must supply the chosen variant's types; otherwise the cast here or
                // below throws ClassCastException.
                return new ThumbnailRetryHash((Context) this.instance1.get(), (Logger) this.instance2.get());
            default:
                return new ThumbnailUrlBuilder((FileContentMapper) this.instance1.get(), (SaltConfigurable) this.instance2.get());
        }
    }
}
