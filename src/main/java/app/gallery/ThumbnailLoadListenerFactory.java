/*
 * Creates ThumbnailLoadListener instances: five dependencies come from providers, and the progress
 * bar and image view are given per call. Each provider is null-checked at construction, and create
 * takes a fresh value from every provider, so the listener gets whatever the providers return at
 * that moment.
 */
package app.gallery;

import android.content.Context;
import android.widget.ImageView;
import android.widget.ProgressBar;


import com.bridato.syncdrive.android.ui.gui.activities.ConnectivityWarningState;
import javax.inject.Provider;

public final class ThumbnailLoadListenerFactory {
    private final Provider<com.minonia.android.util.Logger> utilProvider;

    private final Provider<Context> contextProvider;

    private final Provider<ConnectivityWarningState> activityProvider;

    private final Provider<app.lazy.SettingsHolder> trackerProvider;

    private final Provider<app.di.placeholder.Placeholder> settingsProvider;

    public ThumbnailLoadListenerFactory(
            Provider<com.minonia.android.util.Logger> loggerProvider,
            Provider<Context> contextProvider,
            Provider<ConnectivityWarningState> onetimealertsstateProvider,
            Provider<app.lazy.SettingsHolder> attributesProvider,
            Provider<app.di.placeholder.Placeholder> settingsProvider) {
        // The index, 1 to 5, in the exception message tells which provider was null.
        this.utilProvider = requireNonNullArg(loggerProvider, 1);
        this.contextProvider = requireNonNullArg(contextProvider, 2);
        this.activityProvider = requireNonNullArg(onetimealertsstateProvider, 3);
        this.trackerProvider = requireNonNullArg(attributesProvider, 4);
        this.settingsProvider = requireNonNullArg(settingsProvider, 5);
    }

    private static <T> T requireNonNullArg(T reference, int index) {
        if (reference != null) {
            return reference;
        }
        throw new NullPointerException(
                "@AutoFactory method argument is null but is not marked"
                                + " @Nullable. Argument index: "
                                + index);
    }

    /**
     * Argument order must match the listener's constructor: logger, context, connectivity warning
     * state, settings holder, placeholder, then the two views.
     */
    public ThumbnailLoadListener create(ProgressBar progress, ImageView thumbnail_) {
        return new ThumbnailLoadListener(
                utilProvider.get(),
                contextProvider.get(),
                activityProvider.get(),
                trackerProvider.get(),
                settingsProvider.get(),
                progress,
                thumbnail_);
    }
}
