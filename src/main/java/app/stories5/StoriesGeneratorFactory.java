/*
 * Dagger factory that builds a new StoriesGenerator on each get() call. All providers except the
 * image reader are resolved at that moment. The image reader provider is passed through
 * unresolved, so the generator's selectors can obtain readers when they need them.
 */
package app.stories5;

import android.content.Context;

import app.story.helper.StoryDbHelper;
import app.stories7.StoriesFormatter;
import app.sync.api.ResultCallback;
import com.minonia.android.util.Logger;
import dagger.internal.Factory;
import javax.inject.Provider;
import pik.PlateformeSpecificImageReader;

public final class StoriesGeneratorFactory implements Factory {
    private final Provider<Logger> utilProvider;

    private final Provider<Context> contextProvider;

    private final Provider<StoryDbHelper> repositoryProvider;

    private final Provider<StoriesFormatter> itemMapperProvider;

    private final Provider<ResultCallback> analyticsProvider;

    private final Provider<PlateformeSpecificImageReader> imageReaderProvider;

    /**
     * Unboxed with intValue() in get(), so a provider that yields null throws
     * NullPointerException; the same holds for the maximum below.
     */
    private final Provider<Integer> minStoryItemsProvider;

    private final Provider<Integer> maxStoryItemsProvider;

    public StoriesGeneratorFactory(Provider<Logger> provider, Provider<Context> provider2, Provider<StoryDbHelper> provider3, Provider<StoriesFormatter> provider4, Provider<ResultCallback> provider5, Provider<PlateformeSpecificImageReader> provider6, Provider<Integer> provider7, Provider<Integer> provider8) {
        this.utilProvider = provider;
        this.contextProvider = provider2;
        this.repositoryProvider = provider3;
        this.itemMapperProvider = provider4;
        this.analyticsProvider = provider5;
        this.imageReaderProvider = provider6;
        this.minStoryItemsProvider = provider7;
        this.maxStoryItemsProvider = provider8;
    }

    @Override
    public Object get() {
        // The minimum comes before the maximum here, matching the StoriesGenerator constructor,
        // which declares them in that order.
        return new StoriesGenerator(this.utilProvider.get(), this.contextProvider.get(), this.repositoryProvider.get(), this.itemMapperProvider.get(), this.analyticsProvider.get(), this.imageReaderProvider, this.minStoryItemsProvider.get().intValue(), this.maxStoryItemsProvider.get().intValue());
    }
}
