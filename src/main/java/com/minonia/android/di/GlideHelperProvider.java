/*
 * Creates a new GlideHelper on every get() from the injected Logger and DrawableBitmapConverter.
 * The ContextPool is constructed here rather than injected, so each helper gets its own pool. The
 * stored module is only null-checked.
 */
package com.minonia.android.di;

import app.bitmap.DrawableBitmapConverter;
import com.minonia.android.util.Logger;
import com.minonia.syncdrive.android.image.util.GlideHelper;
import concurrency.ContextPool;

import java.util.Objects;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class GlideHelperProvider implements Factory
{
    private final DiScope module;

    private final Provider<Logger> loggerProvider;

    /**
     * Supplies the DrawableBitmapConverter passed as the helper's second constructor argument.
     */
    private final Provider<DrawableBitmapConverter> helperProvider;

    public GlideHelperProvider(final DiScope diScope, final Provider<Logger> provider, final Provider<DrawableBitmapConverter> provider2) {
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
        return new GlideHelper(logger, drawableBitmapConverter, new ContextPool());
    }
}
