/*
 * Builds GlideRequestListener objects for a given progress bar and image view, supplying the
 * logger and context from providers. The providers are null-checked once in the constructor, and
 * the values they return are checked again on every create.
 */
package app.gallery;

import android.content.Context;
import android.widget.ImageView;
import android.widget.ProgressBar;

import javax.inject.Provider;

public final class ProgressThumbnailFactory {
    private final Provider<com.minonia.android.util.Logger> utilProvider;

    private final Provider<Context> contextProvider;

    public ProgressThumbnailFactory(Provider<com.minonia.android.util.Logger> loggerProvider, Provider<Context> contextProvider) {
        this.utilProvider = requireNonNullArg(loggerProvider, 1);
        this.contextProvider = requireNonNullArg(contextProvider, 2);
    }

    /**
     * Returns the reference unchanged; a null throws with the 1-based argument index, so the
     * failing dependency can be told apart.
     */
    private static <T> T requireNonNullArg(T reference, int index) {
        if (reference != null) {
            return reference;
        }
        throw new NullPointerException(
                "@AutoFactory method argument is null but is not marked"
                                + " @Nullable. Argument index: "
                                + index);
    }

    public GlideRequestListener create(ProgressBar progress, ImageView thumbnail_) {
        return new GlideRequestListener(
                requireNonNullArg(utilProvider.get(), 1),
                requireNonNullArg(contextProvider.get(), 2),
                progress,
                thumbnail_);
    }
}
