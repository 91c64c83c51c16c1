/*
 * Builds PlayNowAdapter instances from eight injected providers. The constructor rejects any null
 * provider, and createAdapter resolves every provider on each call, rejects a null result, and
 * passes the eight values in provider order, followed by the caller's description view and action
 * provider, which are not checked. A failed check throws NullPointerException carrying the
 * argument index, numbered 1 to 8 in constructor order.
 */
package app.adapters.factory;

import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.bridato.syncdrive.android.model.util.PlayNowDatabase;
import com.bridato.syncdrive.android.ui.adapters.PlayNowAdapter;
import com.bridato.syncdrive.android.ui.gui.activities.ActionProvider;
import com.minonia.android.util.Logger;

import app.config4.ConfigManager;
import app.description2.DescriptionView;
import javax.inject.Provider;
import app.tasks.factory.ItemTaskFactory;
import app.visibility.VisibilityBinder;
import cache.validation.DescriptionListener;

public class StoryAdapterFactory {

    private final Provider<Logger> eventLoggerProvider;
    /**
     * Field names do not match what they supply: contextProvider yields ConfigManager,
     * limitsProvider DateAndUrlConverter, cacheFactoryProvider PagingMechanismFactory,
     * settingsProvider ItemTaskFactory, layoutProvider VisibilityBinder, loaderProvider
     * DescriptionListener and storyProvider PlayNowDatabase.
     */
    private final Provider<ConfigManager> contextProvider;
    private final Provider<DateAndUrlConverter> limitsProvider;
    private final Provider<PagingMechanismFactory> cacheFactoryProvider;
    private final Provider<ItemTaskFactory> settingsProvider;
    private final Provider<VisibilityBinder> layoutProvider;
    private final Provider<DescriptionListener> loaderProvider;
    private final Provider<PlayNowDatabase> storyProvider;


    public StoryAdapterFactory(Provider<Logger> eventLoggerProvider, Provider<ConfigManager> contextProvider, Provider<DateAndUrlConverter> limitsProvider, Provider<PagingMechanismFactory> cacheFactoryProvider, Provider<ItemTaskFactory> settingsProvider, Provider<VisibilityBinder> layoutProvider, Provider<DescriptionListener> loaderProvider, Provider<PlayNowDatabase> storyProvider) {
        this.eventLoggerProvider = checkNotNull(eventLoggerProvider,1);
        this.contextProvider = checkNotNull(contextProvider,2);
        this.limitsProvider = checkNotNull(limitsProvider,3);
        this.cacheFactoryProvider = checkNotNull(cacheFactoryProvider,4);
        this.settingsProvider = checkNotNull(settingsProvider,5);
        this.layoutProvider = checkNotNull(layoutProvider,6);
        this.loaderProvider = checkNotNull(loaderProvider,7);
        this.storyProvider = checkNotNull(storyProvider,8);
    }

    /**
     * Returns the reference unchanged when non-null, so checks can wrap assignments; the index is
     * used only in the exception message.
     */
    private static <T> T checkNotNull(T reference, int argumentIndex) {
        if (reference == null) {
            throw new NullPointerException(
                    "@AutoFactory method argument is null but is not marked @Nullable. Argument index: "
                            + argumentIndex);
        }
        return reference;
    }

    /**
     * Indexes 1 to 8 serve both for the providers at construction and for the values here, e.g.
     * index 5 refers to the ItemTaskFactory provider or the ItemTaskFactory it produced.
     */
    public PlayNowAdapter createAdapter(DescriptionView descriptionView, ActionProvider actionProvider){

        Logger eventLogger=this.eventLoggerProvider.get();
        Logger checkNotNullLogger=checkNotNull(eventLogger,1);

        ConfigManager config=this.contextProvider.get();
        ConfigManager checkNotNullConfig=checkNotNull(config,2);

        DateAndUrlConverter limits=this.limitsProvider.get();
        DateAndUrlConverter checkNotNullLimits=checkNotNull(limits,3);

        PagingMechanismFactory cacheFactory=this.cacheFactoryProvider.get();
        PagingMechanismFactory checkNotNullCacheFactory=checkNotNull(cacheFactory,4);

        ItemTaskFactory settings=this.settingsProvider.get();
        ItemTaskFactory checkNotNullSettings=checkNotNull(settings,5);

        VisibilityBinder layout=this.layoutProvider.get();
        VisibilityBinder checkNotNullLayout=checkNotNull(layout,6);

        DescriptionListener loader=this.loaderProvider.get();
        DescriptionListener checkNotNullLoader=checkNotNull(loader,7);

        PlayNowDatabase story=this.storyProvider.get();
        PlayNowDatabase checkNotNullStory=checkNotNull(story,8);

        // Nothing is kept between calls; each call yields a new adapter built from freshly
        // resolved values.
        return new PlayNowAdapter(checkNotNullLogger, checkNotNullConfig, checkNotNullLimits, checkNotNullCacheFactory, checkNotNullSettings, checkNotNullLayout, checkNotNullLoader, checkNotNullStory, descriptionView, actionProvider);
    }
}
