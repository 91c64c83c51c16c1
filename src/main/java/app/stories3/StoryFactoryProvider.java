package app.stories3;

import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.minonia.android.features.stories.builder.MediaItemBuilder;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.clientsync.managers.ClientSyncManagerFactory;

import app.alarm2.StoryAlarmScheduler;
import app.stories.StoryRepository;
import app.stories.image.LoggingHelper;
import app.sync.api.StateFlags;
import app.sync.api.SyncEngine;

/**
 * Each get returns a new StoryFactory over the same providers, so factories share provider wiring
 * but resolve instances independently.
 */
public final class StoryFactoryProvider implements factory.Factory {

    private final app.callback3.Provider<ClientSyncManagerFactory> clientSyncManager;
    private final app.callback3.Provider<StateFlags> itemBuilderProvider;
    private final app.callback3.Provider<MediaItemBuilder> mediaItemBuilder;
    private final app.callback3.Provider<SyncEngine> mediaSource;
    private final app.callback3.Provider<LoggingHelper> storyFactory;
    private final app.callback3.Provider<Logger> utils;
    private final app.callback3.Provider<StoryRepository> storageHelper;
    private final app.callback3.Provider<NabUtil> nabUtil;
    private final app.callback3.Provider<StoryAlarmScheduler> imageLoader;

    /**
     * Stores providers unchecked; StoryFactory's constructor is what rejects a null one, with
     * indexes 1 to 9 in this parameter order.
     */
    public StoryFactoryProvider(app.callback3.Provider<ClientSyncManagerFactory> clientSyncManager,
                                app.callback3.Provider<StateFlags> itemBuilderProvider,
                                app.callback3.Provider<MediaItemBuilder> mediaItemBuilder,
                                app.callback3.Provider<SyncEngine> mediaSource,
                                app.callback3.Provider<LoggingHelper> storyFactory,
                                app.callback3.Provider<Logger> utils,
                                app.callback3.Provider<StoryRepository> storageHelper,
                                app.callback3.Provider<NabUtil> nabUtil,
                                app.callback3.Provider<StoryAlarmScheduler> imageLoader) {
        this.clientSyncManager = clientSyncManager;
        this.itemBuilderProvider = itemBuilderProvider;
        this.mediaItemBuilder = mediaItemBuilder;
        this.mediaSource = mediaSource;
        this.storyFactory = storyFactory;
        this.utils = utils;
        this.storageHelper = storageHelper;
        this.nabUtil = nabUtil;
        this.imageLoader = imageLoader;
    }

    @Override
    public Object get() {
        // Order must match StoryFactory's constructor; mediaSource sits fourth and is later passed
        // on unresolved, so moving it breaks that pass-through.
        return new StoryFactory(
                clientSyncManager,
                itemBuilderProvider,
                mediaItemBuilder,
                mediaSource,
                storyFactory,
                utils,
                storageHelper,
                nabUtil,
                imageLoader
        );
    }
}
