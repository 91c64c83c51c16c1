/*
 * Builds one of three objects from the same sixteen raw providers, chosen by an integer mode fixed
 * at construction. The constructor stores every provider whatever the mode. get() then switches on
 * mode: 0 yields a PresenterFactory that keeps the providers unresolved, 1 yields a
 * ThumbnailItemBinder, and every other value yields a DescriptionGridBinder. Both binders are
 * built from values pulled out of the providers at that moment. Each get() call creates a new
 * object, so whether results share dependencies depends only on how the providers themselves are
 * scoped.
 */
package app.binding;

import android.content.Context;

import app.config4.ConfigManager;
import app.config4.MemoryConfig;
import app.gallery.AlbumCache;
import app.stories.image.StoryImageLoader;
import bitmap.MediaLoader;
import com.bridato.syncdrive.android.model.util.CoroutinesUtils;
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.bridato.syncdrive.android.model.util.DimensionResolver;
import com.bridato.syncdrive.android.ui.gui.activities.BaseActivityUtils;
import com.bridato.syncdrive.android.ui.util.UiHelper;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailManager;
import com.minonia.syncdrive.android.image.util.FileContentMapper;
import dagger.internal.Factory;
import imaging.ImageManager;
import javax.inject.Provider;

public final class FactorySwitchProvider implements Factory {
    // Selects which object get() builds
    public final int mode;

    /**
     * All sixteen providers are raw, untyped Providers. The type each must supply is fixed only by
     * its position in each branch of get(), and by the casts there. One provider can feed
     * differently typed parameters in different branches, so these field names say little about
     * what a provider actually holds.
     */
    private final Provider contextProvider;
    private final Provider utilProvider;
    private final Provider thumbnailManagerProvider;
    private final Provider settingsProvider;
    private final Provider accountProvider;
    private final Provider cacheProvider;
    private final Provider loggerProvider;
    private final Provider localCacheValidatorFactoryProvider;
    private final Provider preferencesProvider;
    private final Provider featureProvider;
    private final Provider activityProvider;
    private final Provider feedbackProvider;
    private final Provider utilsGroupProvider;
    private final Provider resourceProvider;
    private final Provider syncProvider;
    private final Provider contentMapperProvider;

    /**
     * The last argument selects the product. The sixteen providers must come in the order that the
     * positional mapping in get() expects, because nothing checks their types here.
     */
    public FactorySwitchProvider(
            Provider contextProvider,
            Provider utilProvider,
            Provider thumbnailManagerProvider,
            Provider settingsProvider,
            Provider accountProvider,
            Provider cacheProvider,
            Provider loggerProvider,
            Provider localCacheValidatorFactoryProvider,
            Provider preferencesProvider,
            Provider featureProvider,
            Provider activityProvider,
            Provider feedbackProvider,
            Provider utilsGroupProvider,
            Provider resourceProvider,
            Provider syncProvider,
            Provider contentMapperProvider,
            int mode_) {
        this.mode = mode_;
        // Both arms store the same sixteen providers. For any mode, including negative or
        // out-of-range values, every final field is therefore assigned exactly once.
        switch (this.mode) {
            case 1:
            case 2:
                this.contextProvider = contextProvider;
                this.utilProvider = utilProvider;
                this.thumbnailManagerProvider = thumbnailManagerProvider;
                this.settingsProvider = settingsProvider;
                this.accountProvider = accountProvider;
                this.cacheProvider = cacheProvider;
                this.loggerProvider = loggerProvider;
                this.localCacheValidatorFactoryProvider = localCacheValidatorFactoryProvider;
                this.preferencesProvider = preferencesProvider;
                this.featureProvider = featureProvider;
                this.activityProvider = activityProvider;
                this.feedbackProvider = feedbackProvider;
                this.utilsGroupProvider = utilsGroupProvider;
                this.resourceProvider = resourceProvider;
                this.syncProvider = syncProvider;
                this.contentMapperProvider = contentMapperProvider;
                break;
            default:
                this.contextProvider = contextProvider;
                this.utilProvider = utilProvider;
                this.thumbnailManagerProvider = thumbnailManagerProvider;
                this.settingsProvider = settingsProvider;
                this.accountProvider = accountProvider;
                this.cacheProvider = cacheProvider;
                this.loggerProvider = loggerProvider;
                this.localCacheValidatorFactoryProvider = localCacheValidatorFactoryProvider;
                this.preferencesProvider = preferencesProvider;
                this.featureProvider = featureProvider;
                this.activityProvider = activityProvider;
                this.feedbackProvider = feedbackProvider;
                this.utilsGroupProvider = utilsGroupProvider;
                this.resourceProvider = resourceProvider;
                this.syncProvider = syncProvider;
                this.contentMapperProvider = contentMapperProvider;
                break;
        }
    }

    /**
     * In modes other than 0, the arguments are evaluated left to right. Each provider except
     * settingsProvider is therefore called once per get(), from first to last.
     */
    @Override
    public Object get() {
        // mode is only read and never changed, so one instance always returns the same kind of
        // object. Values such as 2, 3 or -1 all fall to the default arm.
        switch (this.mode) {
            case 0:
                // Passes the providers themselves, positionally, rather than their values. Nothing
                // is resolved here, and PresenterFactory fetches fresh dependencies on each
                // createPresenter call. contextProvider lands in its first parameter, which is
                // typed as a Logger provider, and so on down to contentMapperProvider as the
                // sixteenth.
                return new PresenterFactory(
                        this.contextProvider,
                        this.utilProvider,
                        this.thumbnailManagerProvider,
                        this.settingsProvider,
                        this.accountProvider,
                        this.cacheProvider,
                        this.loggerProvider,
                        this.localCacheValidatorFactoryProvider,
                        this.preferencesProvider,
                        this.featureProvider,
                        this.activityProvider,
                        this.feedbackProvider,
                        this.utilsGroupProvider,
                        this.resourceProvider,
                        this.syncProvider,
                        this.contentMapperProvider);
            case 1:
                // Resolves fifteen providers immediately and casts each result. A provider
                // supplying another type fails here with a ClassCastException before the binder
                // exists. settingsProvider is passed through as a Provider, so that one dependency
                // stays lazy.
                return new ThumbnailItemBinder(
                        (Context) this.contextProvider.get(),
                        ((Logger) this.utilProvider.get()),
                        (ConfigManager) this.thumbnailManagerProvider.get(),
                        this.settingsProvider,
                        ((DimensionResolver) this.accountProvider.get()),
                        ((UiHelper) this.cacheProvider.get()),
                        ((BaseActivityUtils) this.loggerProvider.get()),
                        ((DateAndUrlConverter) this.localCacheValidatorFactoryProvider.get()),
                        ((StoryImageLoader) this.preferencesProvider.get()),
                        ((ImageManager) this.featureProvider.get()),
                        ((AlbumCache) this.activityProvider.get()),
                        ((FileContentMapper) this.feedbackProvider.get()),
                        ((CoroutinesUtils) this.utilsGroupProvider.get()),
                        ((com.minonia.mobilecomponents.android.thumbnailmanager
                                                .ThumbnailManager)
                                this.resourceProvider.get()),
                        ((MemoryConfig) this.syncProvider.get()),
                        ((MediaLoader) this.contentMapperProvider.get()));
            default:
                // Receives exactly the same argument list and casts as the mode 1 branch. If one
                // branch's argument order changes without the other, the same providers end up
                // feeding mismatched parameters.
                return new DescriptionGridBinder(
                        (Context) this.contextProvider.get(),
                        ((Logger) this.utilProvider.get()),
                        (ConfigManager) this.thumbnailManagerProvider.get(),
                        this.settingsProvider,
                        ((DimensionResolver) this.accountProvider.get()),
                        ((UiHelper) this.cacheProvider.get()),
                        ((BaseActivityUtils) this.loggerProvider.get()),
                        ((DateAndUrlConverter) this.localCacheValidatorFactoryProvider.get()),
                        ((StoryImageLoader) this.preferencesProvider.get()),
                        ((ImageManager) this.featureProvider.get()),
                        ((AlbumCache) this.activityProvider.get()),
                        ((FileContentMapper) this.feedbackProvider.get()),
                        ((CoroutinesUtils) this.utilsGroupProvider.get()),
                        ((com.minonia.mobilecomponents.android.thumbnailmanager
                                                .ThumbnailManager)
                                this.resourceProvider.get()),
                        ((MemoryConfig) this.syncProvider.get()),
                        ((MediaLoader) this.contentMapperProvider.get()));
        }
    }
}
