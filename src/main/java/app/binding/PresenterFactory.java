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

/**
 * Builds DescriptionFilesVisitor instances, combining sixteen injected providers with five
 * per-call arguments. Providers are resolved on every createPresenter call, not at construction.
 */
public class PresenterFactory {
    private final Provider<Logger> utilProvider;
    private final Provider<GroupDescriptionItemManager> accountProvider;
    private final Provider<ThumbnailCacheManager> thumbnailCacheProvider;
    private final Provider<LocalCacheValidatorFactory> settingsProvider;
    private final Provider<ConfigManager> loggerProvider;
    private final Provider<DateAndUrlConverter> preferencesProvider;
    private final Provider<ToastHelper> featureProvider;
    private final Provider<BaseActivityUtils> activityProvider;
    private final Provider<AppFeedbackSender> feedbackProvider;
    private final Provider<AuthenticationStorage> utilsGroupProvider;
    private final Provider<FileIntentFactory> resourceProvider;
    private final Provider<ImageManager> syncProvider;
    private final Provider<FileContentMapper> contentMapperProvider;
    private final Provider<FeatureState> galleryProvider;
    private final Provider<UriUtils> albumProvider;
    private final Provider<DownloadController> scanProvider;

    /**
     * Every provider must be non-null. The first null one throws a NullPointerException carrying
     * its 1-based parameter position, so a failure on index 7 points at featureProvider.
     */
    public PresenterFactory(
            Provider<Logger> utilProvider,
            Provider<GroupDescriptionItemManager> accountProvider,
            Provider<ThumbnailCacheManager> thumbnailCacheProvider,
            Provider<LocalCacheValidatorFactory> settingsProvider,
            Provider<ConfigManager> loggerProvider,
            Provider<DateAndUrlConverter> preferencesProvider,
            Provider<ToastHelper> featureProvider,
            Provider<BaseActivityUtils> activityProvider,
            Provider<AppFeedbackSender> feedbackProvider,
            Provider<AuthenticationStorage> utilsGroupProvider,
            Provider<FileIntentFactory> resourceProvider,
            Provider<ImageManager> syncProvider,
            Provider<FileContentMapper> contentMapperProvider,
            Provider<FeatureState> galleryProvider,
            Provider<UriUtils> albumProvider,
            Provider<DownloadController> scanProvider) {
        this.utilProvider = requireNonNull(utilProvider, 1);
        this.accountProvider = requireNonNull(accountProvider, 2);
        this.thumbnailCacheProvider = requireNonNull(thumbnailCacheProvider, 3);
        this.settingsProvider = requireNonNull(settingsProvider, 4);
        this.loggerProvider = requireNonNull(loggerProvider, 5);
        this.preferencesProvider = requireNonNull(preferencesProvider, 6);
        this.featureProvider = requireNonNull(featureProvider, 7);
        this.activityProvider = requireNonNull(activityProvider, 8);
        this.feedbackProvider = requireNonNull(feedbackProvider, 9);
        this.utilsGroupProvider = requireNonNull(utilsGroupProvider, 10);
        this.resourceProvider = requireNonNull(resourceProvider, 11);
        this.syncProvider = requireNonNull(syncProvider, 12);
        this.contentMapperProvider = requireNonNull(contentMapperProvider, 13);
        this.galleryProvider = requireNonNull(galleryProvider, 14);
        this.albumProvider = requireNonNull(albumProvider, 15);
        this.scanProvider = requireNonNull(scanProvider, 16);
    }

    /**
     * Returns the value unchanged when it is non-null. Otherwise it throws, and the message ends
     * with the index passed in. Callers pass the argument's position in the target parameter list,
     * so the number identifies which argument was missing.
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
     * Each call asks every provider for a fresh value, and fails fast if any provider returns
     * null. The index reported for a provider value matches the index used for that provider in
     * the constructor, which keeps the two error sources comparable.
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
                requireNonNull(this.utilProvider.get(), 1),
                requireNonNull(this.accountProvider.get(), 2),
                requireNonNull(this.thumbnailCacheProvider.get(), 3),
                requireNonNull(this.settingsProvider.get(), 4),
                requireNonNull(this.loggerProvider.get(), 5),
                requireNonNull(this.preferencesProvider.get(), 6),
                requireNonNull(this.featureProvider.get(), 7),
                requireNonNull(this.activityProvider.get(), 8),
                requireNonNull(this.feedbackProvider.get(), 9),
                requireNonNull(this.utilsGroupProvider.get(), 10),
                requireNonNull(this.resourceProvider.get(), 11),
                requireNonNull(this.syncProvider.get(), 12),
                requireNonNull(this.contentMapperProvider.get(), 13),
                requireNonNull(this.galleryProvider.get(), 14),
                requireNonNull(this.albumProvider.get(), 15),
                requireNonNull(this.scanProvider.get(), 16),
                requireNonNull(descView, 17),
                bucketId,
                descriptionLoadListener,
                requireNonNull(galleryIntentFactory, 20),
                requireNonNull(localMediaDao, 21));
    }
}
