/*
 * Builds a TaggingSearchProvider from a logger, a TaggingProvider and a TaggingDataValidator. All
 * three providers are resolved on each get() call, so every call returns a new instance.
 */
package tagging.search;

import com.minonia.android.tagging.api.TaggingDataValidator;
import com.minonia.android.tagging.api.TaggingProvider;
import com.minonia.android.util.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TaggingServiceFactory implements Factory {

    private final Provider<Logger> logger;
    private final Provider<TaggingProvider> taggingProvider;
    private final Provider<TaggingDataValidator> taggingValidator;

    public TaggingServiceFactory(Provider<Logger> logger,
                                 Provider<TaggingProvider> taggingProvider,
                                 Provider<TaggingDataValidator> taggingValidator) {
        this.logger = logger;
        this.taggingProvider = taggingProvider;
        this.taggingValidator = taggingValidator;
    }

    @Override
    public Object get() {
        // Arguments must stay in TaggingSearchProvider's constructor order: logger, tagging
        // provider, then validator.
        return new TaggingSearchProvider(
                logger.get(),
                taggingProvider.get(),
                taggingValidator.get());
    }
}
