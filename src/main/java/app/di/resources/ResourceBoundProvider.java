/*
 * Builds a new CastCase around the Resources taken from the injected provider, asking that
 * provider again on every get() call.
 */
package app.di.resources;

import android.content.res.Resources;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ResourceBoundProvider implements Factory {
    private final Provider<Resources> resourcesProvider;

    public ResourceBoundProvider(Provider<Resources> resourceBoundProvider) {
        this.resourcesProvider = resourceBoundProvider;
    }

    @Override
    public Object get() {
        return new CastCase(resourcesProvider.get());
    }
}
