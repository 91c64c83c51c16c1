/*
 * Builds UpdatePlaylistsAlbumsAction instances by pairing six injected service providers with
 * per-call arguments. Providers are checked once in the constructor and the values they return are
 * checked again at each create call, so a provider that later yields null fails here at creation
 * rather than inside the action.
 */
package app.album.action;

import android.app.Activity;

import app.gallery.AlbumCache;
import app.tasks.factory.QueryTaskFactory;
import app.toast.ToastHelper;

import com.bridato.syncdrive.android.model.gui.description.dto.GroupDescriptionItem;
import com.bridato.syncdrive.android.ui.gui.activities.BaseActivityUtils;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;

import javax.inject.Provider;

public class UpdatePlaylistsAlbumsActionFactory {

    private final Provider<Logger> loggerProvider;
    private final Provider<ToastHelper> toastHelperProvider;
    private final Provider<DialogFactory> dialogFactoryProvider;
    private final Provider<QueryTaskFactory> albumActionFactoryProvider;
    private final Provider<BaseActivityUtils> nameResolverProvider;
    private final Provider<AlbumCache> thumbnailCacheProvider;

    public UpdatePlaylistsAlbumsActionFactory(final Provider<Logger> loggerProvider,
            final Provider<ToastHelper> toastHelperProvider,
            final Provider<DialogFactory> dialogFactoryProvider,
            final Provider<QueryTaskFactory> albumActionFactoryProvider,
            final Provider<BaseActivityUtils> nameResolverProvider,
            final Provider<AlbumCache> thumbnailCacheProvider) {
        // The index given with each argument is its 1-based position in the action's constructor
        // and appears in the exception message to identify which one was null.
        this.loggerProvider = checkNotNull(loggerProvider, 1);
        this.toastHelperProvider = checkNotNull(toastHelperProvider, 2);
        this.dialogFactoryProvider = checkNotNull(dialogFactoryProvider, 3);
        this.albumActionFactoryProvider = checkNotNull(albumActionFactoryProvider, 4);
        this.nameResolverProvider = checkNotNull(nameResolverProvider, 5);
        this.thumbnailCacheProvider = checkNotNull(thumbnailCacheProvider, 6);
    }

    public UpdatePlaylistsAlbumsAction create(final Activity activity,
            final GroupDescriptionItem descriptionItem,
            final boolean deleteMode) {
        // Each call asks every provider for a value again, so the action gets whatever the
        // providers return at that moment. The activity is checked as argument 7, while
        // descriptionItem is passed unchecked and may be null; deleteMode is a primitive.
        return new UpdatePlaylistsAlbumsAction(
                checkNotNull(loggerProvider.get(), 1),
                checkNotNull(toastHelperProvider.get(), 2),
                checkNotNull(dialogFactoryProvider.get(), 3),
                checkNotNull(albumActionFactoryProvider.get(), 4),
                checkNotNull(nameResolverProvider.get(), 5),
                checkNotNull(thumbnailCacheProvider.get(), 6),
                checkNotNull(activity, 7),
                descriptionItem,
                deleteMode);
    }

    /**
     * Returns the reference unchanged, or throws NullPointerException naming the argument index.
     */
    private static <T> T checkNotNull(final T reference, final int argumentIndex) {
        if (reference == null) {
            throw new NullPointerException(
                    "@AutoFactory method argument is null but is not marked @Nullable. "
                            + "Argument index: " + argumentIndex);
        }
        return reference;
    }
}
