/*
 * Dagger factory that wraps the current Android Resources in a new config object on every get
 * call; nothing is cached here.
 */
package app.highlights;

import android.content.res.Resources;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ResourcesFactory implements Factory {

    private final Provider<Resources> resourcesProvider;

    public ResourcesFactory(Provider<Resources> resourcesProvider) {
        this.resourcesProvider = resourcesProvider;
    }

    @Override
    public Object get() {
        Resources resources = resourcesProvider.get();
        return new SpotifyConfig(resources);
    }

}
