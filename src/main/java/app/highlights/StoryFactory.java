/*
 * Dagger factory that serves two bindings through one class, chosen by id: either a
 * FlashbacksGenerator or a HighlightsSourceStorage. The four untyped providers are reused by
 * position. What each provider must return therefore depends on id, and get casts each result to
 * the type its branch needs.
 */
package app.highlights;

import com.minonia.android.features.stories.builder.MediaItemBuilder;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.clientsync.managers.ClientSyncManagerFactory;

import app.stories3.FlashbackSettings;
import app.stories5.StoryConverter;
import app.util5.DateFormatFactory;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class StoryFactory implements Factory {

    // 0 builds a FlashbacksGenerator, any other value a HighlightsSourceStorage.
    public final int id;
    /**
     * With id 0 these yield the story factory, logger, flashback settings and flashbacks writer.
     * Otherwise they yield the media item builder, story converter, date format factory and client
     * sync manager factory.
     */
    private final Provider storeProvider;
    private final Provider utilProvider;
    private final Provider configProvider;
    private final Provider factoryProvider;

    public StoryFactory(Provider storeProvider,
                         Provider utilProvider,
                         Provider configProvider,
                         Provider factoryProvider,
                         int id) {
        this.id = id;
        this.storeProvider = storeProvider;
        this.utilProvider = utilProvider;
        this.configProvider = configProvider;
        this.factoryProvider = factoryProvider;
    }

    @Override
    public Object get() {
        switch (id) {
            case 0: {
                // This name is fully qualified because the simple name StoryFactory would refer to
                // this class. Each cast here throws ClassCastException if a provider returns a
                // different type.
                app.stories3.StoryFactory storyFactory = (app.stories3.StoryFactory) storeProvider.get();
                Logger logger = (Logger) utilProvider.get();
                FlashbackSettings flashbackSettings = (FlashbackSettings) configProvider.get();
                FlashbacksWriter flashbackWriter = (FlashbacksWriter) factoryProvider.get();
                return new FlashbacksGenerator(storyFactory, logger, flashbackSettings , flashbackWriter);
            }
            default: {
                MediaItemBuilder mediaItemBuilder = (MediaItemBuilder) storeProvider.get();
                StoryConverter storyConverter = (StoryConverter) utilProvider.get();
                DateFormatFactory dateFormatFactory = (DateFormatFactory) configProvider.get();
                ClientSyncManagerFactory clientSyncManagerFactory = (ClientSyncManagerFactory) factoryProvider.get();
                return new HighlightsSourceStorage(mediaItemBuilder, storyConverter, dateFormatFactory, clientSyncManagerFactory);
            }
        }
    }

}
