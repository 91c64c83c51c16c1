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
import app.memories.HighlightConfigurable;

/**
 * Creates HighlightManager instances, taking the listener per call and the remaining dependencies
 * from held providers.
 */
public final class StoryFactory {

    private final app.callback3.Provider<ClientSyncManagerFactory> clientSyncManager;
    private final app.callback3.Provider<StateFlags> itemBuilderProvider;
    private final app.callback3.Provider<MediaItemBuilder> mediaItemBuilder;
    private final app.callback3.Provider<SyncEngine> mediaSource;
    private final app.callback3.Provider<LoggingHelper> storyFactory;
    private final app.callback3.Provider<Logger> utils;
    private final app.callback3.Provider<StoryRepository> storageHelper;
    private final app.callback3.Provider<NabUtil> nabUtil;
    private final app.callback3.Provider<StoryAlarmScheduler> imageLoader;

    public StoryFactory(app.callback3.Provider<ClientSyncManagerFactory> clientSyncManager,
                        app.callback3.Provider<StateFlags> itemBuilderProvider,
                        app.callback3.Provider<MediaItemBuilder> mediaItemBuilder,
                        app.callback3.Provider<SyncEngine> mediaSource,
                        app.callback3.Provider<LoggingHelper> storyFactory,
                        app.callback3.Provider<Logger> utils,
                        app.callback3.Provider<StoryRepository> storageHelper,
                        app.callback3.Provider<NabUtil> nabUtil,
                        app.callback3.Provider<StoryAlarmScheduler> imageLoader) {
        // Every provider is null checked at construction with its 1-based position, so later get
        // calls can dereference them directly.
        this.clientSyncManager = (app.callback3.Provider) requireNonNull(clientSyncManager, 1);
        this.itemBuilderProvider = (app.callback3.Provider) requireNonNull(itemBuilderProvider, 2);
        this.mediaItemBuilder = (app.callback3.Provider) requireNonNull(mediaItemBuilder, 3);
        this.mediaSource = (app.callback3.Provider) requireNonNull(mediaSource, 4);
        this.storyFactory = (app.callback3.Provider) requireNonNull(storyFactory, 5);
        this.utils = (app.callback3.Provider) requireNonNull(utils, 6);
        this.storageHelper = (app.callback3.Provider) requireNonNull(storageHelper, 7);
        this.nabUtil = (app.callback3.Provider) requireNonNull(nabUtil, 8);
        this.imageLoader = (app.callback3.Provider) requireNonNull(imageLoader, 9);
    }

    /**
     * mediaSource goes in as the provider itself rather than a resolved value, so HighlightManager
     * decides when, or whether, SyncEngine is obtained; this also makes position 4 the only one
     * without a result check.
     */
    public HighlightManager create(HighlightConfigurable listener) {
        // listener goes in without a null check, so a null listener is accepted; every other
        // resolved value throws NullPointerException with its index if null.
        return new HighlightManager(
                (ClientSyncManagerFactory) requireNonNull((ClientSyncManagerFactory) clientSyncManager.get(), 1),
                (StateFlags) requireNonNull((StateFlags) itemBuilderProvider.get(), 2),
                (MediaItemBuilder) requireNonNull((MediaItemBuilder) mediaItemBuilder.get(), 3),
                mediaSource,
                (LoggingHelper) requireNonNull((LoggingHelper) storyFactory.get(), 5),
                (Logger) requireNonNull((Logger) utils.get(), 6),
                (StoryRepository) requireNonNull((StoryRepository) storageHelper.get(), 7),
                (NabUtil) requireNonNull((NabUtil) nabUtil.get(), 8),
                (StoryAlarmScheduler) requireNonNull((StoryAlarmScheduler) imageLoader.get(), 9),
                listener
        );
    }

    /**
     * Returns reference unchanged for inline use; the index in the message is the only hint to
     * which dependency was null.
     */
    private static <T> T requireNonNull(T reference, int index) {
        if (reference == null) {
            throw new NullPointerException(
                    "@AutoFactory method argument is null but is not marked @Nullable. Argument index: " + index);
        }
        return reference;
    }
}
