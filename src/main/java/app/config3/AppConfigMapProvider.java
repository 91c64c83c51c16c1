/*
 * Dagger factory that returns a new AppConfigMap for each get() call, passing it the context taken
 * from its provider.
 */
package app.config3;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppConfigMapProvider implements Factory {
    private final Provider<Context> contextProvider;

    public AppConfigMapProvider(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        Context context = contextProvider.get();
        return new AppConfigMap(context);
    }
}
