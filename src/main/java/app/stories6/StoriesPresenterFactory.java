/*
 * Builds a new StoryActionHandler on each get from sixteen injected providers. Fifteen are
 * resolved to instances in field order, and the SyncEngine provider is handed over unresolved.
 */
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

public final class StoriesPresenterFactory implements Factory {
    /**
     * Most field names do not reflect the types they supply: clock yields
     * AlbumActionLauncherFactory, networkState yields StoryItemHelper, featureFlags yields
     * DescriptionLoader, and analytics yields QueryLogicHelper. Trace wiring by type and
     * constructor position, not by name.
     */
    private final Provider<Placeholder> storiesConfig;
    private final Provider<StoryPlaybackController> mediaProvider;
    private final Provider<DescriptionItemResolver> cloudClient;
    private final Provider<PickerHelper> thumbnailLoader;
    private final Provider<CopyrightWarningHelper> viewState;
    private final Provider<QueryLogicHelper> analytics;
    private final Provider<ActionHandler> syncStatus;
    private final Provider<DescriptionLoader> featureFlags;
    private final Provider<PrintShopLauncher> sessionProvider;
    private final Provider<AlbumActionLauncherFactory> clock;
    private final Provider<StoryItemHelper> networkState;
    private final Provider<StoryBuilder> builderProvider;
    private final Provider<MediaUtils> pageProvider;
    private final Provider<Logger> logger;
    private final Provider<ContextPool> contentProvider;
    private final Provider<SyncEngine> eventSink;

    /**
     * Providers are stored unresolved, so constructing the factory creates none of the story
     * dependencies. They are created only when get runs.
     */
    public StoriesPresenterFactory(Provider<Placeholder> storiesConfig, Provider<StoryPlaybackController> mediaProvider, Provider<DescriptionItemResolver> cloudClient, Provider<PickerHelper> thumbnailLoader, Provider<CopyrightWarningHelper> viewState, Provider<QueryLogicHelper> analytics, Provider<ActionHandler> syncStatus, Provider<DescriptionLoader> featureFlags, Provider<PrintShopLauncher> sessionProvider, Provider<AlbumActionLauncherFactory> clock, Provider<StoryItemHelper> networkState, Provider<StoryBuilder> builderProvider, Provider<MediaUtils> pageProvider, Provider<Logger> logger, Provider<ContextPool> contentProvider, Provider<SyncEngine> eventSink) {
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
     * Every dependency except SyncEngine is obtained before the handler is constructed. An
     * exception from any provider therefore propagates out and no StoryActionHandler is created.
     */
    @Override
    public Object get() {
        Placeholder placeholder = this.storiesConfig.get();
        StoryPlaybackController storyPlaybackController = this.mediaProvider.get();
        // Holding results as Object and casting them back at construction changes nothing at run
        // time. The providers' types already match the casts.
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
        // Arguments follow the declaration order of the fields, ending with the SyncEngine
        // provider itself. No SyncEngine instance is created by this call.
        return new StoryActionHandler(placeholder, storyPlaybackController, (DescriptionItemResolver) descriptionItemResolver, (PickerHelper) pickerHelper, (CopyrightWarningHelper) copyrightWarningHelper, (QueryLogicHelper) queryLogicHelper, (ActionHandler) actionHandler, (DescriptionLoader) descriptionLoader, (PrintShopLauncher) printShopLauncher, (AlbumActionLauncherFactory) albumActionLauncherFactory, (StoryItemHelper) storyItemHelper, (StoryBuilder) storyBuilder, (MediaUtils) mediaUtils, (Logger) logger, (ContextPool) contextPool, this.eventSink);
    }
}
