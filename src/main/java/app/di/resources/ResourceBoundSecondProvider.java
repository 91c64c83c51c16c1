/*
 * Builds a new SearchCase around Resources obtained from the injected provider. Each get() call
 * asks the provider again and returns a separate instance.
 */
package app.di.resources;

import android.content.res.Resources;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ResourceBoundSecondProvider implements Factory {
    private final Provider<Resources> resourcesProvider;

    public ResourceBoundSecondProvider(Provider<Resources> resourceBoundSecondProvider) {
        this.resourcesProvider = resourceBoundSecondProvider;
    }

    @Override
    public Object get() {
        return new SearchCase(resourcesProvider.get());
    }
}
