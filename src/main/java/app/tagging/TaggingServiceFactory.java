package app.tagging;

import com.minonia.android.tagging.retrofit.cache.TaggingCache;
import com.minonia.android.util.Logger;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a fresh RetrofitTaggingProvider from three providers on every get() call.
 */
public final class TaggingServiceFactory implements d_2 {
    private final a_2<Logger> syncUtilProvider;
    private final a_2<ApiConfiguration> tagHelperProvider;
    private final a_2<TaggingCache> cacheProvider;

    public TaggingServiceFactory(a_2<Logger> syncUtilProvider,
                                 a_2<ApiConfiguration> tagHelperProvider,
                                 a_2<TaggingCache> cacheProvider) {
        this.syncUtilProvider = syncUtilProvider;
        this.tagHelperProvider = tagHelperProvider;
        this.cacheProvider = cacheProvider;
    }

    @Override
    public Object get() {
        // The arguments follow the constructor order logger, configuration, cache, and each
        // provider is resolved once per call.
        return new RetrofitTaggingProvider(syncUtilProvider.get(),
                tagHelperProvider.get(),
                cacheProvider.get());
    }

}
