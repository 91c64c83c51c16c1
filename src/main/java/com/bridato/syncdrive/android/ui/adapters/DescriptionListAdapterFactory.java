/*
 * Creates DescriptionListAdapter instances, holding a provider for each injected collaborator and
 * drawing a fresh value from most of them on every create call. Each drawn value and the required
 * caller arguments are checked for null before the adapter is built, and a failure reports that
 * argument's position in the adapter constructor. The thumbnail binder provider itself is passed
 * on, so the adapter can draw new binders whenever it rebuilds its visitor.
 */
package com.bridato.syncdrive.android.ui.adapters;

import androidx.recyclerview.widget.RecyclerView;

import com.bridato.syncdrive.android.model.gui.description.dto.AbstractDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto;
import com.bridato.syncdrive.android.ui.util.MediaUtils;
import com.minonia.android.features.localcontent.upload.UploadStatusStorage;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailManager;
import app.visibility.VisibilityBinder;
import app.font.FontLoader;
import app.binding.ThumbnailItemBinder;
import app.description2.DescriptionView;
import app.accessibility.AccessibilityHelper;
import app.config4.FeatureManager;
import app.adapters.factory.PagingMechanismFactory;
import device.DeviceDetails;
import javax.inject.Provider;

public final class DescriptionListAdapterFactory {

    private final Provider<Logger> loggerProvider;
    private final Provider<DeviceDetails> settingsProvider;
    private final Provider<PagingMechanismFactory> pagingFactoryProvider;
    private final Provider<ThumbnailItemBinder> visitorProvider;
    private final Provider<VisibilityBinder>
            holderBinderProvider;
    private final Provider<FontLoader> fontLoaderProvider;
    private final Provider<ThumbnailManager>
            thumbnailManagerProvider;
    private final Provider<MediaUtils> colorResolverProvider;
    private final Provider<AccessibilityHelper> documentDecoratorProvider;
    private final Provider<UploadStatusStorage>
            uploadStatusStorageProvider;
    private final Provider<FeatureManager> featureFlagsProvider;

    public DescriptionListAdapterFactory(Provider<Logger> loggerProvider,
                                         Provider<DeviceDetails> settingsProvider,
                                         Provider<PagingMechanismFactory> pagingFactoryProvider,
                                         Provider<ThumbnailItemBinder> visitorProvider,
                                         Provider<VisibilityBinder> holderBinderProvider,
                                         Provider<FontLoader> fontLoaderProvider,
                                         Provider<ThumbnailManager> thumbnailManagerProvider,
                                         Provider<MediaUtils> colorResolverProvider,
                                         Provider<AccessibilityHelper> documentDecoratorProvider,
                                         Provider<UploadStatusStorage>
                                                 uploadStatusStorageProvider,
                                         Provider<FeatureManager> featureFlagsProvider) {
        // Here the eleven providers are numbered 1 to 11 in this constructor's own parameter
        // order, which differs from the adapter-constructor positions used in create.
        this.loggerProvider =  checkNotNull(loggerProvider, 1);
        this.settingsProvider =  checkNotNull(settingsProvider, 2);
        this.pagingFactoryProvider =  checkNotNull(pagingFactoryProvider, 3);
        this.visitorProvider =  checkNotNull(visitorProvider, 4);
        this.holderBinderProvider =  checkNotNull(holderBinderProvider, 5);
        this.fontLoaderProvider =  checkNotNull(fontLoaderProvider, 6);
        this.thumbnailManagerProvider =  checkNotNull(thumbnailManagerProvider, 7);
        this.colorResolverProvider =  checkNotNull(colorResolverProvider, 8);
        this.documentDecoratorProvider =  checkNotNull(documentDecoratorProvider, 9);
        this.uploadStatusStorageProvider = checkNotNull(uploadStatusStorageProvider, 10);
        this.featureFlagsProvider =  checkNotNull(featureFlagsProvider, 11);
    }

    /**
     * host, listener and paggingEnabled pass through unchecked, so a null host or listener is
     * accepted here, whereas gridView and query must be non-null.
     */
    public <T extends AbstractDescriptionItem> DescriptionListAdapter<T> create(
            DescriptionView host,
            DescriptionListAdapter.PagingListener<T> listener,
            RecyclerView gridView,
            ListQueryDto query,
            boolean paggingEnabled) {
        // The numbers are positions in the adapter constructor. For example, the colour resolver
        // is its thirteenth parameter, so a null from colorResolverProvider throws with index 13.
        // Indexes 4, 8, 9 and 12 are skipped because visitorProvider, host, listener and
        // paggingEnabled are not checked.
        return new DescriptionListAdapter<>(checkNotNull(loggerProvider.get(), 1),
                checkNotNull(settingsProvider.get(), 2),
                checkNotNull(pagingFactoryProvider.get(), 3),
                visitorProvider,
                checkNotNull(holderBinderProvider.get(), 5),
                checkNotNull(fontLoaderProvider.get(), 6),
                checkNotNull(thumbnailManagerProvider.get(), 7),
                host,
                listener,
                checkNotNull(gridView, 10),
                checkNotNull(query, 11),
                paggingEnabled,
                checkNotNull(colorResolverProvider.get(), 13),
                checkNotNull(documentDecoratorProvider.get(), 14),
                checkNotNull(uploadStatusStorageProvider.get(), 15),
                checkNotNull(featureFlagsProvider.get(), 16));
    }

    /**
     * Returns the reference unchanged so it can wrap an argument inline; on null it throws a
     * NullPointerException whose message carries the given index.
     */
    private static <T> T checkNotNull(T reference, int argumentIndex) {
        if (reference == null) {
            throw new NullPointerException(
                    "@AutoFactory method argument is null but is not marked @Nullable. Argument index: "
                            + argumentIndex);
        }
        return reference;
    }
}
