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

/**
 * Holds providers rather than values, so each create call resolves fresh dependencies and builds a
 * new TrashListAdapter.
 */
public class ViewFactory {
    private final a_2<Context> contextProvider;
    private final a_2<ImageManager> schedulersProvider;
    private final a_2<ConfigManager> prefsProvider;
    private final a_2<FeatureManager> repositoryProvider;
    private final a_2<MimeTypeHelper> configProvider;
    private final a_2<FileContentMapper> fileMapperProvider;
    private final a_2<MediaUtils> itemsProvider;
    private final a_2<DateAndUrlConverter> utilProvider;
    private final a_2<AccessibilityHelper> imageProvider;
    private final a_2<ThumbnailLoader> thumbnailsProvider;

    public ViewFactory(
            final a_2<Context> contextProvider, final a_2<ImageManager> schedulersProvider,
            final a_2<ConfigManager> prefsProvider, final a_2<FeatureManager> repositoryProvider,
            final a_2<MimeTypeHelper> configProvider, final a_2<FileContentMapper> fileMapperProvider,
            final a_2<MediaUtils> itemsProvider, final a_2<DateAndUrlConverter> utilProvider,
            final a_2<AccessibilityHelper> imageProvider, final a_2<ThumbnailLoader> thumbnailsProvider
    ) {
        // The index passed to requireArgument is the 1-based constructor position, so a
        // null-argument error points at which provider was missing.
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
     * Throws NullPointerException that names the argument index instead of letting a null reach
     * the adapter.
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
     * Each provided value is null-checked after get. The indices follow the adapter's parameter
     * order: 4 goes unchecked because the provider itself is passed, the inflater takes position
     * 10 unchecked, and the thumbnail loader is therefore 11 even though it is the tenth
     * constructor argument.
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
