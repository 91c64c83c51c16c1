/*
 * Holds sixteen dependency providers and combines them with five per-call arguments to build a new
 * DescriptionFilesVisitor on each createPresenter call. Providers are null-checked once in the
 * constructor but resolved only inside createPresenter, so each visitor receives whatever the
 * providers supply at that moment. Every resolved value, and three of the caller's arguments, pass
 * through requireNonNull. That helper tags a failure with the argument's position in the visitor's
 * constructor.
 */
package app.binding;


import app.config4.ConfigManager;
import app.description.GroupDescriptionItemManager;
import app.description2.DescriptionLoadListener;
import app.description2.DescriptionView;
import app.device.LocalFileDao;
import app.dv.repo.FeatureState;
import app.gallery.GalleryIntentFactory;
import app.mediastore.DownloadController;
import app.toast.ToastHelper;
import cache.validation.LocalCacheValidatorFactory;
import com.bridato.syncdrive.android.model.gui.description.dto.AbstractDescriptionItem;
import com.bridato.syncdrive.android.model.util.AuthenticationStorage;
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.bridato.syncdrive.android.model.util.FileIntentFactory;
import com.bridato.syncdrive.android.ui.gui.activities.BaseActivityUtils;
import com.minonia.android.features.appfeedback.AppFeedbackSender;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailCacheManager;
import com.minonia.syncdrive.android.image.util.FileContentMapper;
import imaging.ImageManager;
import javax.inject.Provider;
import uri.UriUtils;

public class PresenterFactory {
    /**
     * Stored unresolved. get() is called only in createPresenter, once per provider per call, so
     * each provider's scoping decides whether successive visitors share an instance.
     */
    private final Provider<Logger> loggerProvider;
    private final Provider<GroupDescriptionItemManager> repositoryProvider;
    private final Provider<ThumbnailCacheManager> thumbnailCacheProvider;
    private final Provider<LocalCacheValidatorFactory> localCacheValidatorFactoryProvider;
    private final Provider<ConfigManager> preferencesProvider;
    private final Provider<DateAndUrlConverter> parameterEncoderProvider;
    private final Provider<ToastHelper> toasterProvider;
    private final Provider<BaseActivityUtils> layoutPreferenceProvider;
    private final Provider<AppFeedbackSender> appFeedbackTrackerProvider;
    private final Provider<AuthenticationStorage> accountInfoProvider;
    private final Provider<FileIntentFactory> uriResolverProvider;
    private final Provider<ImageManager> imageDisplayerProvider;
    private final Provider<FileContentMapper> contentMapperProvider;
    private final Provider<FeatureState> featureConfigProvider;
    private final Provider<UriUtils> pathProviderProvider;
    private final Provider<DownloadController> pathResolverProvider;

    /**
     * Every provider must be non-null. The first null one throws a NullPointerException carrying
     * its 1-based parameter position, so a failure on index 7 points at toasterProvider.
     */
    public PresenterFactory(
            Provider<Logger> loggerProvider,
            Provider<GroupDescriptionItemManager> repositoryProvider,
            Provider<ThumbnailCacheManager> thumbnailCacheProvider,
            Provider<LocalCacheValidatorFactory> localCacheValidatorFactoryProvider,
            Provider<ConfigManager> preferencesProvider,
            Provider<DateAndUrlConverter> parameterEncoderProvider,
            Provider<ToastHelper> toasterProvider,
            Provider<BaseActivityUtils> layoutPreferenceProvider,
            Provider<AppFeedbackSender> appFeedbackTrackerProvider,
            Provider<AuthenticationStorage> accountInfoProvider,
            Provider<FileIntentFactory> uriResolverProvider,
            Provider<ImageManager> imageDisplayerProvider,
            Provider<FileContentMapper> contentMapperProvider,
            Provider<FeatureState> featureConfigProvider,
            Provider<UriUtils> pathProviderProvider,
            Provider<DownloadController> pathResolverProvider) {
        // The indices are literal numbers and are not derived from anything. Inserting a provider
        // means renumbering every later call here and in createPresenter, including the
        // caller-argument indices 17, 20 and 21.
        this.loggerProvider = requireNonNull(loggerProvider, 1);
        this.repositoryProvider = requireNonNull(repositoryProvider, 2);
        this.thumbnailCacheProvider = requireNonNull(thumbnailCacheProvider, 3);
        this.localCacheValidatorFactoryProvider = requireNonNull(localCacheValidatorFactoryProvider, 4);
        this.preferencesProvider = requireNonNull(preferencesProvider, 5);
        this.parameterEncoderProvider = requireNonNull(parameterEncoderProvider, 6);
        this.toasterProvider = requireNonNull(toasterProvider, 7);
        this.layoutPreferenceProvider = requireNonNull(layoutPreferenceProvider, 8);
        this.appFeedbackTrackerProvider = requireNonNull(appFeedbackTrackerProvider, 9);
        this.accountInfoProvider = requireNonNull(accountInfoProvider, 10);
        this.uriResolverProvider = requireNonNull(uriResolverProvider, 11);
        this.imageDisplayerProvider = requireNonNull(imageDisplayerProvider, 12);
        this.contentMapperProvider = requireNonNull(contentMapperProvider, 13);
        this.featureConfigProvider = requireNonNull(featureConfigProvider, 14);
        this.pathProviderProvider = requireNonNull(pathProviderProvider, 15);
        this.pathResolverProvider = requireNonNull(pathResolverProvider, 16);
    }

    /**
     * Returns its argument unchanged when it is non-null, which lets it wrap a value inline in an
     * assignment or argument list. The index is used only in the exception message. For example, a
     * null sixth value throws with a message ending in "Argument index: 6".
     */
    private static <T> T requireNonNull(T paramValue, int paramIndex) {
        if (paramValue == null) {
            throw new NullPointerException(
                    "@AutoFactory method argument is null but is not marked @Nullable."
                                    + " Argument index: " + paramIndex);
        } else {
            return paramValue;
        }
    }

    /**
     * Builds one visitor per call and caches nothing, so two calls with the same view yield two
     * distinct visitors. Provider values are checked in the visitor's argument order, so the first
     * provider returning null stops the build and is the one reported.
     */
    public DescriptionFilesVisitor createPresenter(
            DescriptionView descView,
            int bucketId,
            DescriptionLoadListener<? extends AbstractDescriptionItem>
                    descriptionLoadListener,
            GalleryIntentFactory galleryIntentFactory,
            LocalFileDao localMediaDao) {
        // bucketId and descriptionLoadListener are passed through without a null check
        return new DescriptionFilesVisitor(
                requireNonNull(this.loggerProvider.get(), 1),
                requireNonNull(this.repositoryProvider.get(), 2),
                requireNonNull(this.thumbnailCacheProvider.get(), 3),
                requireNonNull(this.localCacheValidatorFactoryProvider.get(), 4),
                requireNonNull(this.preferencesProvider.get(), 5),
                requireNonNull(this.parameterEncoderProvider.get(), 6),
                requireNonNull(this.toasterProvider.get(), 7),
                requireNonNull(this.layoutPreferenceProvider.get(), 8),
                requireNonNull(this.appFeedbackTrackerProvider.get(), 9),
                requireNonNull(this.accountInfoProvider.get(), 10),
                requireNonNull(this.uriResolverProvider.get(), 11),
                requireNonNull(this.imageDisplayerProvider.get(), 12),
                requireNonNull(this.contentMapperProvider.get(), 13),
                requireNonNull(this.featureConfigProvider.get(), 14),
                requireNonNull(this.pathProviderProvider.get(), 15),
                requireNonNull(this.pathResolverProvider.get(), 16),
                requireNonNull(descView, 17),
                bucketId,
                descriptionLoadListener,
                requireNonNull(galleryIntentFactory, 20),
                requireNonNull(localMediaDao, 21));
    }
}
