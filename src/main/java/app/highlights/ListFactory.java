/*
 * Dagger factory that assembles a HighlightsManager from seven collaborators. They are a logger,
 * highlights configuration, story factory, source storage, story converter, media item builder and
 * client sync manager factory. Each get call pulls one value from every provider and passes the
 * values straight through. The result is a new manager per call, though the collaborators may be
 * shared if their providers return shared instances.
 */
package app.highlights;

import com.minonia.android.features.stories.builder.MediaItemBuilder;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.clientsync.managers.ClientSyncManagerFactory;

import app.memories.HighlightsConfigurable;
import app.stories3.StoryFactory;
import app.stories5.StoryConverter;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ListFactory implements Factory
{
    private final Provider<Logger> utilProvider;
    private final Provider<HighlightsConfigurable> lwProvider;
    /**
     * StoryFactory here resolves to the imported app.stories3.StoryFactory, not the factory class
     * of the same name in this package, because a single-type import shadows same-package types.
     */
    private final Provider<StoryFactory> storeProvider;
    private final Provider<HighlightsSourceStorage> itemProvider;
    private final Provider<StoryConverter> rpProvider;
    private final Provider<MediaItemBuilder> builderProvider;
    private final Provider<ClientSyncManagerFactory> managerProvider;

    public ListFactory(Provider<Logger> utilProvider,
                        Provider<HighlightsConfigurable> lwProvider,
                        Provider<StoryFactory> storeProvider,
                        Provider<HighlightsSourceStorage> itemProvider,
                        Provider<StoryConverter> rpProvider,
                        Provider<MediaItemBuilder> builderProvider,
                        Provider<ClientSyncManagerFactory> managerProvider)
    {
        this.utilProvider = utilProvider;
        this.lwProvider = lwProvider;
        this.storeProvider = storeProvider;
        this.itemProvider = itemProvider;
        this.rpProvider = rpProvider;
        this.builderProvider = builderProvider;
        this.managerProvider = managerProvider;
    }


    public Object get()
    {
        Logger logger = utilProvider.get();
        HighlightsConfigurable highlightsConfigurable = lwProvider.get();
        StoryFactory storyFactory = storeProvider.get();
        HighlightsSourceStorage highlightsSourceStorage = itemProvider.get();
        StoryConverter storyConverter = rpProvider.get();
        MediaItemBuilder mediaItemBuilder = builderProvider.get();
        ClientSyncManagerFactory clientSyncManagerFactory = managerProvider.get();
        return new HighlightsManager(logger, highlightsConfigurable, storyFactory, highlightsSourceStorage , storyConverter , mediaItemBuilder , clientSyncManagerFactory);
    }
}
