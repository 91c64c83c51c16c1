/*
 * Builds CreateAlbumAction instances by pairing five injected providers, held from construction,
 * with an Activity given on each call. The constructor rejects null providers up front; create
 * then resolves every provider again and checks the results and the activity before calling the
 * action's constructor.
 */
package app.album.action;

import android.app.Activity;
import app.analytics.AnalyticsTracker;
import app.tasks.factory.AlbumService;
import app.toast.ToastHelper;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;
import javax.inject.Provider;

public class CreateAlbumActionFactory {

    private final Provider<Logger> logger;

    private final Provider<ToastHelper> toaster;

    private final Provider<DialogFactory> dialogFactory;

    private final Provider<AlbumService> albumService;

    private final Provider<AnalyticsTracker> analytics;

    public CreateAlbumActionFactory(Provider<Logger> logger,
                             Provider<ToastHelper> toaster,
                             Provider<DialogFactory> dialogFactory,
                             Provider<AlbumService> albumService,
                             Provider<AnalyticsTracker> analytics) {
        this.logger = checkNotNull(logger, 1);
        this.toaster = checkNotNull(toaster, 2);
        this.dialogFactory = checkNotNull(dialogFactory, 3);
        this.albumService = checkNotNull(albumService, 4);
        this.analytics = checkNotNull(analytics, 5);
    }

    /**
     * Throws a NullPointerException that names the argument index, so a null logger reports 1 and
     * a null activity reports 6; otherwise it returns its input unchanged.
     */
    private static <T> T checkNotNull(T provider, int index) {
        if (provider == null) {
            throw new NullPointerException("@AutoFactory method argument is null but"
                    + " is not marked @Nullable. Argument index: " + index);
        }
        return provider;
    }

    public CreateAlbumAction create(Activity activity) {
        // Each call asks every provider for a value again, so the new action gets whatever each
        // provider yields at that moment.
        return new CreateAlbumAction(checkNotNull(logger.get(), 1),
                checkNotNull(toaster.get(), 2),
                checkNotNull(dialogFactory.get(), 3),
                checkNotNull(albumService.get(), 4),
                checkNotNull(analytics.get(), 5),
                checkNotNull(activity, 6));
    }
}
