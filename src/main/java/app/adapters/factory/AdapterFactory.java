/*
 * Builds DescriptionItemAdapter objects from seventeen injected dependency providers and the
 * per-list arguments given at each call. The constructor rejects any null provider up front.
 * create() then resolves most providers with get() at call time and checks each resolved value,
 * while three providers are handed on unresolved. One of the dependencies is a
 * PagingMechanismFactory, which each created adapter receives. A null failure names the argument
 * by its one-based index in the constructor's parameter order.
 */
package app.adapters.factory;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.DescriptionGridBinder;
import app.binding.ThumbnailItemBinder;
import app.config4.FeatureManager;
import app.config4.MemoryConfig;
import app.description2.DescriptionView;
import app.font.FontLoader;
import app.accessibility.AccessibilityHelper;
import app.visibility.VisibilityBinder;

import cache.validation.DescriptionListener;

import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto;
import com.bridato.syncdrive.android.ui.adapters.DescriptionItemAdapter;
import com.bridato.syncdrive.android.ui.gui.activities.BaseActivityUtils;
import com.bridato.syncdrive.android.ui.util.UiHelper;
import com.minonia.android.features.localcontent.upload.UploadStatusStorage;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailManager;
import com.minonia.syncdrive.android.image.util.LowMemoryChecker;

import javax.inject.Provider;

/**
 * Holds only Provider references, never resolved values, so nothing is obtained from them until
 * create() runs, and each call asks the providers again.
 */
public class AdapterFactory {

    private final Provider<Context> context;
    private final Provider<Logger> logger;
    private final Provider<FeatureManager> featureFlags;
    private final Provider<MemoryConfig> preferences;
    private final Provider<PagingMechanismFactory> pagingMechanismFactory;
    private final Provider<DescriptionContainerCache> accountStore;
    private final Provider<DescriptionListener> imageLoader;
    private final Provider<ThumbnailItemBinder> thumbnailLoader;
    private final Provider<UiHelper> dialogFactory;
    private final Provider<BaseActivityUtils> activityHost;
    private final Provider<VisibilityBinder> cloudStore;
    private final Provider<FontLoader> mediaStore;
    private final Provider<ThumbnailManager> thumbnailManager;
    private final Provider<AccessibilityHelper> viewCache;
    private final Provider<DescriptionGridBinder> contentResolver;
    private final Provider<LowMemoryChecker> imageUtils;
    private final Provider<UploadStatusStorage> uploadStatusStorage;

    /**
     * Stores all seventeen providers after checking each one for null, in parameter order. The
     * first null one throws, for example a null accountStore fails with index 6, and the object is
     * never returned.
     */
    public AdapterFactory(Provider<Context> context, Provider<Logger> logger,
                   Provider<FeatureManager> featureFlags,
                   Provider<MemoryConfig> preferences,
                   Provider<PagingMechanismFactory> pagingMechanismFactory,
                   Provider<DescriptionContainerCache> accountStore,
                   Provider<DescriptionListener> imageLoader,
                   Provider<ThumbnailItemBinder> thumbnailLoader,
                   Provider<UiHelper> dialogFactory,
                   Provider<BaseActivityUtils> activityHost,
                   Provider<VisibilityBinder> cloudStore,
                   Provider<FontLoader> mediaStore,
                   Provider<ThumbnailManager> thumbnailManager,
                   Provider<AccessibilityHelper> viewCache,
                   Provider<DescriptionGridBinder> contentResolver,
                   Provider<LowMemoryChecker> imageUtils,
                   Provider<UploadStatusStorage> uploadStatusStorage) {
        this.context = checkNotNull(context, 1);
        this.logger = checkNotNull(logger, 2);
        this.featureFlags = checkNotNull(featureFlags, 3);
        this.preferences = checkNotNull(preferences, 4);
        this.pagingMechanismFactory = checkNotNull(pagingMechanismFactory, 5);
        this.accountStore = checkNotNull(accountStore, 6);
        this.imageLoader = checkNotNull(imageLoader, 7);
        this.thumbnailLoader = checkNotNull(thumbnailLoader, 8);
        this.dialogFactory = checkNotNull(dialogFactory, 9);
        this.activityHost = checkNotNull(activityHost, 10);
        this.cloudStore = checkNotNull(cloudStore, 11);
        this.mediaStore = checkNotNull(mediaStore, 12);
        this.thumbnailManager = checkNotNull(thumbnailManager, 13);
        this.viewCache = checkNotNull(viewCache, 14);
        this.contentResolver = checkNotNull(contentResolver, 15);
        this.imageUtils = checkNotNull(imageUtils, 16);
        this.uploadStatusStorage = checkNotNull(uploadStatusStorage, 17);
    }

    /**
     * Returns its argument unchanged when it is non-null, and otherwise throws
     * NullPointerException whose message ends with the given index. The index passed must match
     * the dependency's place among the constructor parameters for the message to point at the
     * right one.
     */
    private static <T> T checkNotNull(T t, int i) {
        if (t == null) {
            throw new NullPointerException("@AutoFactory method argument is null but is not marked @Nullable. Argument index: " + i);
        }
        return t;
    }

    /**
     * Resolves fourteen providers with get() and null-checks each value under the same index the
     * constructor used, so a thumbnailManager provider that returns null fails with index 13.
     * featureFlags, imageLoader and thumbnailLoader are passed as Provider objects, not values.
     * The six call-site arguments follow the dependencies without checks, in the order the
     * DescriptionItemAdapter constructor declares, and columnCount and the two flags pass through
     * unchanged.
     */
    public DescriptionItemAdapter create(DescriptionView view, RecyclerView recyclerView,
                                     ListQueryDto listQueryDto, boolean showFolders,
                                     int columnCount, boolean supportsTapEditing) {
        return new DescriptionItemAdapter(
                checkNotNull(context.get(), 1),
                checkNotNull(logger.get(), 2),
                featureFlags,
                checkNotNull(preferences.get(), 4),
                checkNotNull(pagingMechanismFactory.get(), 5),
                checkNotNull(accountStore.get(), 6),
                imageLoader,
                thumbnailLoader,
                checkNotNull(dialogFactory.get(), 9),
                checkNotNull(activityHost.get(), 10),
                checkNotNull(cloudStore.get(), 11),
                checkNotNull(mediaStore.get(), 12),
                checkNotNull(thumbnailManager.get(), 13),
                checkNotNull(viewCache.get(), 14),
                checkNotNull(contentResolver.get(), 15),
                checkNotNull(imageUtils.get(), 16),
                checkNotNull(uploadStatusStorage.get(), 17),
                view,
                recyclerView,
                listQueryDto,
                showFolders,
                columnCount,
                supportsTapEditing);
    }
}
