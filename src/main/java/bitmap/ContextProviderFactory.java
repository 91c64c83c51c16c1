/*
 * Dagger factory that asks the Context provider on every get() call and wraps the result in a new
 * MediaLoader, keeping nothing between calls.
 */
package bitmap;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContextProviderFactory implements Factory<MediaLoader> {
    private final Provider<Context> contextProvider;

    public ContextProviderFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public MediaLoader get() {
        Context context = contextProvider.get();
        return new MediaLoader(context);
    }
}
