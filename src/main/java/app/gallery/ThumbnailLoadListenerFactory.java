package app.gallery;

import android.content.Context;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.q_2;

import com.bridato.syncdrive.android.ui.gui.activities.ConnectivityWarningState;

/**
 * Unlike the provider-checked factory above, create passes provider results on without a null
 * check; only the providers themselves are checked.
 */
public final class ThumbnailLoadListenerFactory {
    private final e10.a_2<com.minonia.android.util.Logger> utilProvider;

    private final e10.a_2<Context> contextProvider;

    private final e10.a_2<ConnectivityWarningState> activityProvider;

    private final e10.a_2<app.lazy.SettingsHolder> trackerProvider;

    private final e10.a_2<app.network4.Placeholder> settingsProvider;

    public ThumbnailLoadListenerFactory(
            e10.a_2<com.minonia.android.util.Logger> loggerProvider,
            e10.a_2<Context> contextProvider,
            e10.a_2<ConnectivityWarningState> onetimealertsstateProvider,
            e10.a_2<app.lazy.SettingsHolder> attributesProvider,
            e10.a_2<app.network4.Placeholder> settingsProvider) {
        // Indexes 1 to 5 follow constructor order and appear in the NullPointerException message,
        // so keep them aligned if parameters are reordered.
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
                q_2.a(
                        "@AutoFactory method argument is null but is not marked"
                                + " @Nullable. Argument index: ",
                        index));
    }

    /**
     * Each call pulls fresh values from all five providers and pairs them with the given views.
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
