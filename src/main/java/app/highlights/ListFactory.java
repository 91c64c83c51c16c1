package app.highlights;

import com.minonia.android.features.stories.builder.MediaItemBuilder;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.clientsync.managers.ClientSyncManagerFactory;

import app.memories.HighlightsConfigurable;
import app.stories3.StoryFactory;
import app.stories5.StoryConverter;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ListFactory implements d_2
{
    private final a_2<Logger> utilProvider;
    private final a_2<HighlightsConfigurable> lwProvider;
    private final a_2<StoryFactory> storeProvider;
    private final a_2<HighlightsSourceStorage> itemProvider;
    private final a_2<StoryConverter> rpProvider;
    private final a_2<MediaItemBuilder> builderProvider;
    private final a_2<ClientSyncManagerFactory> managerProvider;

    public ListFactory(a_2<Logger> utilProvider,
                        a_2<HighlightsConfigurable> lwProvider,
                        a_2<StoryFactory> storeProvider,
                        a_2<HighlightsSourceStorage> itemProvider,
                        a_2<StoryConverter> rpProvider,
                        a_2<MediaItemBuilder> builderProvider,
                        a_2<ClientSyncManagerFactory> managerProvider)
    {
        this.utilProvider = utilProvider;
        this.lwProvider = lwProvider;
        this.storeProvider = storeProvider;
        this.itemProvider = itemProvider;
        this.rpProvider = rpProvider;
        this.builderProvider = builderProvider;
        this.managerProvider = managerProvider;
    }


    /**
     * Every call builds a new HighlightsManager from the current values of all seven providers.
     */
    public Object get()
    {
        Logger logger = utilProvider.get();
        HighlightsConfigurable highlightsConfigurable = lwProvider.get();
        StoryFactory storyFactory = storeProvider.get();
        HighlightsSourceStorage highlightsSourceStorage = itemProvider.get();
        StoryConverter storyConverter = rpProvider.get();
        MediaItemBuilder mediaItemBuilder = builderProvider.get();
        ClientSyncManagerFactory clientSyncManagerFactory = managerProvider.get();
        // StoryFactory here is the app.stories3 type, not the factory class of the same name in
        // this package.
        return new HighlightsManager(logger, highlightsConfigurable, storyFactory, highlightsSourceStorage , storyConverter , mediaItemBuilder , clientSyncManagerFactory);
    }
}
