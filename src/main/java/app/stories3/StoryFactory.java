/*
 * Builds HighlightManager objects from nine stored dependency providers plus a
 * HighlightConfigurable passed to create. The constructor rejects null providers. Each create call
 * resolves eight of them, checks each result for null and passes the values on. The SyncEngine
 * provider is forwarded as a provider, so HighlightManager resolves it itself. The checks go
 * through requireNonNull, which names the failing argument position.
 */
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

public final class StoryFactory {

    private final javax.inject.Provider<ClientSyncManagerFactory> clientSyncManager;
    private final javax.inject.Provider<StateFlags> itemBuilderProvider;
    private final javax.inject.Provider<MediaItemBuilder> mediaItemBuilder;
    private final javax.inject.Provider<SyncEngine> mediaSource;
    private final javax.inject.Provider<LoggingHelper> storyFactory;
    private final javax.inject.Provider<Logger> utils;
    private final javax.inject.Provider<StoryRepository> storageHelper;
    private final javax.inject.Provider<NabUtil> nabUtil;
    private final javax.inject.Provider<StoryAlarmScheduler> imageLoader;

    /**
     * Null providers fail here, with positions 1 to 9 in parameter order.
     */
    public StoryFactory(javax.inject.Provider<ClientSyncManagerFactory> clientSyncManager,
                        javax.inject.Provider<StateFlags> itemBuilderProvider,
                        javax.inject.Provider<MediaItemBuilder> mediaItemBuilder,
                        javax.inject.Provider<SyncEngine> mediaSource,
                        javax.inject.Provider<LoggingHelper> storyFactory,
                        javax.inject.Provider<Logger> utils,
                        javax.inject.Provider<StoryRepository> storageHelper,
                        javax.inject.Provider<NabUtil> nabUtil,
                        javax.inject.Provider<StoryAlarmScheduler> imageLoader) {
        this.clientSyncManager = (javax.inject.Provider) requireNonNull(clientSyncManager, 1);
        this.itemBuilderProvider = (javax.inject.Provider) requireNonNull(itemBuilderProvider, 2);
        this.mediaItemBuilder = (javax.inject.Provider) requireNonNull(mediaItemBuilder, 3);
        this.mediaSource = (javax.inject.Provider) requireNonNull(mediaSource, 4);
        this.storyFactory = (javax.inject.Provider) requireNonNull(storyFactory, 5);
        this.utils = (javax.inject.Provider) requireNonNull(utils, 6);
        this.storageHelper = (javax.inject.Provider) requireNonNull(storageHelper, 7);
        this.nabUtil = (javax.inject.Provider) requireNonNull(nabUtil, 8);
        this.imageLoader = (javax.inject.Provider) requireNonNull(imageLoader, 9);
    }

    /**
     * Positions in create match the constructor's, so a null from storageHelper.get() reports 7,
     * just as a null storageHelper did at construction; the stack trace tells the two apart.
     * Position 4 is checked only at construction, because mediaSource is not resolved here.
     * listener is passed on as given, without a check. Every call resolves the providers afresh.
     */
    public HighlightManager create(HighlightConfigurable listener) {
        return new HighlightManager(
                requireNonNull(clientSyncManager.get(), 1),
                requireNonNull(itemBuilderProvider.get(), 2),
                requireNonNull(mediaItemBuilder.get(), 3),
                mediaSource,
                requireNonNull(storyFactory.get(), 5),
                requireNonNull(utils.get(), 6),
                requireNonNull(storageHelper.get(), 7),
                requireNonNull(nabUtil.get(), 8),
                requireNonNull(imageLoader.get(), 9),
                listener
        );
    }

    /**
     * Returns the same reference so the checks can sit inline in argument lists; index only feeds
     * the message.
     */
    private static <T> T requireNonNull(T reference, int index) {
        if (reference == null) {
            throw new NullPointerException(
                    "@AutoFactory method argument is null but is not marked @Nullable. Argument index: " + index);
        }
        return reference;
    }
}
