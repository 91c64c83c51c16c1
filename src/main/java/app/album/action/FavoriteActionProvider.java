/*
 * Exposes, through the injection framework's Factory interface, a supplier whose get returns an
 * UpdatePlaylistsAlbumsActionFactory. It builds that factory from six stored providers: logger,
 * toaster, dialog factory, query task factory, activity utilities and album cache.
 */
package app.album.action;

import app.gallery.AlbumCache;
import app.tasks.factory.QueryTaskFactory;
import app.toast.ToastHelper;
import com.bridato.syncdrive.android.ui.gui.activities.BaseActivityUtils;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class FavoriteActionProvider implements Factory {
    private final Provider<Logger> loggerProvider;

    private final Provider<ToastHelper> toasterProvider;

    private final Provider<DialogFactory> dialogFactoryProvider;

    private final Provider<QueryTaskFactory> queryTaskFactoryProvider;

    private final Provider<BaseActivityUtils> baseActivityUtilsProvider;

    private final Provider<AlbumCache> albumCacheProvider;

    /**
     * Stores each provider as given; none is checked for null or resolved here.
     */
    public FavoriteActionProvider(
            Provider<Logger> loggerProvider,
            Provider<ToastHelper> toasterProvider,
            Provider<DialogFactory> dialogFactoryProvider,
            Provider<QueryTaskFactory> queryTaskFactoryProvider,
            Provider<BaseActivityUtils> baseActivityUtilsProvider,
            Provider<AlbumCache> albumCacheProvider) {
        this.loggerProvider = loggerProvider;
        this.toasterProvider = toasterProvider;
        this.dialogFactoryProvider = dialogFactoryProvider;
        this.queryTaskFactoryProvider = queryTaskFactoryProvider;
        this.baseActivityUtilsProvider = baseActivityUtilsProvider;
        this.albumCacheProvider = albumCacheProvider;
    }

    @Override
    public Object get() {
        // Creates a new factory on every call, so two calls yield two distinct instances that
        // share the same providers. The providers are passed in the order they were received and
        // left unresolved for that factory to call.
        return new UpdatePlaylistsAlbumsActionFactory(
                loggerProvider,
                toasterProvider,
                dialogFactoryProvider,
                queryTaskFactoryProvider,
                baseActivityUtilsProvider,
                albumCacheProvider);
    }
}
