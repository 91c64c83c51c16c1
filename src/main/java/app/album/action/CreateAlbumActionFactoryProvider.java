/*
 * Supplies a CreateAlbumActionFactory through the injection framework's Factory interface, reusing
 * the same five providers it was given.
 */
package app.album.action;

import app.analytics.AnalyticsTracker;
import app.tasks.factory.AlbumService;
import app.toast.ToastHelper;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class CreateAlbumActionFactoryProvider implements Factory {
    private final Provider<Logger> logger;

    private final Provider<ToastHelper> toaster;

    private final Provider<DialogFactory> dialogFactory;

    private final Provider<AlbumService> albumServiceProvider;

    private final Provider<AnalyticsTracker> analyticsProvider;

    /**
     * Stores the providers as given, with no null check; a null one only shows up when get builds
     * the factory, whose constructor throws.
     */
    public CreateAlbumActionFactoryProvider(Provider<Logger> logger, Provider<ToastHelper> toaster, Provider<DialogFactory> dialogFactory,
                                     Provider<AlbumService> albumServiceProvider, Provider<AnalyticsTracker> analyticsProvider) {
        this.logger = logger;
        this.toaster = toaster;
        this.dialogFactory = dialogFactory;
        this.albumServiceProvider = albumServiceProvider;
        this.analyticsProvider = analyticsProvider;
    }

    @Override
    public Object get() {
        // Builds a new factory on every call and hands over the providers unresolved, so no
        // logger, toaster or service is created here.
        return new CreateAlbumActionFactory(logger, toaster, dialogFactory, albumServiceProvider, analyticsProvider);
    }
}
