/*
 * Builds TrashListAdapter instances. The constructor stores ten injected providers and rejects any
 * null one. Each create call then resolves those providers afresh, null-checks each resolved value
 * and adds the caller's LayoutInflater. The numbers passed to requireArgument only label which
 * argument was null in the exception message, so the index tells which value was missing, whether
 * the failure came at construction or at creation.
 */
package app.trash;

import android.content.Context;
import android.view.LayoutInflater;

import app.config4.ConfigManager;
import app.config4.FeatureManager;
import app.accessibility.AccessibilityHelper;
import app.description.MimeTypeHelper;

import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.bridato.syncdrive.android.ui.util.MediaUtils;
import com.minonia.android.thumbnails.ThumbnailLoader;
import com.minonia.syncdrive.android.image.util.FileContentMapper;

import javax.inject.Provider;

import imaging.ImageManager;

public class ViewFactory {
    private final Provider<Context> contextProvider;
    private final Provider<ImageManager> schedulersProvider;
    private final Provider<ConfigManager> prefsProvider;
    private final Provider<FeatureManager> repositoryProvider;
    private final Provider<MimeTypeHelper> configProvider;
    private final Provider<FileContentMapper> fileMapperProvider;
    private final Provider<MediaUtils> itemsProvider;
    private final Provider<DateAndUrlConverter> utilProvider;
    private final Provider<AccessibilityHelper> imageProvider;
    private final Provider<ThumbnailLoader> thumbnailsProvider;

    /**
     * Provider indexes 1 to 10 follow parameter order. A null provider fails here, before any
     * adapter is built, so create never calls get on a missing provider.
     */
    public ViewFactory(
            final Provider<Context> contextProvider, final Provider<ImageManager> schedulersProvider,
            final Provider<ConfigManager> prefsProvider, final Provider<FeatureManager> repositoryProvider,
            final Provider<MimeTypeHelper> configProvider, final Provider<FileContentMapper> fileMapperProvider,
            final Provider<MediaUtils> itemsProvider, final Provider<DateAndUrlConverter> utilProvider,
            final Provider<AccessibilityHelper> imageProvider, final Provider<ThumbnailLoader> thumbnailsProvider
    ) {
        this.contextProvider = requireArgument(contextProvider, 1);
        this.schedulersProvider = requireArgument(schedulersProvider, 2);
        this.prefsProvider = requireArgument(prefsProvider, 3);
        this.repositoryProvider = requireArgument(repositoryProvider, 4);
        this.configProvider = requireArgument(configProvider, 5);
        this.fileMapperProvider = requireArgument(fileMapperProvider, 6);
        this.itemsProvider = requireArgument(itemsProvider, 7);
        this.utilProvider = requireArgument(utilProvider, 8);
        this.imageProvider = requireArgument(imageProvider, 9);
        this.thumbnailsProvider = requireArgument(thumbnailsProvider, 10);
    }

    /**
     * Returns the reference unchanged when it is non-null; otherwise it throws
     * NullPointerException with a message ending in the index, e.g. a null thumbnails provider
     * gives "Argument index: 10".
     */
    private static <T> T requireArgument(final T reference, final int argumentIndex) {
        if (reference == null) {
            throw new NullPointerException(
                    "@AutoFactory method argument is null but is not marked @Nullable. Argument index: "
                            + argumentIndex
            );
        }

        return reference;
    }

    /**
     * Indexes here follow the TrashListAdapter argument order, so the thumbnail loader is 11
     * because the inflater sits at position 10; neither the inflater nor the unresolved provider
     * is null-checked. Each call returns a new adapter holding whatever the providers return at
     * that moment.
     */
    public TrashListAdapter create(final LayoutInflater inflater) {
        // the feature manager provider is handed over as is, without resolving it
        return new TrashListAdapter(
                requireArgument(this.contextProvider.get(), 1),
                requireArgument(this.schedulersProvider.get(), 2),
                requireArgument(this.prefsProvider.get(), 3),
                this.repositoryProvider,
                requireArgument(this.configProvider.get(), 5),
                requireArgument(this.fileMapperProvider.get(), 6),
                requireArgument(this.itemsProvider.get(), 7),
                requireArgument(this.utilProvider.get(), 8),
                requireArgument(this.imageProvider.get(), 9),
                inflater,
                requireArgument(this.thumbnailsProvider.get(), 11)
        );
    }
}
