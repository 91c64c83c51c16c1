/*
 * Creates a new RetrofitTaggingProvider on each get() call, resolving a Logger, an
 * ApiConfiguration and a TaggingCache from the stored providers at that time.
 */
package app.tagging;

import com.minonia.android.tagging.retrofit.cache.TaggingCache;
import com.minonia.android.util.Logger;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class TaggingServiceFactory implements Factory {
    private final Provider<Logger> syncUtilProvider;
    private final Provider<ApiConfiguration> tagHelperProvider;
    private final Provider<TaggingCache> cacheProvider;

    public TaggingServiceFactory(Provider<Logger> syncUtilProvider,
                                 Provider<ApiConfiguration> tagHelperProvider,
                                 Provider<TaggingCache> cacheProvider) {
        this.syncUtilProvider = syncUtilProvider;
        this.tagHelperProvider = tagHelperProvider;
        this.cacheProvider = cacheProvider;
    }

    @Override
    public Object get() {
        // The three lookups run in argument order, and any instance sharing between calls, such as
        // one cache for all providers, comes from the bindings and not from this class.
        return new RetrofitTaggingProvider(syncUtilProvider.get(),
                tagHelperProvider.get(),
                cacheProvider.get());
    }

}
