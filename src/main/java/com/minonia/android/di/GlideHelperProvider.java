package com.minonia.android.di;

import app.bitmap.DrawableBitmapConverter;
import com.minonia.android.util.Logger;
import com.minonia.syncdrive.android.image.util.GlideHelper;
import concurrency.ContextPool;

import java.util.Objects;

/**
 * Builds a new GlideHelper on every get().
 */
public final class GlideHelperProvider implements d10.d_2
{
    private final DiScope module;

    private final e10.a_2<Logger> loggerProvider;

    private final e10.a_2<DrawableBitmapConverter> helperProvider;

    public GlideHelperProvider(final DiScope diScope, final e10.a_2<Logger> provider, final e10.a_2<DrawableBitmapConverter> provider2) {
        this.module = diScope;
        this.loggerProvider = provider;
        this.helperProvider = provider2;
    }

    @Override
    public Object get() {
        final DiScope module = this.module;
        final Logger logger = this.loggerProvider.get();
        final DrawableBitmapConverter drawableBitmapConverter = this.helperProvider.get();
        Objects.requireNonNull(module);
        // A fresh ContextPool is created per helper rather than taken from a provider, so helpers
        // never share one.
        return new GlideHelper(logger, drawableBitmapConverter, new ContextPool());
    }
}
