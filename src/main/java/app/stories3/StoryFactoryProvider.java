/*
 * Supplies StoryFactory objects to the injection graph by handing the nine stored providers,
 * unresolved, to a new StoryFactory on each get. Nothing is resolved or checked here: the
 * StoryFactory constructor checks the providers, and its create method resolves them.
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

public final class StoryFactoryProvider implements dagger.internal.Factory {

    /**
     * The nine fields match the StoryFactory constructor's parameters one for one and are held
     * only to be forwarded.
     */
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
     * The assignments are unchecked; a null provider is reported only when get builds a
     * StoryFactory, which throws with its position from 1 to 9.
     */
    public StoryFactoryProvider(javax.inject.Provider<ClientSyncManagerFactory> clientSyncManager,
                                javax.inject.Provider<StateFlags> itemBuilderProvider,
                                javax.inject.Provider<MediaItemBuilder> mediaItemBuilder,
                                javax.inject.Provider<SyncEngine> mediaSource,
                                javax.inject.Provider<LoggingHelper> storyFactory,
                                javax.inject.Provider<Logger> utils,
                                javax.inject.Provider<StoryRepository> storageHelper,
                                javax.inject.Provider<NabUtil> nabUtil,
                                javax.inject.Provider<StoryAlarmScheduler> imageLoader) {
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

    /**
     * A new StoryFactory is built on each call, and the arguments must keep that constructor's
     * parameter order. mediaSource in particular travels on as a provider into HighlightManager.
     */
    @Override
    public Object get() {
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
