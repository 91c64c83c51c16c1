package app.config3;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() builds a new map; the context is accepted but unused by it.
 */
public final class AppConfigMapProvider implements d_2 {
    private final a_2<Context> contextProvider;

    public AppConfigMapProvider(a_2<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        Context context = contextProvider.get();
        return new AppConfigMap(context);
    }
}
