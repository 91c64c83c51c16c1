/*
 * Dagger factory that creates a new MediaStoreHelper on each get() call. It resolves the Logger
 * and Context providers at that moment and passes them in, Logger first, then Context.
 */
package app.mediaquery;

import android.content.Context;

import com.minonia.android.util.Logger;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class MediaContentFactory implements Factory {
    private final Provider<Logger> utilProvider;

    private final Provider<Context> contextProvider;

    public MediaContentFactory(Provider<Logger> provider, Provider<Context> provider2) {
        this.utilProvider = provider;
        this.contextProvider = provider2;
    }

    @Override
    public Object get() {
        return new MediaStoreHelper(this.utilProvider.get(), this.contextProvider.get());
    }
}
