package app.highlights;

import android.content.res.Resources;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ResourcesFactory implements d_2 {

    private final a_2<Resources> resourcesProvider;

    public ResourcesFactory(a_2<Resources> resourcesProvider) {
        this.resourcesProvider = resourcesProvider;
    }

    @Override
    public Object get() {
        Resources resources = resourcesProvider.get();
        return new SpotifyConfig(resources);
    }

}
