/*
 * Dagger factory for ListAdapterCreator: each get call resolves most providers to fresh instances
 * and builds a new creator. Two providers, for FeatureManager and StoryItemListener, are passed
 * through unresolved, matching the creator's constructor, which takes them as providers.
 */
package app.adapters.factory;

import android.content.Context;

import com.bridato.syncdrive.android.ui.gui.activities.BaseActivityUtils;
import com.bridato.syncdrive.android.ui.util.UiHelper;
import com.minonia.android.util.Logger;
import com.minonia.syncdrive.android.image.util.LowMemoryChecker;

import app.config4.FeatureManager;
import app.config4.MemoryConfig;
import dagger.internal.Factory;
import javax.inject.Provider;
import app.stories8.StoryItemListener;

public final class ListAdapterCreatorFactory implements Factory {
    private final Provider<Context> contextProvider;
    private final Provider<Logger> loggerProvider;
    /**
     * Despite the name this supplies FeatureManager; limitsProviderAlt supplies the MemoryConfig.
     */
    private final Provider<FeatureManager> limitsProvider;
	private final Provider<MemoryConfig> limitsProviderAlt;
    private final Provider<AdapterFactory2> cacheFactoryProvider;
    private final Provider<StoryItemListener> settingsProvider;
    private final Provider<UiHelper> loaderFactoryProvider;
    private final Provider<BaseActivityUtils> storyLoaderProvider;
    private final Provider<LowMemoryChecker> imageUtilProvider;

    public ListAdapterCreatorFactory(Provider<Context> contextProvider, Provider<Logger> loggerProvider, Provider<FeatureManager> limitsProvider, Provider<MemoryConfig> limitsProviderAlt, Provider<AdapterFactory2> cacheFactoryProvider, Provider<StoryItemListener> settingsProvider, Provider<UiHelper> loaderFactoryProvider, Provider<BaseActivityUtils> storyLoaderProvider, Provider<LowMemoryChecker> imageUtilProvider) {
        this.contextProvider = contextProvider;
        this.loggerProvider = loggerProvider;
        this.limitsProvider = limitsProvider;
	    this.limitsProviderAlt = limitsProviderAlt;
        this.cacheFactoryProvider = cacheFactoryProvider;
        this.settingsProvider = settingsProvider;
        this.loaderFactoryProvider = loaderFactoryProvider;
        this.storyLoaderProvider = storyLoaderProvider;
        this.imageUtilProvider = imageUtilProvider;
    }

    @Override
    public Object get() {
        Context context = this.contextProvider.get();
        Logger logger = this.loggerProvider.get();
        // The provider itself is passed, not its value, and its raw type lets it fit the creator's
        // Provider<FeatureManager> parameter through an unchecked conversion.
        Provider provider = this.limitsProvider;
	    MemoryConfig limits = this.limitsProviderAlt.get();
        AdapterFactory2 cacheFactory = this.cacheFactoryProvider.get();
        // Likewise forwarded as a provider, so get is never called on it here.
        Provider provider2 = this.settingsProvider;
        UiHelper loaderFactory = this.loaderFactoryProvider.get();
        BaseActivityUtils storyLoader = this.storyLoaderProvider.get();
        LowMemoryChecker imageUtil = this.imageUtilProvider.get();
        // Argument order follows the creator's constructor: context, logger, feature provider,
        // memory config, AdapterFactory2, listener provider, UiHelper, BaseActivityUtils and the
        // low-memory checker.
        return new ListAdapterCreator(context, logger, provider, limits, cacheFactory, provider2, loaderFactory, storyLoader, imageUtil);
    }
}
