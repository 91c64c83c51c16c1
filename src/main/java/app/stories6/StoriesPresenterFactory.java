package app.stories6;

import concurrency.ContextPool;
import app.dialog3.StoryPlaybackController;
import app.gallery.StoryItemHelper;
import app.di.placeholder.Placeholder;
import app.printing.PrintShopLauncher;
import app.query2.QueryLogicHelper;
import app.storydescription.DescriptionItemResolver;
import app.sharing2.ActionHandler;
import app.sync.api.SyncEngine;

import com.bridato.syncdrive.android.ui.util.AlbumActionLauncherFactory;
import com.bridato.syncdrive.android.ui.util.CopyrightWarningHelper;
import com.bridato.syncdrive.android.ui.util.MediaUtils;
import com.bridato.syncdrive.android.ui.util.PickerHelper;
import com.minonia.android.features.stories.builder.StoryBuilder;
import com.minonia.android.util.Logger;

import description3.DescriptionLoader;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Creates a new StoryActionHandler on each get call from sixteen injected providers.
 */
public final class StoriesPresenterFactory implements d_2 {
    private final a_2<Placeholder> storiesConfig;
    private final a_2<StoryPlaybackController> mediaProvider;
    private final a_2<DescriptionItemResolver> cloudClient;
    private final a_2<PickerHelper> thumbnailLoader;
    private final a_2<CopyrightWarningHelper> viewState;
    private final a_2<QueryLogicHelper> analytics;
    private final a_2<ActionHandler> syncStatus;
    private final a_2<DescriptionLoader> featureFlags;
    private final a_2<PrintShopLauncher> sessionProvider;
    private final a_2<AlbumActionLauncherFactory> clock;
    private final a_2<StoryItemHelper> networkState;
    private final a_2<StoryBuilder> builderProvider;
    private final a_2<MediaUtils> pageProvider;
    private final a_2<Logger> logger;
    private final a_2<ContextPool> contentProvider;
    private final a_2<SyncEngine> eventSink;

    public StoriesPresenterFactory(a_2<Placeholder> storiesConfig, a_2<StoryPlaybackController> mediaProvider, a_2<DescriptionItemResolver> cloudClient, a_2<PickerHelper> thumbnailLoader, a_2<CopyrightWarningHelper> viewState, a_2<QueryLogicHelper> analytics, a_2<ActionHandler> syncStatus, a_2<DescriptionLoader> featureFlags, a_2<PrintShopLauncher> sessionProvider, a_2<AlbumActionLauncherFactory> clock, a_2<StoryItemHelper> networkState, a_2<StoryBuilder> builderProvider, a_2<MediaUtils> pageProvider, a_2<Logger> logger, a_2<ContextPool> contentProvider, a_2<SyncEngine> eventSink) {
        this.storiesConfig = storiesConfig;
        this.mediaProvider = mediaProvider;
        this.cloudClient = cloudClient;
        this.thumbnailLoader = thumbnailLoader;
        this.viewState = viewState;
        this.analytics = analytics;
        this.syncStatus = syncStatus;
        this.featureFlags = featureFlags;
        this.sessionProvider = sessionProvider;
        this.clock = clock;
        this.networkState = networkState;
        this.builderProvider = builderProvider;
        this.pageProvider = pageProvider;
        this.logger = logger;
        this.contentProvider = contentProvider;
        this.eventSink = eventSink;
    }

    /**
     * Fifteen dependencies are resolved here in constructor order; the SyncEngine provider is
     * passed unresolved as the last argument.
     */
    @Override
    public Object get() {
        Placeholder placeholder = (Placeholder) this.storiesConfig.get();
        StoryPlaybackController storyPlaybackController = (StoryPlaybackController) this.mediaProvider.get();
        Object descriptionItemResolver = this.cloudClient.get();
        Object pickerHelper = this.thumbnailLoader.get();
        Object copyrightWarningHelper = this.viewState.get();
        Object queryLogicHelper = this.analytics.get();
        Object actionHandler = this.syncStatus.get();
        Object descriptionLoader = this.featureFlags.get();
        Object printShopLauncher = this.sessionProvider.get();
        Object albumActionLauncherFactory = this.clock.get();
        Object storyItemHelper = this.networkState.get();
        Object storyBuilder = this.builderProvider.get();
        Object mediaUtils = this.pageProvider.get();
        Object logger = this.logger.get();
        Object contextPool = this.contentProvider.get();
        // The argument order must follow the StoryActionHandler constructor, because several
        // values are held as Object and only cast here.
        return new StoryActionHandler(placeholder, storyPlaybackController, (DescriptionItemResolver) descriptionItemResolver, (PickerHelper) pickerHelper, (CopyrightWarningHelper) copyrightWarningHelper, (QueryLogicHelper) queryLogicHelper, (ActionHandler) actionHandler, (DescriptionLoader) descriptionLoader, (PrintShopLauncher) printShopLauncher, (AlbumActionLauncherFactory) albumActionLauncherFactory, (StoryItemHelper) storyItemHelper, (StoryBuilder) storyBuilder, (MediaUtils) mediaUtils, (Logger) logger, (ContextPool) contextPool, this.eventSink);
    }
}
