/*
 * Dagger factory whose get() resolves Resources from its provider and wraps them in a new
 * UpgradeStringsProvider on every call.
 */
package app.factory.resources;

import android.content.res.Resources;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ResourcesFactory implements Factory {
    private final Provider<Resources> resourcesProvider;

    public ResourcesFactory(Provider<Resources> res) {
        resourcesProvider = res;
    }

    @Override
    public Object get() {
        return new UpgradeStringsProvider(resourcesProvider.get());
    }
}
