/*
 * Dagger factory that assembles a StoryVisitor from ten injected providers. Each get() call takes
 * one value from every provider and passes them to the StoryVisitor constructor in its parameter
 * order. A new visitor is therefore built on each request, and its grid size is resolved again
 * inside the constructor.
 */
package app.stories.visitor;

import android.content.Context;

import com.bridato.syncdrive.android.model.util.DimensionResolver;
import com.minonia.android.thumbnails.ThumbnailLoader;
import com.minonia.android.util.Logger;

import app.config4.MemoryConfig;
import app.gallery.StoryItemHelper;
import app.stories.StoryRepository;
import app.stories.image.StoryImageLoader;
import app.sync.api.StateFlags;
import app.ui.flashback.FlashbackDateFormatter;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class StoryVisitorFactory implements Factory<StoryVisitor> {
    private final Provider<Context> contextProvider;
    private final Provider<Logger> loggerProvider;
    /**
     * Despite its name, this provider supplies the DimensionResolver that the visitor uses to
     * resolve its grid size.
     */
    private final Provider<DimensionResolver> timeRangeProvider;
    /**
     * Supplies the StoryItemHelper that the visitor uses to find the DescriptionItem for each item
     * description.
     */
    private final Provider<StoryItemHelper> mapperProvider;
    /**
     * Supplies the StoryRepository that maps flashback stories to a DescriptionItem.
     */
    private final Provider<StoryRepository> flashbackProvider;
    private final Provider<FlashbackDateFormatter> dateProvider;
    private final Provider<StoryImageLoader> rendererProvider;
    private final Provider<ThumbnailLoader> thumbnailProvider;
    /**
     * Supplies the StateFlags whose isConnected result decides whether a story subtitle shows the
     * item count or the date.
     */
    private final Provider<StateFlags> featureFlagsProvider;
    /**
     * Supplies the MemoryConfig whose thumbnail width is passed to the DimensionResolver when the
     * grid size is computed.
     */
    private final Provider<MemoryConfig> gridProvider;

    public StoryVisitorFactory(
            final Provider<Context> contextProvider,
            final Provider<Logger> loggerProvider,
            final Provider<DimensionResolver> timeRangeProvider,
            final Provider<StoryItemHelper> mapperProvider,
            final Provider<StoryRepository> flashbackProvider,
            final Provider<FlashbackDateFormatter> dateProvider,
            final Provider<StoryImageLoader> rendererProvider,
            final Provider<ThumbnailLoader> thumbnailProvider,
            final Provider<StateFlags> featureFlagsProvider,
            final Provider<MemoryConfig> gridProvider) {
        this.contextProvider = contextProvider;
        this.loggerProvider = loggerProvider;
        this.timeRangeProvider = timeRangeProvider;
        this.mapperProvider = mapperProvider;
        this.flashbackProvider = flashbackProvider;
        this.dateProvider = dateProvider;
        this.rendererProvider = rendererProvider;
        this.thumbnailProvider = thumbnailProvider;
        this.featureFlagsProvider = featureFlagsProvider;
        this.gridProvider = gridProvider;
    }

    @Override
    public StoryVisitor get() {
        // All ten providers are read before construction starts, so if any get() call throws, no
        // visitor is created.
        final Context context = contextProvider.get();
        final Logger logger = loggerProvider.get();
        final DimensionResolver timeRange = timeRangeProvider.get();
        final StoryItemHelper descriptionMapper = mapperProvider.get();
        final StoryRepository mapper = flashbackProvider.get();
        final FlashbackDateFormatter dateFormatter = dateProvider.get();
        final StoryImageLoader imageLoader = rendererProvider.get();
        final ThumbnailLoader thumbnailLoader = thumbnailProvider.get();
        final StateFlags featureFlags = featureFlagsProvider.get();
        final MemoryConfig gridConfig = gridProvider.get();
        // The arguments follow the constructor's parameter order; the local imageLoader fills the
        // heroRenderer slot and timeRange fills the DimensionResolver slot.
        return new StoryVisitor(
                context,
                logger,
                timeRange,
                descriptionMapper,
                mapper,
                dateFormatter,
                imageLoader,
                thumbnailLoader,
                featureFlags,
                gridConfig);
    }
}
