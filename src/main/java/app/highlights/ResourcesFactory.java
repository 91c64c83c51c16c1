package app.highlights;

import android.content.res.Resources;

import d10.d_2;
import e10.a_2;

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
